package synevio.types;

public class Parsing
{
}
