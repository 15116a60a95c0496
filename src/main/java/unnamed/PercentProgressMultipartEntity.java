/*
 * A multipart entity that routes its serialized bytes through PercentProgressOutputStream, which
 * reads callback from this entity to report upload percentages while writeTo runs.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

final class PercentProgressMultipartEntity extends MultipartEntity {

    final UploadCallback callback;

    PercentProgressMultipartEntity(final HttpMultipartMode mode,
								   final UploadCallback callback) {
		super(mode);
		this.callback = callback;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new wrapper is made for each writeTo call, so counting restarts at zero each time.
        super.writeTo(new PercentProgressOutputStream(this, outstream));
    }
}
