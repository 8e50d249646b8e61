package synevio.types.alerts;

public class UserEvent
{
}
