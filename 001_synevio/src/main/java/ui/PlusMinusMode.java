/*
 * Two constants, PLUS and ZOOM, with no behaviour of their own.
 */
package ui;

public enum PlusMinusMode {
    PLUS, ZOOM
}
