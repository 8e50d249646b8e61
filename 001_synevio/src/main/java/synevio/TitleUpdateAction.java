/*
 * Handles account selection changes from its AccountSelector2 base by switching the PositionsFrame
 * to the chosen account and refreshing its sub-account combo. It then retitles the window with the
 * default title, account and selector joined by titleSeparator. Finally it loads that selector's
 * positions into the balance model and resets the frame's models.
 */
package synevio;

class TitleUpdateAction extends AccountSelector2
{
    final PositionsFrame owner;
    /**
     * Placed between each of the three title parts.
     */
    private static final String titleSeparator;

    TitleUpdateAction(final PositionsFrame w) {
        super();
        this.owner = w;
    }

    @Override
    public void onSelectionChanged(final String newSelectedSelector, final String newSelectedAccount) {
        // Runs first because the later lines read owner.selectedSelector after the switch.
        this.owner.switchAccount(newSelectedSelector, newSelectedAccount);
        this.owner.refreshSubAccountCombo();
        final StringBuilder sb = new StringBuilder();
        // Uses the inherited selectedAccount field rather than the parameter; e.g. parts T, A and
        // S give T + separator + A + separator + S.
        sb.append(this.owner.defaultTitle).append(TitleUpdateAction.titleSeparator).append(this.selectedAccount).append(TitleUpdateAction.titleSeparator).append(this.owner.selectedSelector.toString());
        this.owner.setTitle(sb.toString());
        this.owner.balanceModel.setAccountPositions(this.owner.positionsBySelector.get(this.owner.selectedSelector));
        // Reset runs last, after the balance model holds the positions for the new selector.
        this.owner.resetModels();
    }

    static {
        // XOR-decodes the obfuscated string constant with a five-character key
        final char[] charArray = "".toCharArray();
        final int n2 = charArray.length;
        int i = 0;
        while (i < n2) {
            final char c = charArray[i];
            char c2 = 0;
            // Each character is XORed with a key character chosen by its index modulo 5; index 4
            // and 9 fall to the default case.
            switch (i % 5) {
                case 0: {
                    c2 = ',';
                    break;
                }
                case 1: {
                    c2 = '?';
                    break;
                }
                case 2: {
                    c2 = '\f';
                    break;
                }
                case 3: {
                    c2 = '6';
                    break;
                }
                default: {
                    c2 = 'R';
                    break;
                }
            }
            charArray[i] = (char)(c ^ c2);
            ++i;
        }
        titleSeparator = new String(charArray).intern();
    }
}
