package zenvolio.quotes;

public interface QuoteListener extends BaseListener {
   // Marker interface
}
