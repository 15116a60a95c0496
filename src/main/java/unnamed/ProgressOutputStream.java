/*
 * Counts the bytes passed to the wrapped stream and reports whole-percent increases, against the
 * owner entity's content length, to the callback reached through owner.uploadTask.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends OutputStream {

    private long bytesWritten = 0;
    private int  lastPercent = 0;
    final        ProgressMultipartEntity owner;
    final        OutputStream out;

    ProgressOutputStream(ProgressMultipartEntity owner, final OutputStream out) {
        this.owner = owner;
        this.out = out;
    }

    private void reportProgress() {
        if (owner.uploadTask.callback != null) {
            // Multiplying before dividing in long arithmetic keeps whole percents: 150 of 2000
            // bytes gives 15000 / 2000 = 7. Unlike the percent-suppressing variant, 100 is
            // reported here.
            int percent = (int)(this.bytesWritten * 100 / owner.getContentLength());
            if(percent > lastPercent) {
                owner.uploadTask.callback.onProgress(percent);
                // lastPercent starts at 0, so the first report needs at least 1%. Each value is
                // sent at most once.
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
