package synevio.types.alerts;

public class Alerts
{
}
