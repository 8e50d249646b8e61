/*
 * A single static switch, skipChecks, that code in this package can set and read.
 */
package synevio.formulaEditor;

class FormulaSettings {
    static boolean skipChecks;
}
