/*
 * Settings panel for a ParamsIndStochastic: a mode choice, two editable periods, a smoothing
 * choice, two line colors and a line width. Each fixed-choice combo is paired with a parallel
 * array of stored numbers (fastValues, smoothValues, codes), so a combo position and an array
 * index mean the same option. populate goes from the stored values to combo selections, and
 * applyChanges goes from the selections back into the object's fields. The constructor localizes
 * the option labels, builds the controls and then populates them, in that order.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;

public class StochasticSettingsPanel extends ParamsInputPanel
{
	private static final long serialVersionUID = 1L;

	private JLabel		lineWidthLabel;
	private JLabel		fastColorLabel;
	private JComboBox	fastColorCombo;
	private JComboBox	dPeriodCombo;
	private JLabel		dPeriodLabel;

	private JComboBox	lineWidthCombo;
	private JComboBox	isFastCombo;
	private JLabel		isFastLabel;
	private JComboBox	slowColorCombo;
	private JLabel		slowColorLabel;
	private JComboBox	kPeriodCombo;
	private JLabel		kPeriodLabel;

	private JComboBox	smoothCombo;
	private JLabel		smoothLabel;

	/**
	 * Edited in place: applyChanges writes straight into this object, which was also passed to the
	 * superclass.
	 */
	ParamsIndStochastic params;

	private final static String[] strings =
	{ decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Parallel to fastNames: position 0 stores 0 in mIsFast and position 1 stores 1.
	 */
	public static double	fastValues[]	=
	{ 0, 1 };

	public static String fastNames[] =
	{ decode(""), decode("") };
	
	/**
	 * Static and reassigned by every constructor call, so all instances share the latest localized
	 * labels.
	 */
	private static String fastOptions[];
	/**
	 * Preset entries for the editable kPeriodCombo; a typed number can replace them.
	 */
	public static String kPeriodDefaults[] =
	{ "", decode(""), decode("") };

	public static String dPeriodDefaults[] =
	{ "", "", "" };

	public static String smoothNames[] =
	{ decode(""), decode("") };

	private static String[] smoothOptions;
	/**
	 * Parallel to smoothNames: the first entry stores 2 in mSmoothHow and the second stores 1.
	 */
	public static double smoothValues[] =
	{ 2, 1 };

	public StochasticSettingsPanel(final ParamsChartWindow window, final ParamsChartTab tab, final ParamsIndStochastic prms)
	{
		super(window, tab, prms);

		// These calls must come before buildLayout, which builds isFastCombo and smoothCombo from
		// fastOptions and smoothOptions.
		fastOptions = SynevioLocales.initArray(fastOptions, fastNames, strings[1]);
		smoothOptions = SynevioLocales.initArray(smoothOptions, smoothNames, strings[0]);

		params = prms;

		buildLayout();
		populate();
	}

	private void buildLayout()
	{
		try
		{
			Color[] lineClrs = ColorCellRenderer.getPaletteColors();

			GroupLayout layout = new GroupLayout(this);
			setLayout(layout);
			// Line width entries come from getLocalNames and must line up with codes, which
			// applyChanges indexes by the selected position.
			DefaultComboBoxModel lineWidthComboModel = new DefaultComboBoxModel(getLocalNames());
			lineWidthCombo = new JComboBox();
			lineWidthCombo.setModel(lineWidthComboModel);
			lineWidthCombo.setBounds(140, 189, 301, 28);

			DefaultComboBoxModel fastColorComboModel = new DefaultComboBoxModel(lineClrs);
			fastColorCombo = new JComboBox();
			fastColorCombo.setModel(fastColorComboModel);
			fastColorCombo.setBounds(140, 294, 301, 28);
			applyRenderer(fastColorCombo);

			slowColorLabel = new JLabel();
			slowColorLabel.setText(SynevioLocales.getText2(strings[5], strings[3]));
			slowColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			slowColorLabel.setBounds(14, 294, 119, 28);
			// Both color combos list the same palette, but each gets its own model because a Swing
			// combo model holds the current selection; sharing one model would tie the two choices
			// together.
			DefaultComboBoxModel slowColorComboModel = new DefaultComboBoxModel(lineClrs);
			slowColorCombo = new JComboBox();
			slowColorCombo.setModel(slowColorComboModel);
			slowColorCombo.setBounds(140, 294, 301, 28);
			// Like the setBounds calls, this size is replaced once GroupLayout positions the
			// components.
			slowColorCombo.setSize(108, 20);
			applyRenderer(slowColorCombo);

			isFastLabel = new JLabel();
			isFastLabel.setText(SynevioLocales.getText2(strings[5], strings[2]));
			isFastLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			dPeriodLabel = new JLabel();
			dPeriodLabel.setText(SynevioLocales.getText2(strings[5], strings[4]));
			dPeriodLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			dPeriodCombo = new JComboBox(dPeriodDefaults);
			dPeriodCombo.setEditable(true);

			isFastCombo = new JComboBox(fastOptions);

			smoothLabel = new JLabel();
			smoothLabel.setText(SynevioLocales.getText2(strings[5], strings[6]));
			smoothLabel.setBounds(28, 259, 105, 28);
			smoothLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			DefaultComboBoxModel smoothComboModel = new DefaultComboBoxModel(smoothOptions);
			smoothCombo = new JComboBox();
			smoothCombo.setModel(smoothComboModel);
			smoothCombo.setBounds(140, 259, 301, 28);

			kPeriodLabel = new JLabel();
			kPeriodLabel.setText(SynevioLocales.getText2(strings[5], strings[9]));
			kPeriodLabel.setBounds(7, 154, 126, 28);
			kPeriodLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			kPeriodCombo = new JComboBox(kPeriodDefaults);
			kPeriodCombo.setEditable(true);
			// GroupLayout does use the minimum size, so this period box stays at least 40 by 20
			// pixels when the panel shrinks.
			kPeriodCombo.setMinimumSize(new Dimension(40, 20));

			lineWidthLabel = new JLabel();
			lineWidthLabel.setText(SynevioLocales.getText2(strings[5], strings[7]));
			lineWidthLabel.setBounds(14, 189, 119, 28);
			lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			fastColorLabel = new JLabel();
			fastColorLabel.setText(SynevioLocales.getText2(strings[5], strings[8]));
			fastColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			fastColorLabel.setBounds(14, 294, 119, 28);
			setIgnoreRepaint(false);
			layout.setAutoCreateContainerGaps(false);
			layout.setAutoCreateGaps(false);
			// Labels share one right-aligned column and the combos a left-aligned one. Rows run
			// top to bottom as mode, kPeriod, dPeriod, smoothing, fast color, slow color and line
			// width, with each label on its combo's baseline.
			layout.setHorizontalGroup(layout
			        .createSequentialGroup()
			        .addContainerGap()
			        .addGroup(
			                layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(isFastLabel).addComponent(kPeriodLabel).addComponent(dPeriodLabel)
			                        .addComponent(smoothLabel).addComponent(fastColorLabel).addComponent(slowColorLabel).addComponent(lineWidthLabel))
			        .addPreferredGap(ComponentPlacement.RELATED)
			        .addGroup(
			                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(isFastCombo).addComponent(kPeriodCombo).addComponent(dPeriodCombo)
			                        .addComponent(smoothCombo).addComponent(fastColorCombo).addComponent(slowColorCombo).addComponent(lineWidthCombo)).addContainerGap());
			layout.setVerticalGroup(layout
			        .createSequentialGroup()
			        .addContainerGap()
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(isFastCombo).addComponent(isFastLabel))
			        .addPreferredGap(ComponentPlacement.UNRELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(kPeriodCombo).addComponent(kPeriodLabel))
			        .addPreferredGap(ComponentPlacement.UNRELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dPeriodLabel).addComponent(dPeriodCombo))
			        .addPreferredGap(ComponentPlacement.UNRELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(smoothCombo).addComponent(smoothLabel))
			        .addPreferredGap(ComponentPlacement.UNRELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fastColorCombo).addComponent(fastColorLabel))
			        .addPreferredGap(ComponentPlacement.UNRELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(slowColorCombo).addComponent(slowColorLabel))
			        .addPreferredGap(ComponentPlacement.UNRELATED)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lineWidthCombo).addComponent(lineWidthLabel)).addContainerGap());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public void populate()
	{
		// selectValue is given the value array that matches each combo, so an mSmoothHow of 1
		// corresponds to position 1 of smoothValues.
		selectValue(smoothCombo, smoothValues, params.mSmoothHow);
		selectIndexCode(lineWidthCombo, codes, params.mLineWidth);
		selectValue(isFastCombo, fastValues, params.mIsFast);
		// Periods are set as text because the editable combos hold strings, so 14 becomes "14".
		kPeriodCombo.setSelectedItem(params.mKPeriod + "");
		dPeriodCombo.setSelectedItem(params.mDPeriod + "");
		ColorCellRenderer.selectColor(params.mFastLineColor, fastColorCombo);
		ColorCellRenderer.selectColor(params.mSlowLineColor, slowColorCombo);
	}

	@Override
	public boolean checkValue()
	{
		// Only kPeriodCombo goes through checkIntComboRange, here with bounds 0 and 300, and this
		// method returns that check's verdict.
		boolean result = checkIntComboRange(kPeriodCombo, 0, 300, kPeriodLabel.getText());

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
	public void applyChanges()
	{
		// This reverses populate: positions index the parallel arrays, so smoothing position 0
		// stores 2 and mode position 1 stores 1. readIndex turns the period texts back into
		// numbers.
		params.mSmoothHow = smoothValues[smoothCombo.getSelectedIndex()];
		params.mLineWidth = codes[lineWidthCombo.getSelectedIndex()];
		params.mKPeriod = readIndex(kPeriodCombo);
		params.mDPeriod = readIndex(dPeriodCombo);
		params.mIsFast = fastValues[isFastCombo.getSelectedIndex()];
		// The color models hold Color objects, so the selected item casts directly.
		params.mFastLineColor = (Color) fastColorCombo.getSelectedItem();
		params.mSlowLineColor = (Color) slowColorCombo.getSelectedItem();
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			// Position 3 of the text gives 3 % 5 = 3, so key 118 is used.
			switch (i % 5)
			{
				case 0:
					key = 33;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 96;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		// Interning lets equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
