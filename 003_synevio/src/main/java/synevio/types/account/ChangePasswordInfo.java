package synevio.types.account;

public class ChangePasswordInfo
{
}
