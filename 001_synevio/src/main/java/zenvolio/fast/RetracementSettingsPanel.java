/*
 * Settings panel for a retracement indicator. It has seven rows, each with an enable check box, a
 * label and a percent text field, followed by color and line width combos, a labels check box, an
 * action button and a scaling check box. The constructor copies the indicator's value list, builds
 * and lays out the components, and then calls populate to load the indicator's state into the
 * widgets. checkValue range-checks the ticked rows, and applyChanges writes the widgets back to
 * the indicator and rebuilds its value list.
 */
package zenvolio.fast;

import synevio.types.Parsing;
import synevio.SynevioLocales;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;

public class RetracementSettingsPanel extends ParamsInputPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Row count; initComponents sizes every per-row array from it.
	 */
	int rowCount = 7;
	
	JCheckBox[] enableBoxes;
	/**
	 * Display text for each row, cleared in initComponents and refilled by populate from the
	 * indicator's values.
	 */
	String[] valueTexts;
	JTextField[] valueFields;
	JLabel[] valueLabels;
	private JLabel jLabelV;
	private JCheckBox jBoxV;
	private JLabel colorLabel = null;
	private JComboBox colorCombo = null;
	private JLabel widthLabel = null;
	private JComboBox lineWidthCombo = null;
	ParamsIndRetracement retracement;
	RetracementValueArray valueArray;
	private JButton jButton = null;
	private JCheckBox jCheckBox = null;
	
	/**
	 * Text keys passed to SynevioLocales for the panel's labels and button; indices 0 to 7 are
	 * read below.
	 */
	private static final String[] LABEL_TEXTS;

	// XOR-encoded text keys, decoded once when the class is loaded
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] temp = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] digest = encoded[index].toCharArray();
			for (int j = 0; j < digest.length; j++) {
				char key;
				switch (j % 5) {
				case 0:
					key = (char) 101;
					break;
				case 1:
					key = (char) 83;
					break;
				case 2:
					key = (char) 115;
					break;
				case 3:
					key = (char) 18;
					break;
				default:
					key = (char) 127;
				}
				digest[j] ^= key;
			}
			temp[index] = new String(digest).intern();
		}
		LABEL_TEXTS = temp;
	}

	public RetracementSettingsPanel(ParamsChartWindow dialog,
			ParamsChartTab tab, ParamsIndRetracement retracement) {
		super(dialog, tab, retracement);
		
		this.retracement = retracement;
		valueArray = this.retracement.mRetracementValues.copy();
				
		// Components must exist before populate, because populate sets every row's widgets and
		// both combos.
		initComponents();
		populate();		
	}
	
	private void initComponents() {
		// The new arrays hold nulls, and the create helpers test for null so each component is
		// built only once.
		enableBoxes = new JCheckBox[rowCount];
		valueFields = new JTextField[rowCount];
		valueLabels = new JLabel[rowCount];
		valueTexts = new String[rowCount];
		
		JLabel jLabel = new JLabel(SynevioLocales.getText2(LABEL_TEXTS[3], LABEL_TEXTS[4]));
		
		for (int j = 0; j < rowCount; j++) {
			valueFields[j] = createValueField(j);
			valueLabels[j] = createValueLabel(j);
			enableBoxes[j] = createEnableBox(j);
			valueTexts[j] = "";
		}
		
		jBoxV = new JCheckBox("");
		jLabelV = new JLabel(SynevioLocales.getText2(LABEL_TEXTS[2], LABEL_TEXTS[1]));
		jLabelV.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Horizontally there are three columns: check boxes and labels aligned right, and fields
		// and other controls aligned left.
		GroupLayout groupLayout = new GroupLayout(this);
		this.setLayout(groupLayout);
		
		ParallelGroup group1 = groupLayout.createParallelGroup(Alignment.TRAILING);
		for (int j = 0; j < rowCount; j++) {
			group1.addComponent(enableBoxes[j]);
		}
		
		ParallelGroup group2 = groupLayout.createParallelGroup(Alignment.TRAILING);
		for (int j = 0; j < rowCount; j++) {
			group2.addComponent(valueLabels[j]);
		}	
		// The create helpers run here first, so colorLabel, widthLabel, colorCombo and
		// lineWidthCombo are already set when the vertical group reads those fields directly.
		group2.addComponent(createColorLabel())
		.addComponent(createWidthLabel())
		.addComponent(jLabel)
		.addComponent(jLabelV);
		
		ParallelGroup group3 = groupLayout.createParallelGroup(Alignment.LEADING);
		for (int j = 0; j < rowCount; j++) {
			group3.addComponent(valueFields[j]);
		}
		group3.addComponent(createColorCombo())
		.addComponent(createLineWidthCombo())
		.addComponent(createActionButton())
		.addComponent(createDrawLabelsBox())
		.addComponent(jBoxV);
		
		SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();		
		sequentialGroup.addContainerGap()
		.addGroup(group1)
		.addPreferredGap(ComponentPlacement.RELATED)
		.addGroup(group2)
		.addPreferredGap(ComponentPlacement.RELATED)
		.addGroup(group3)
		.addContainerGap();
		groupLayout.setHorizontalGroup(sequentialGroup);
 
		// Vertically, each row sets its box, label and field on one baseline, and the color,
		// width, labels, button and scaling rows follow in that order.
		SequentialGroup group4 = groupLayout.createSequentialGroup();
		group4.addContainerGap();
		for (int j = 0; j < rowCount; j++) {
			group4.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
			.addComponent(enableBoxes[j]).addComponent(valueLabels[j])
			.addComponent(valueFields[j]));
			group4.addPreferredGap(ComponentPlacement.RELATED);
		}
		
		group4.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
		.addComponent(colorLabel).addComponent(colorCombo));
		group4.addPreferredGap(ComponentPlacement.RELATED);
		group4.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
		.addComponent(widthLabel).addComponent(lineWidthCombo));
		group4.addPreferredGap(ComponentPlacement.RELATED);
		// This returns the same box that was created for the horizontal group, because GroupLayout
		// needs each component in both axes.
		group4.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
		.addComponent(jLabel).addComponent(createDrawLabelsBox()));
		group4.addPreferredGap(ComponentPlacement.RELATED);
		group4.addComponent(createActionButton());
		group4.addPreferredGap(ComponentPlacement.RELATED);
		group4.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
		.addComponent(jLabelV).addComponent(jBoxV));
		group4.addPreferredGap(ComponentPlacement.RELATED);
		group4.addContainerGap();
		groupLayout.setVerticalGroup(group4);
	}
	
	private JLabel createValueLabel(int index) {
		if (null == valueLabels[index]) {			
			valueLabels[index] = new JLabel();
			valueLabels[index].setBounds(new Rectangle(15, 0, 156, 24));
			// Every row label gets the same text key.
			valueLabels[index].setText(SynevioLocales.getText2(LABEL_TEXTS[3], LABEL_TEXTS[6]));
			valueLabels[index].setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return valueLabels[index];
	}
	
	private JCheckBox createEnableBox(int index) {
		if (null == enableBoxes[index]) {			
			enableBoxes[index] = new JCheckBox();
			enableBoxes[index].setBounds(new Rectangle(239, 0, 34, 25));
			// Each box gets its own ToggleFieldListener bound to this panel.
			enableBoxes[index].addItemListener(new ToggleFieldListener(this));
		}
		return enableBoxes[index];
	}
	
	private JTextField createValueField(int index) {
		if (null == valueFields[index]) {			
			valueFields[index] = new JTextField();
			valueFields[index].setBounds(new Rectangle(172, 0, 53, 25));
			// The listener sits on the document, so every edit to the field reaches
			// FieldSyncListener.
			valueFields[index].getDocument().addDocumentListener(
					new FieldSyncListener(this));
		}
		return valueFields[index];
	}

	@Override
	public void applyChanges() {
		// The selected combo index is used as an index into codes to get the stored line width.
		retracement.mLineWidth = codes[lineWidthCombo.getSelectedIndex()];
		retracement.mLineColor = (Color) colorCombo.getSelectedItem();
		
		// The indicator's list is cleared and refilled with exactly rowCount values, one for each
		// row in row order.
		retracement.mRetracementValues.clear();
		
		for (int j = 0; j < rowCount; j++) {
			
			RetracementValue value = new RetracementValue();
			
			// A result equal to the sentinel default leaves the row disabled. Any other result is
			// treated as a percent and divided by 100, so 61.8 becomes 0.618 and the row is
			// enabled.
			value.percent = 
					readDoubleFieldOrDefault(valueFields[j], -8.7654231E08);
			
			if (value.percent != -8.7654231E08) {
				value.percent /= 100d;
			}
			
			// Enabled depends only on the field reading, not on the row's check box.
			value.enabled = value.percent != -8.7654231E08; 
			
			retracement.mRetracementValues.add(value);
		}
		retracement.mDrawLabels = jCheckBox.isSelected();
		retracement.mIncludeInScaling = jBoxV.isSelected();
	}
	
	@Override
	public boolean checkValue() {
		boolean validated;

		for (int j = 0; j < rowCount; j++) {
			// Only ticked rows are checked, against the range -200 to 200, with the row's label
			// text passed to the check.
			validated = enableBoxes[j].isSelected();
			if (validated) {
				validated = checkDoubleFieldRange(valueFields[j], -200d, 200d,
						valueLabels[j].getText());
				if (!validated)
					return false; // stop at the first invalid row
			}			
		}
		
		// The result is also true when no row is ticked.
		return true;
	}

	@Override
	public void populate() {
		selectIndexCode(this.lineWidthCombo, codes, retracement.mLineWidth);	
		ColorCellRenderer.selectColor(retracement.mLineColor, colorCombo);
		
		// Every row is cleared first, so leftover text or ticks from earlier state do not remain.
		for (int j = 0; j < rowCount; j++) {
			valueTexts[j] = "";
			enableBoxes[j].setSelected(false);
			valueFields[j].setText("");
		}
			
		for (int j = 0; j < rowCount; j++) {
			
			// Rows past the end of the list use a disabled zero value, so a stored list shorter
			// than seven entries still fills every row.
			RetracementValue value = (j < retracement.mRetracementValues.size() ? 
					retracement.mRetracementValues.get(j) : new RetracementValue(0d, false));
			
			// Enabled values are scaled back to percents before formatting, for example 0.382
			// becomes 100 * 0.382 = 38.2.
			String text = (value.enabled == false ? "" : 
					Parsing.formatPriceDecimal(100d * value.percent, 0, 0, true, 0));
			valueTexts[j] = text;
			
			valueFields[j].setEditable(true);
			enableBoxes[j].setSelected(value.enabled);
		}
	
		jCheckBox.setSelected(retracement.mDrawLabels);
		
		jBoxV.setSelected(retracement.mIncludeInScaling);
	}
	
	private JLabel createColorLabel() {
		if (null == colorLabel) {
			colorLabel = new JLabel();
			colorLabel.setText(SynevioLocales.getText2(LABEL_TEXTS[3], LABEL_TEXTS[7]));
			colorLabel.setBounds(new Rectangle(16, 0, 137, 25));
		}
		return colorLabel;
	}
	
	private JLabel createWidthLabel() {
		if (null == widthLabel) {
			widthLabel = new JLabel();
			widthLabel.setText(SynevioLocales.getText2(LABEL_TEXTS[3], LABEL_TEXTS[5]));
			widthLabel.setBounds(new Rectangle(16, 0, 137, 25));
		}
		return widthLabel;
	}
	
	private JComboBox createColorCombo() {
		if (null == colorCombo) {
			colorCombo = new JComboBox();
			colorCombo.setBounds(new Rectangle(152, 0, 145, 25));
			// The model holds palette colors, so applyChanges can cast the selected item straight
			// to Color.
			Color[] colors = ColorCellRenderer.getPaletteColors();
			DefaultComboBoxModel model = new DefaultComboBoxModel(colors);
			colorCombo.setModel(model);
			applyRenderer(colorCombo);
		}
		return colorCombo;
	}
	
	private JComboBox createLineWidthCombo() {
		if (null == lineWidthCombo) {
			lineWidthCombo = new JComboBox();
			lineWidthCombo.setBounds(new Rectangle(152, 0, 145, 25));
			DefaultComboBoxModel model = new DefaultComboBoxModel(getLocalNames());
			lineWidthCombo.setModel(model);
		}
		return lineWidthCombo;
	}
	
	private JButton createActionButton() {
		if (null == jButton) {
			jButton = new ui.MarginButton();
			jButton.setBounds(new Rectangle(14, 1, 178, 22));
			jButton.setText(SynevioLocales.getText(LABEL_TEXTS[0]));
			// Clicks go to a ButtonActionListener bound to this panel.
			jButton.addActionListener(new ButtonActionListener(this));
		}
		return jButton;
	}
	
	private JCheckBox createDrawLabelsBox() {
		if (null == jCheckBox) {
			jCheckBox = new JCheckBox();
			jCheckBox.setBounds(new Rectangle(194, 2, 106, 21));
			jCheckBox.setHorizontalAlignment(SwingConstants.LEADING);
			jCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
		}
		return jCheckBox;
	}
}
