package synevio.json;

public class JSONUtils
{
}
