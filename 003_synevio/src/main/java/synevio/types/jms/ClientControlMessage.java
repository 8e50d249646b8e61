package synevio.types.jms;

public class ClientControlMessage
{
}
