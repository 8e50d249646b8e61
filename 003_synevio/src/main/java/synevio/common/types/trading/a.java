package synevio.common.types.trading;

public class a {
}
