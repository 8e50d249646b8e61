/*
 * Names the two axes, X and Y, as enum constants.
 */
package ui;

public enum AxisDirection {
    X_AXIS, Y_AXIS
}
