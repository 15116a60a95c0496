/*
 * Forwards every write to the wrapped stream. After each write, it turns the running byte count
 * into a percent of the owner's content length and reports increases to the owner's callback.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class PercentProgressOutputStream extends OutputStream {

    final PercentProgressMultipartEntity owner;
    final OutputStream                   out;

    /**
     * Kept as a double so the division in reportProgress is floating-point.
     */
    private double bytesWritten = 0;
    private int    lastPercent = 0;

    PercentProgressOutputStream(final PercentProgressMultipartEntity owner, final OutputStream out) {
        this.owner = owner;
        this.out = out;
    }

    private void reportProgress() {
        if (owner.callback != null) {
            // For example, 150 of 2000 bytes gives 7.5, which truncates to 7. Only rises are
            // reported, so 7 is sent once. 100 is recorded in lastPercent but never sent.
            int percent = (int) (this.bytesWritten / owner.getContentLength() * 100);
            if (percent > lastPercent) {
                if (percent < 100) {
                    owner.callback.onProgress(percent);
                }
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
        this.reportProgress();
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        bytesWritten += length;
        this.reportProgress();
    }
}
