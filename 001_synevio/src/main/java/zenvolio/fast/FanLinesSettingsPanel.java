/*
 * Settings form for the fan-lines indicator. Seven rows each pair a check box, a label and a
 * percent field, followed by line color and width combos, a labels check box and an action button.
 * The constructor stores the indicator, builds and lays out all components, then populate copies
 * the indicator's values into the form. checkValue range-checks only the ticked rows. applyChanges
 * writes the combo selections, the field percents and the labels flag back into the indicator.
 */
package zenvolio.fast;

import synevio.types.Parsing;
import synevio.SynevioLocales;
import zenvolio.gui.ColorCellRenderer;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class FanLinesSettingsPanel extends ParamsInputPanel {

	private static final long serialVersionUID = 1L;
	
	// strings are stored masked and unmasked when the class is loaded
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Number of level rows. Every per-row array is sized from it in layoutComponents; this
	 * initializer runs before the constructor body, so the size is set in time.
	 */
	int rowCount = 7;
	
	JCheckBox	checkBoxes[];
	/**
	 * One formatted percent string per row, filled by populate from the indicator's values.
	 */
	String    	valueStrings[];
	JTextField 	valueFields[];
	JLabel 		levelLabels[];
	
	private JLabel colorLabel = null;

	private JComboBox colorCombo = null;

	private JLabel widthLabel = null;

	private JComboBox widthCombo = null;
	
	ParamsIndFanLines fanLines;
	RetracementValueArray retracementValues;

	private JButton actionButton = null;

	private JCheckBox drawLabelsCheckBox = null;
	
	/**
	 * XORs each character with a key picked by its position modulo five and interns the result, so
	 * applying it twice gives back the input.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0: key = 120; break;
			case 1: key = 119; break;
			case 2: key = 33; break;
			case 3: key = 23; break;
			default: key = 107; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * populate reads widthCombo, colorCombo and the row arrays, so it must run after
	 * layoutComponents has created them.
	 */
	public FanLinesSettingsPanel(ParamsChartWindow chartWindow, ParamsChartTab chartTab, ParamsIndFanLines fanLines) {
		super(chartWindow, chartTab, fanLines);
		this.fanLines = fanLines;
		retracementValues = this.fanLines.mRetracementValues.copy();
		layoutComponents();
		populate();
	}
	
	/**
	 * Builds a GroupLayout with three columns: check boxes, right-aligned labels, and fields
	 * together with the combos, button and labels check box. Vertically, each level row lines up
	 * its three parts on a baseline. The color row, the width row, the percent label beside the
	 * labels check box, and finally the button follow below.
	 */
	private void layoutComponents() {
		// storage allocation
		 checkBoxes 	= new JCheckBox[rowCount];
		 valueFields 	= new JTextField[rowCount];
		 levelLabels 	= new JLabel[rowCount];
		 valueStrings	= new String[rowCount];

		// allocate row components
		JLabel percentLabel = new JLabel(SynevioLocales.getText2(STRINGS[1], STRINGS[4]));
		
		{
			for(int i = 0; i < rowCount; i++) {
				// The arrays are freshly allocated, so each create method finds a null slot,
				// builds the component and stores it there.
				valueFields[i] = createValueField(i);
				levelLabels[i] = createLevelLabel(i);
				checkBoxes[i] = createCheckBox(i);
				valueStrings[i] = "";
			}
		}
			
		{				
		{				
		{																										
		{
		
		// top-level layout
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);

		{
			// group checkboxes in horizontal layout
			GroupLayout.ParallelGroup checkBoxesHorizontalGroup =
				layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
			for(int i = 0; i < rowCount; i++) {
				checkBoxesHorizontalGroup.addComponent(checkBoxes[i]);
			}
			
			// group level labels in horizontal layout
			GroupLayout.ParallelGroup levelLabelsHorizontalGroup =
				layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
			for(int i = 0; i < rowCount; i++) {
				levelLabelsHorizontalGroup.addComponent(levelLabels[i]);
			}
			// The color, width and percent labels share the label column, so they align with the
			// level labels above them.
			levelLabelsHorizontalGroup.addComponent(getColorLabel());
			levelLabelsHorizontalGroup.addComponent(getWidthLabel());
			levelLabelsHorizontalGroup.addComponent(percentLabel);
				
			// group text fields in horizontal layout
			GroupLayout.ParallelGroup fieldsHorizontalGroup =
				layout.createParallelGroup(GroupLayout.Alignment.LEADING);
			for(int i = 0; i < rowCount; i++) {
				fieldsHorizontalGroup.addComponent(valueFields[i]);
			}
			fieldsHorizontalGroup.addComponent(getColorCombo());
			fieldsHorizontalGroup.addComponent(getWidthCombo());
			fieldsHorizontalGroup.addComponent(getActionButton());
			fieldsHorizontalGroup.addComponent(getDrawLabelsCheckBox());
				
			// horizontal layout
			GroupLayout.SequentialGroup horizontalGroup =
				layout.createSequentialGroup();
			// Container gaps at both ends and related-component gaps between columns give the
			// standard spacing.
			horizontalGroup.addContainerGap()
				.addGroup(checkBoxesHorizontalGroup)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(levelLabelsHorizontalGroup).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(fieldsHorizontalGroup)
				.addContainerGap();
			layout.setHorizontalGroup(horizontalGroup);				
		}

		{										
		{
		
		// vertical layout
		GroupLayout.SequentialGroup verticalGroup =
			layout.createSequentialGroup();									
		verticalGroup.addContainerGap();
		for(int i = 0; i < rowCount; i++) {
			verticalGroup.addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(checkBoxes[i])
				.addComponent(levelLabels[i])
				.addComponent(valueFields[i]));
			verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
		}
		// getColorLabel and getColorCombo already ran while the horizontal groups were built, so
		// these fields are non-null here; the same holds for the width pair.
		verticalGroup.addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(colorLabel)
				.addComponent(colorCombo));
		verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);

		verticalGroup.addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(widthLabel)
				.addComponent(widthCombo));
		verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);

		// The percent label and the labels check box share one row, and the action button gets its
		// own row after it.
		verticalGroup.addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(percentLabel)
				.addComponent(getDrawLabelsCheckBox()));
		verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);

		verticalGroup.addComponent(getActionButton());
		verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);

		
		verticalGroup.addContainerGap();

		layout.setVerticalGroup(verticalGroup);				

		}
		}	
		
		}
		}	
		}
		}
	}

	/**
	 * Every row gets the same localized text, which checkValue also passes along when it
	 * range-checks that row's field.
	 */
	private JLabel createLevelLabel(int i) {
		if(levelLabels[i] == null) {
			levelLabels[i] = new JLabel();
			levelLabels[i].setBounds(new Rectangle(15, 0, 156, 24));
			levelLabels[i].setText(
				SynevioLocales.getText2(STRINGS[1], STRINGS[3]));
			levelLabels[i].setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return levelLabels[i];		
	}

	/**
	 * Each check box reports selection changes to its own CheckFieldListener bound to this panel.
	 */
	private JCheckBox createCheckBox(int i) {
		if(checkBoxes[i] == null) {
			checkBoxes[i] = new JCheckBox();
			checkBoxes[i].setBounds(new Rectangle(239, 0, 34, 25));
			checkBoxes[i].addItemListener(new CheckFieldListener(this));
		}
		return checkBoxes[i];
	}

	/**
	 * Edits to the field's document go to a TextFieldSyncListener bound to this panel.
	 */
	private JTextField createValueField(int i) {
		if(valueFields[i] == null) {
			valueFields[i] = new JTextField();
			valueFields[i].setBounds(new Rectangle(172, 0, 53, 25));
			valueFields[i].getDocument().addDocumentListener(new TextFieldSyncListener(this));
		}
		return valueFields[i];
	}	

	/**
	 * Rebuilds the indicator's list from scratch with exactly rowCount entries. When
	 * readDoubleFieldOrDefault returns its default -8.7654231E08, that value is kept as is and the
	 * entry is disabled. Any other value is treated as a percent and divided by 100, so 38.2
	 * becomes 0.382. The enabled flag comes from the field's content, not from the row's check
	 * box.
	 */
	@Override
	public void applyChanges() {
		// The selected position indexes codes. populate passes the same codes array with the
		// stored width to pick the combo entry, so the combo list and codes are read by the same
		// index.
		fanLines.mLineWidth = codes[widthCombo.getSelectedIndex()];
		fanLines.mLineColor = (Color) colorCombo.getSelectedItem();
		fanLines.mRetracementValues.clear();
		for(int i = 0; i < rowCount; i++) {
			RetracementValue value = new RetracementValue();
			value.percent = readDoubleFieldOrDefault(valueFields[i], -8.7654231E08);
			
			if(value.percent != -8.7654231E08) {
				value.percent /= 100.0;
			}
			
			value.enabled = value.percent != -8.7654231E08;
			fanLines.mRetracementValues.add(value);
		}
		fanLines.mDrawLabels = drawLabelsCheckBox.isSelected();
	}

	/**
	 * Only ticked rows are checked, each against -200 to 200 with its label text passed along. The
	 * loop stops at the first failure and returns false, and a form with no ticked rows counts as
	 * valid.
	 */
	@Override
    public boolean checkValue() {
        boolean valid = true;
        // percentages
        for(int i = 0; i < rowCount; i++) {
            boolean selected = checkBoxes[i].isSelected();
            if(selected && !checkDoubleFieldRange(valueFields[i], -200, 200, levelLabels[i].getText())) {
                valid = false;
                break;
            }
        }
        return valid;
    }
    	
	/**
	 * First blanks every row's string, check box and field text. Then it walks the rows again,
	 * treating a row past the end of the indicator's list as a disabled 0.0 value. An enabled
	 * value is formatted from 100 times the stored fraction, so 0.5 is passed as 50.0; a disabled
	 * value gets an empty string.
	 */
	@Override
	public void populate() {
		// combo boxes
		selectIndexCode(widthCombo, codes, fanLines.mLineWidth);
		ColorCellRenderer.selectColor(fanLines.mLineColor, colorCombo);
		// fields
		int i = 0;
		for(; i < rowCount; i++) {
			valueStrings[i] = "";
			checkBoxes[i].setSelected(false);
			valueFields[i].setText("");
		}
		
		i = 0;
		for(; i < rowCount; i++) {
			RetracementValue value = 
				(i < fanLines.mRetracementValues.size()) ? 
						fanLines.mRetracementValues.get(i) :
						new RetracementValue(0.0, false);
			
			String valueString = value.enabled ? 
					Parsing.formatPriceDecimal(100.0 * value.percent, 0, 0, true, 0):
					"";
			valueStrings[i] = valueString;					
			// Every field is left editable whether or not its row is enabled.
			valueFields[i].setEditable(true);
			checkBoxes[i].setSelected(value.enabled);
						
		}
		drawLabelsCheckBox.setSelected(fanLines.mDrawLabels);
	}
	
	private JLabel getColorLabel() {
		if(colorLabel == null) {
			colorLabel = new JLabel();
			colorLabel.setText(SynevioLocales.getText2(STRINGS[1], STRINGS[2]));
			colorLabel.setBounds(new Rectangle(16, 0, 137, 25));
		}
		return colorLabel;
	}

	private JLabel getWidthLabel() {
		if(widthLabel == null) {
			widthLabel = new JLabel();
			widthLabel.setText(SynevioLocales.getText2(STRINGS[1], STRINGS[0]));
			widthLabel.setBounds(new Rectangle(16, 0, 137, 25));
		}
		return widthLabel;
	}

	/**
	 * The model holds the palette's Color objects, which is why applyChanges can cast the selected
	 * item to Color and populate can select the indicator's color through ColorCellRenderer.
	 */
	private JComboBox getColorCombo() {
		if(colorCombo == null) {
			colorCombo = new JComboBox();
			colorCombo.setBounds(new Rectangle(152, 0, 145, 25));
			Color colors[] = ColorCellRenderer.getPaletteColors();
			colorCombo.setModel(new DefaultComboBoxModel(colors));
			applyRenderer(colorCombo);
		}
		return colorCombo;
	}

	/**
	 * Items are the localized names from getLocalNames, and applyChanges reads codes at the
	 * selected position.
	 */
	private JComboBox getWidthCombo() {
		if(widthCombo == null) {
			widthCombo = new JComboBox();
			widthCombo.setBounds(new Rectangle(152, 0, 145, 25));
			widthCombo.setModel(new DefaultComboBoxModel(getLocalNames()));
		}
		return widthCombo;
	}

	/**
	 * The button text is localized, and clicks go to a ClickHandler bound to this panel.
	 */
	private JButton getActionButton() {
		if(actionButton == null) {
			actionButton = new JButton();
			actionButton.setBounds(new Rectangle(14, 1, 178, 22));
			actionButton.setText(SynevioLocales.getText(STRINGS[5]));
			actionButton.addActionListener(new ClickHandler(this));
		}
		return actionButton;
	}

	/**
	 * The text sits before the box. populate sets its selection from mDrawLabels, and applyChanges
	 * writes it back.
	 */
	private JCheckBox getDrawLabelsCheckBox() {
		if(drawLabelsCheckBox == null) {
			drawLabelsCheckBox = new JCheckBox();
			drawLabelsCheckBox.setBounds(new Rectangle(194, 2, 106, 21));
			drawLabelsCheckBox.setHorizontalAlignment(SwingConstants.LEADING);
			drawLabelsCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
		}
		return drawLabelsCheckBox;
	}

}
