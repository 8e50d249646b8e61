package synevio.types.quotes;

public class SecurityStatusInfo {
}
