/*
 * A Handler with a public, mutable label string attached to it.
 */
package unnamed;

import android.os.Handler;

public class TaggedHandler extends Handler {
    public String label;
}
