package synevio.types;

public class Defs
{
}
