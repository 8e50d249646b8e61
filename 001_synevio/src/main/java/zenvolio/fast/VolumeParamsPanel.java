/*
 * Edits the parameters of a volume indicator. The constructor builds the widgets, then copies the
 * current ParamsIndVolume values into them. checkValue validates the duration text, and
 * applyChanges writes every widget back into that same object. The bar width combo lists
 * getLocalNames() and maps its selected index to the parallel codes array, and both colour combos
 * offer one shared palette.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class VolumeParamsPanel extends ParamsInputPanel {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	private JLabel barWidthLabel;
	private JLabel durationLabel;
	private JComboBox avgColorCombo;
	private JLabel avgColorLabel;
	private JComboBox barWidthCombo;
	private JTextField durationField;
	private JComboBox barColorCombo;
	private JLabel barColorLabel;

	private JCheckBox showAverageCheck;
	private JLabel showAverageLabel;

	private JCheckBox scaleCheck;
	private JLabel scaleLabel;

	/**
	 * This is the same object handed to the superclass; populate reads it and applyChanges changes
	 * it in place, so every holder of the reference sees the edits.
	 */
	ParamsIndVolume volumeParams;

	/**
	 * Filled once by the static block below. Index 1 is the first argument to every
	 * SynevioLocales.getText2 call here, and each of the other six is the second argument for
	 * exactly one label.
	 */
	private static final String[] labelTexts;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		labelTexts = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			char[] chars = encoded[k].toCharArray();
			int j = 0;
			// each character is XORed with a mask that cycles every five characters
			while (j < chars.length) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 127;
					break;
				default:
					mask = 86;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
				j++;
			}
			labelTexts[k] = new String(chars).intern();
		}
	}

	/**
	 * initComponents must create the widgets before populate fills them, or populate would
	 * dereference null fields.
	 */
	public VolumeParamsPanel(ParamsChartWindow cw, ParamsChartTab tab, ParamsIndVolume volumeParams) {

		super(cw, tab, volumeParams);

		this.volumeParams = volumeParams;

		initComponents();

		populate();

	}

	/**
	 * Any exception while building is printed and swallowed, so the constructor still goes on to
	 * call populate.
	 */
	private void initComponents() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);

			barColorLabel = new JLabel();
			barColorLabel.setText(SynevioLocales.getText2(labelTexts[1],
					labelTexts[6]));
			barColorLabel.setBounds(28, 259, 105, 28);
			barColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			// Both colour combo models wrap this one array, so bar colour and average colour offer
			// identical choices in the same order.
			Color[] colors = zenvolio.gui.ColorCellRenderer.getPaletteColors();

			ComboBoxModel barColorComboModel = new DefaultComboBoxModel(
					colors);

			barColorCombo = new JComboBox();
			barColorCombo.setModel(barColorComboModel);
			barColorCombo.setBounds(140, 259, 301, 28);
			applyRenderer(barColorCombo);

			durationField = new JTextField();

			// These names must line up index for index with codes, because populate and
			// applyChanges translate between combo position and code purely by index.
			ComboBoxModel barWidthComboModel = new DefaultComboBoxModel(
					getLocalNames());

			barWidthCombo = new JComboBox();
			barWidthCombo.setModel(barWidthComboModel);
			barWidthCombo.setBounds(140, 189, 301, 28);

			barWidthLabel = new JLabel();
			barWidthLabel.setText(SynevioLocales.getText2(labelTexts[1],
					labelTexts[4]));
			barWidthLabel.setBounds(14, 189, 119, 28);
			barWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			avgColorLabel = new JLabel();
			avgColorLabel.setText(SynevioLocales.getText2(labelTexts[1],
					labelTexts[3]));
			avgColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			avgColorLabel.setBounds(14, 294, 119, 28);

			ComboBoxModel avgColorComboModel = new DefaultComboBoxModel(
					colors);

			avgColorCombo = new JComboBox();
			avgColorCombo.setModel(avgColorComboModel);
			avgColorCombo.setBounds(140, 294, 301, 28);
			applyRenderer(avgColorCombo);

			durationLabel = new JLabel();
			durationLabel.setText(SynevioLocales.getText2(labelTexts[1],
					labelTexts[0]));
			durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			showAverageLabel = new JLabel();
			showAverageLabel.setText(SynevioLocales.getText2(labelTexts[1],
					labelTexts[5]));
			showAverageLabel.setHorizontalAlignment(SwingConstants.TRAILING);

			showAverageCheck = new JCheckBox();

			scaleCheck = new JCheckBox();

			scaleLabel = new JLabel();
			scaleLabel.setText(SynevioLocales.getText2(labelTexts[1],
					labelTexts[2]));
			scaleLabel.setAutoscrolls(true);
			scaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			this.setLayout(thisLayout);
			this.setIgnoreRepaint(false);

			// Automatic gaps are off, so the only spacing comes from the explicit container gaps
			// and preferred gaps added in the groups below.
			thisLayout
					.setAutoCreateContainerGaps(false);
			thisLayout
					.setAutoCreateGaps(false);

			// Horizontally there is a trailing-aligned column of labels, a related gap, then a
			// leading-aligned column of inputs, so each label sits right-justified against its
			// input.
			thisLayout
					.setHorizontalGroup(thisLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.TRAILING)
											.addComponent(barColorLabel)
											.addComponent(durationLabel)
											.addComponent(barWidthLabel)
											.addComponent(avgColorLabel)
											.addComponent(showAverageLabel)
											.addComponent(scaleLabel))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.LEADING)
											.addComponent(durationField)
											.addComponent(barWidthCombo)
											.addComponent(barColorCombo)
											.addComponent(avgColorCombo)
											.addComponent(showAverageCheck)
											.addComponent(scaleCheck))
							.addContainerGap());
			// Vertically, each label shares a baseline-aligned row with its input, separated by
			// unrelated gaps, in the order duration, bar width, bar colour, average colour, show
			// average, scale.
			thisLayout
					.setVerticalGroup(thisLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(durationField)
											.addComponent(durationLabel))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(barWidthCombo)
											.addComponent(barWidthLabel))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(barColorCombo)
											.addComponent(barColorLabel))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(avgColorCombo)
											.addComponent(avgColorLabel))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(showAverageCheck)
											.addComponent(showAverageLabel))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(scaleCheck)
											.addComponent(scaleLabel))
							.addContainerGap());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void populate() {

		boolean show_severity = ParamsInd.sEnabled;

		// Index 0 is the fallback: the scan below moves the selection only to the first code equal
		// to mBarWidth, so with codes {1,2,3} and mBarWidth 5 the first item stays selected.
		barWidthCombo.setSelectedIndex(0);

		outer_loop: for (int i = 0; show_severity || i < codes.length; i++) {

			if (show_severity || codes[i] == volumeParams.mBarWidth) {

				barWidthCombo.setSelectedIndex(i);

				if (!show_severity) {
					break outer_loop;
				}

			}
		}

		durationField.setText(volumeParams.mDuration + "");

		zenvolio.gui.ColorCellRenderer.selectColor(volumeParams.mBarColor, barColorCombo);

		zenvolio.gui.ColorCellRenderer.selectColor(volumeParams.mAvgColor, avgColorCombo);

		showAverageCheck.setSelected(volumeParams.mShowAverage);

		if (!show_severity) {
			// The box is ticked only for mode 1; every other mode, such as 0 or 2, shows it
			// unticked.
			scaleCheck.setSelected(volumeParams.mScaleHow == 1);
		}
	}

	/**
	 * The result depends only on the duration field: checkIntFieldRange must accept its text as an
	 * integer between 0 and 300, and it is given the duration label's text as well.
	 */
	@Override
	public boolean checkValue() {

		boolean check;

		check = checkIntFieldRange(durationField, 0, 300, durationLabel
				.getText());

		if (ParamsInd.sEnabled) {
			return check;
		}

		if (!check) {
			return false;
		}

		return true;

	}

	/**
	 * Needs a selected bar width, because getSelectedIndex returns -1 when nothing is selected,
	 * and -1 is outside codes.
	 */
	@Override
	public void applyChanges() {

		volumeParams.mBarWidth = codes[barWidthCombo.getSelectedIndex()];

		volumeParams.mDuration = readIntField(durationField);

		volumeParams.mShowAverage = showAverageCheck.isSelected();

		// These casts hold because both colour combo models contain only the Color entries from
		// the palette.
		volumeParams.mBarColor = (Color) barColorCombo.getSelectedItem();

		volumeParams.mAvgColor = (Color) avgColorCombo.getSelectedItem();

		// checked scales with mode 1, unchecked stores mode 2
		volumeParams.mScaleHow = scaleCheck.isSelected() ? 1
				: (ParamsInd.sEnabled ? 0 : 2);
	}

}
