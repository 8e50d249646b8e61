package synevio.types.trading;

public class SpreadLeg {
}
