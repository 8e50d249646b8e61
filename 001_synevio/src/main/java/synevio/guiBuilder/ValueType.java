package synevio.guiBuilder;

/**
 * The kind of value a text parameter field holds, which decides how its text is checked.
 */
enum ValueType {
    STRING,
    LONG,
    BIGDECIMAL
}
