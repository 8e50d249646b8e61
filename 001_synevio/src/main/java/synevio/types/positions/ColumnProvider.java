/*
 * Marker interface with no methods; ColumnList implements it and TradePosition stores one.
 */
package synevio.types.positions;

public abstract interface ColumnProvider {}
