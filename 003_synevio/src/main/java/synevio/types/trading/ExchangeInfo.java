package synevio.types.trading;

public class ExchangeInfo {
}
