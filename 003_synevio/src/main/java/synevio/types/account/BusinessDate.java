package synevio.types.account;

public class BusinessDate
{
}
