package synevio.types.jms;

public class ServerStatusRequestMessage
{
}
