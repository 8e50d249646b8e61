package synevio.types.trading;

public interface OrderEvent {
}
