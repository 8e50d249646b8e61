/*
 * Buffered stream over a process's standard output. Its close first skips whatever bytes
 * available() reports, then waits for the process to exit, and only then closes. An interrupted
 * wait becomes an IOException carrying the interruption's text, and in that case the stream is not
 * closed.
 */
package synevio.utils.text;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ProcessInputStream extends BufferedInputStream {
    private Process process;

    public ProcessInputStream(Process process) {
        super(process.getInputStream());
        this.process = process;
    }

    @Override
    public void close() throws IOException {
        try {
            int avail;
            while ((avail = this.available()) > 0)
                this.skip(avail);
            if (this.process != null)
                this.process.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e.toString());
        }
        super.close();
    }
}
