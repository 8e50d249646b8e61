package zenvolio.quotes;

public interface ExchangeListener extends BaseListener {
   // Marker interface
}
