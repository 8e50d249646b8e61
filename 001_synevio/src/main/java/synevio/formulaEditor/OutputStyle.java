package synevio.formulaEditor;

/** How a text is appended to the formula editor's output: kept, replaced by the next text, a header, or a message. */
public enum OutputStyle {
    FINALIZED, PROVISIONAL, HEADER, MESSAGE
}
