package synevio.types.trading;

public class SecurityDefinition {
}
