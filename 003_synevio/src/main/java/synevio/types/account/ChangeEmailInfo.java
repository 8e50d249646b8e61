package synevio.types.account;

public class ChangeEmailInfo
{
}
