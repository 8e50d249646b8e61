package synevio.types.trading;

public class OrderRequest {
}
