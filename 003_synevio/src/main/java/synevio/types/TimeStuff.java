package synevio.types;

public class TimeStuff
{
}
