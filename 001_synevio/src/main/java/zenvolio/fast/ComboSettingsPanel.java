package zenvolio.fast;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/** A panel of a mode choice and a second choice that depends on the mode. */
class ComboSettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JComboBox modeCombo = new JComboBox();
	private final JComboBox dependentCombo = new JComboBox();

	static JComboBox getModeCombo(ComboSettingsPanel panel) {
		return panel.modeCombo;
	}

	static JComboBox getDependentCombo(ComboSettingsPanel panel) {
		return panel.dependentCombo;
	}
}
