package synevio.types;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a byte stream from one stream to another.
 */

public class StreamPumper implements Runnable {
    InputStream input;
    OutputStream output;

    /**
     * Copies data from <code>input</code> to <code>output</code> until
     * the input is exhausted.
     */

    @Override
    public void run() {
        final boolean DEBUG = SecurityDefinitions.debugFlag;

        try {
            byte[] buffer = new byte[8192];
            int bytesRead = 0;

            for (;;) {
                if ((bytesRead = input.read(buffer, 0, buffer.length)) <= 0) {
                    output.flush();
                    if (DEBUG == false)
                        return;
                } else {
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
            }
        } catch (IOException e) {
            final String stripError = e.toString();
            /* errors whose text contains one of the known messages are not reported */
            int index = stripError.indexOf(messages[0]);
            if (DEBUG == false) {
                if (index != -1)
                    return;
                index = stripError.indexOf(messages[1]);
            }
            if (index == -1)
                e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String[] messages = { "", "" };

} // class StreamPumper
