package synevio.types.account;

public class GeneralSetting
{
}
