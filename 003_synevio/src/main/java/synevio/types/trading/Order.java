package synevio.types.trading;

public interface Order {
}
