package synevio.types.jms;

/**
 * Asks a server whether it is up; any answer means it is.
 */
public class ServerStatusRequestMessage extends RequestMessage
{
	private static final long serialVersionUID = 1L;
}
