package synevio.types.trading;

public class SecuritySelector {
}
