/*
 * A multipart entity bound to a FileUploadTask. Each writeTo wraps the destination in a fresh
 * UploadProgressOutputStream, so progress starts from zero on every send, retries included.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

class UploadMultipartEntity extends MultipartEntity {

    final FileUploadTask task;

    UploadMultipartEntity(final FileUploadTask task,
						  final HttpMultipartMode mode) {
		super(mode);
		this.task = task;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new UploadProgressOutputStream(this, outstream));
    }
}
