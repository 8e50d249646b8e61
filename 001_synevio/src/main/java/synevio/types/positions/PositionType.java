package synevio.types.positions;

/**
 * How a positions table groups its rows: one row per position, or long/short for today.
 */
public enum PositionType {
  individual,
  longshorttoday
}
