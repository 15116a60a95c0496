/*
 * Callback that hands one chosen int value to its listener.
 */
package unnamed;

public interface IntCallback {
    void onSelected(int value);
}
