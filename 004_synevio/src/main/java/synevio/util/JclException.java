/*
 * Unchecked exception with the four standard constructor forms, so it can carry a message, a cause
 * or both without being declared.
 */
package synevio.util;

public class JclException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JclException() {
    }

    public JclException(String message) {
        super(message);
    }

    public JclException(Throwable cause) {
        super(cause);
    }

    public JclException(String message, Throwable cause) {
        super(message, cause);
    }

}
