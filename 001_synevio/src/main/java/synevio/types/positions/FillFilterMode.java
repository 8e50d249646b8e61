package synevio.types.positions;

/**
 * Which order positions a position filter lets through: fills, positions or both.
 */
public enum FillFilterMode {
  both,
  fills,
  positions
}
