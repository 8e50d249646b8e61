package synevio.types;

public class Utils
{
}
