package synevio.formulaEditor;

/** Whether a name dialog picks an existing group or setting to open, or a name to save under. */
public enum FormulaDialogMode {
    OPEN, SAVE
}
