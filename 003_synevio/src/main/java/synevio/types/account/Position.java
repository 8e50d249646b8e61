package synevio.types.account;

public class Position
{
}
