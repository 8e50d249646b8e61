/*
 * Reacts to a choice in a chart style panel's mode combo box by showing or hiding the open-tick,
 * marker and line option controls and setting the description label's text. The selected index is
 * mapped through ChartStylePanel.modeValues, and current settings are read from
 * owner.chartTab.mPIM to preload the checkbox or the marker combo. Which branch runs depends on
 * the mode value and on ParamsInd.sEnabled. The static block builds, once at class load, the text
 * keys passed to SynevioLocales.getText2.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSelectionListener implements ActionListener {

    /**
     * Panel whose controls this listener changes; every widget is reached through
     * ChartStylePanel's static accessors with this reference.
     */
    final ChartStylePanel owner;

    ModeSelectionListener(ChartStylePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean enabled = ParamsInd.sEnabled;
        // The combo index is translated through modeValues, so the comparisons below test mode
        // values rather than combo positions; an index outside modeValues throws.
        int choice = ChartStylePanel.modeValues[ChartStylePanel.getModeCombo(owner).getSelectedIndex()];
        if (!enabled) {
            // With the flag clear, mode value 2 shows the open-tick checkbox preloaded from
            // mDrawOpenTick, hides the line and marker options, sets the description and returns.
            if (choice == 2) {
                ChartStylePanel.getOpenTickLabel(owner).setVisible(true);
                ChartStylePanel.getOpenTickCheckBox(owner).setSelected(owner.chartTab.mPIM.mDrawOpenTick);
                ChartStylePanel.getOpenTickCheckBox(owner).setVisible(true);
                ChartStylePanel.setLineOptionsVisible(owner, false);
                ChartStylePanel.getMarkerLabel(owner).setVisible(false);
                ChartStylePanel.getMarkerCombo(owner).setVisible(false);
                ChartStylePanel.getDescriptionLabel(owner).setText(SynevioLocales.getText2(strings[0], strings[2]));
                if (!enabled) {
                    return;
                }
            }
            // Any other mode hides the open-tick controls before the marker check below.
            ChartStylePanel.getOpenTickCheckBox(owner).setVisible(false);
            if (enabled) {
                ChartStylePanel.setLineOptionsVisible(owner, true);
                return;
            }
            ChartStylePanel.getOpenTickLabel(owner).setVisible(false);
        }
        // The marker mode is value 1 when the flag is clear and 2 when it is set; it shows the
        // marker combo set to the stored mMarkerType and hides the line options.
        if (choice == (enabled ? 2 : 1)) {
            ChartStylePanel.getMarkerLabel(owner).setVisible(true);
            ChartStylePanel.getMarkerCombo(owner).setVisible(true);
            ChartStylePanel.selectValue(ChartStylePanel.getMarkerCombo(owner), ChartStylePanel.markerTypeValues, owner.chartTab.mPIM.mMarkerType);
            ChartStylePanel.getDescriptionLabel(owner).setText(SynevioLocales.getText2(strings[0], strings[1]));
            ChartStylePanel.setLineOptionsVisible(owner, false);
            if (!enabled) {
                return;
            }
        }
        // Reached for every remaining mode, and also after the marker branch when the flag is set.
        ChartStylePanel.setLineOptionsVisible(owner, true);
    }

    /**
     * Description text keys filled by the static block; indexes 0 to 2 are used above.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // XOR with a five-value rolling key; the body runs at least once
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 74;
                }
                // Each char is XORed with the key chosen by its position modulo 5, so the five
                // keys repeat along the string.
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // Interning returns the same instance as any equal interned string.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
