/*
 * Daemon thread that, every intervalMillis milliseconds, formats the current time with
 * TimeStuff.millisToDateTime, puts a string fixed at class load in front of it and passes the
 * result to Lorritix.show. The loop never ends. Because the thread is a daemon, it does not keep
 * the JVM running.
 */
package synevio;

import synevio.types.TimeStuff;
import synevio.types.Utils;

public class TimeLogger extends Thread {
    /**
     * Stored as a double but cast to long for sleep. The constructor accepts only an int.
     */
    double intervalMillis;
    private static final String prefix;

    TimeLogger(int intervalMillis) {
        this.intervalMillis = intervalMillis;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                // An interrupt only cuts the current sleep short. The loop still logs and then
                // sleeps again.
                sleep((long) intervalMillis);
            } catch (InterruptedException e) {}
            String now = TimeStuff.millisToDateTime(Utils.now());
            String message = new StringBuilder(prefix).append(now).toString();
            Lorritix.show(message);
        }
    }

    // Reverses the XOR obfuscation of string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        prefix = decode("");
    }
}
