package synevio.types.positions;

/**
 * How the legs of a trade position are combined: invalid (one instrument) or offset (legs that offset each other).
 */
public enum PositionType2 {
  invalid,
  offset
}
