package synevio.types.trading;

public class ClientTicketGenerator {
}
