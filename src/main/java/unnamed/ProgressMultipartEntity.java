/*
 * Multipart body that wraps the output stream in a ProgressOutputStream tied to this entity on
 * each write, and keeps its UploadRunnable reachable through uploadTask.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

class ProgressMultipartEntity extends MultipartEntity {
	
	final UploadRunnable uploadTask;

    ProgressMultipartEntity(final UploadRunnable uploadTask,HttpMultipartMode mode) {
        super(mode);
        this.uploadTask = uploadTask;
    }

  
    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(this, outstream));
    }
}
