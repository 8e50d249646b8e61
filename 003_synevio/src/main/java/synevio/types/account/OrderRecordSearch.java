package synevio.types.account;

public class OrderRecordSearch
{
}
