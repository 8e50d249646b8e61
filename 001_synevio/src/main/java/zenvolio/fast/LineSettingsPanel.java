/*
 * Settings panel for a ParamsIndAtr: an editable bars count, a line width from a fixed list and a
 * palette color. The constructor builds the controls, then populate copies the object's current
 * values into them. checkValue validates the bars entry, and applyChanges writes the three choices
 * back into that same object, so this panel changes the object only in applyChanges.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;

public class LineSettingsPanel extends ParamsInputPanel
{
	private static final long serialVersionUID = 1L;

	private JLabel		widthLabel;
	private JComboBox	widthCombo;
	private JComboBox	colorCombo;
	private JLabel		colorLabel;
	private JComboBox	barsCombo;
	private JLabel		barsLabel;

	ParamsIndAtr attributes;

	private final static String[] strings =
	{ decode(""), decode(""), decode(""), decode(""), decode("") };

	private void buildLayout()
	{
		try
		{
			Color[] colors = ColorCellRenderer.getPaletteColors();

			GroupLayout layout = new GroupLayout(this);
			setLayout(layout);
			barsLabel = new JLabel();
			barsLabel.setText(SynevioLocales.getText2(strings[2], strings[4]));
			barsLabel.setBounds(7, 154, 126, 28);
			barsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Editable so that a count not in barsOptions can be typed; checkValue then
			// range-checks whatever text is there.
			barsCombo = new JComboBox(barsOptions);
			barsCombo.setEditable(true);
			widthLabel = new JLabel();
			widthLabel.setText(SynevioLocales.getText2(strings[2], strings[3]));
			widthLabel.setBounds(14, 189, 119, 28);
			widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Width entries come from getLocalNames, and applyChanges maps the chosen position
			// straight into codes, so the two must line up entry for entry.
			DefaultComboBoxModel widthComboModel = new DefaultComboBoxModel(getLocalNames());
			widthCombo = new JComboBox();
			widthCombo.setModel(widthComboModel);
			widthCombo.setBounds(140, 189, 301, 28);
			widthCombo.setEditable(false);
			colorLabel = new JLabel();
			colorLabel.setText(SynevioLocales.getText2(strings[2], strings[1]));
			colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			colorLabel.setBounds(14, 294, 119, 28);

			// The model holds the Color objects themselves, which is why applyChanges can cast the
			// selected item to Color.
			DefaultComboBoxModel colorComboModel = new DefaultComboBoxModel(colors);

			colorCombo = new JComboBox();
			colorCombo.setModel(colorComboModel);
			colorCombo.setBounds(140, 294, 301, 28);
			applyRenderer(colorCombo);

			setIgnoreRepaint(false);
			layout.setAutoCreateContainerGaps(false);
			layout.setAutoCreateGaps(false);
			// Labels form one right-aligned column and the combos a left-aligned column beside it,
			// with each label on its combo's baseline; the earlier setBounds values are replaced
			// once the layout runs.
			layout.setHorizontalGroup(layout
			        .createSequentialGroup()
			        .addContainerGap()
			        .addGroup(
			                layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(barsLabel).addComponent(widthLabel).addComponent(colorLabel))
			        .addPreferredGap(ComponentPlacement.RELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(barsCombo).addComponent(widthCombo).addComponent(colorCombo))
			        .addContainerGap());
			layout.setVerticalGroup(layout
			        .createSequentialGroup()
			        .addContainerGap()
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(barsLabel).addComponent(barsCombo))
			        .addPreferredGap(ComponentPlacement.UNRELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(widthLabel).addComponent(widthCombo))
			        .addPreferredGap(ComponentPlacement.UNRELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(colorCombo).addComponent(colorLabel)).addContainerGap());
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public LineSettingsPanel(final ParamsChartWindow window, final ParamsChartTab tab, final ParamsIndAtr attrs)
	{
		super(window, tab, attrs);

		attributes = attrs;

		// buildLayout must run first, since populate writes into the combos it creates.
		buildLayout();
		populate();
	}

	public static String[] barsOptions =
	{ "", "", decode(""), decode("") };

	@Override
	public boolean checkValue()
	{
		// The bars entry goes to checkIntComboRange with bounds 1 and 300 and the label text, and
		// this method returns that check's verdict.
		boolean result = checkIntComboRange(barsCombo, 1, 300, barsLabel.getText());

		if (!ParamsInd.sEnabled)
		{
			if (result)
				result = true;
			else
				return false;
		}

		return result;
	}

	@Override
	public boolean acceptsEmpty()
	{
		// errmsg is never assigned, so the result is true exactly when ParamsInd.sEnabled is
		// false.
		String errmsg = null;

		if (!ParamsInd.sEnabled)
		{
			if (errmsg != null)
				JOptionPane.showMessageDialog(this, errmsg, SynevioLocales.getText(strings[0]), JOptionPane.ERROR_MESSAGE);
			else
				return true;
		}

		return false;
	}

	@Override
	public void populate()
	{
		// String concatenation turns the count into text, so mBars 14 becomes "14" to match the
		// string items the combo holds.
		barsCombo.setSelectedItem(attributes.mBars + "");
		selectIndexCode(widthCombo, codes, attributes.mLineWidth);
		ColorCellRenderer.selectColor(attributes.mLineColor, colorCombo);
	}

	@Override
	public void applyChanges()
	{
		// The selected position indexes codes directly, so the third entry stores codes[2];
		// readIndex turns the bars text back into a number.
		attributes.mLineWidth = codes[widthCombo.getSelectedIndex()];
		attributes.mBars = readIndex(barsCombo);
		attributes.mLineColor = (java.awt.Color) colorCombo.getSelectedItem();
		attributes.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			// The key repeats every five characters: position 7 gives 7 % 5 = 2 and so key 76.
			switch (i % 5)
			{
				case 0:
					key = 37;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 95;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		// Interning lets equal decoded texts share one String instance.
		return new String(chars).intern();
	}

}
