/*
 * Wraps the stream used by UploadMultipartEntity. It forwards writes unchanged and reports the
 * upload percentage to the FileUploadTask's callback whenever it rises.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class UploadProgressOutputStream extends OutputStream {

    /**
     * Counts every serialized byte, including multipart boundaries and part headers, matching what
     * getContentLength measures.
     */
    private long bytesWritten = 0;
    private int  lastPercent = 0;
    final        UploadMultipartEntity owner;
    final        OutputStream out;

    UploadProgressOutputStream(UploadMultipartEntity owner, final OutputStream out) {
		this.owner = owner;
		this.out = out;
    }

    private void reportProgress() {
        if (owner.task.callback != null) {
            // For example, with a content length of 4000, 1000 bytes written gives 100000 / 4000 =
            // 25. Later writes report only values above 25, up to 100 when the count reaches the
            // content length.
            int percent = (int)(this.bytesWritten * 100 / owner.getContentLength());
            if(percent > lastPercent) {
                owner.task.callback.onProgress(percent);
				lastPercent = percent;
            }
        }
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        bytesWritten++;
        reportProgress();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        out.write(buffer);
        bytesWritten += buffer.length;
        reportProgress();
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        bytesWritten += length;
        reportProgress();
    }
}
