package synevio.types.account;

public class PositionSearch
{
}
