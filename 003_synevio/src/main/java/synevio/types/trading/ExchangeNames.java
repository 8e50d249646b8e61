package synevio.types.trading;

public class ExchangeNames {
}
