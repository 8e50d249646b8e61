package zenvolio.quotes;

public interface BaseListener {
   // Marker interface
}
