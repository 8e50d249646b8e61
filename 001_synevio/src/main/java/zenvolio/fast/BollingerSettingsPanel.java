/*
 * Swing panel for editing a Bollinger band indicator's settings held in a ParamsIndBollinger. The
 * constructor builds the static smoothing labels, then lays out seven label/combo-box rows, then
 * copies the current parameter values into the boxes with populate. checkValue range-checks the
 * two typed fields. applyChanges writes every box back into the same params object. Smoothing and
 * line width map through parallel arrays, so a box's selected index is also the index into its
 * value array.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;

public class BollingerSettingsPanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;
	private JLabel smoothHowLabel;
	private JComboBox smoothHowBox;
	private JComboBox chartPartBox;
	private JLabel chartPartLabel;
	private JLabel lineWidthLabel;
	private JLabel bandColorLabel;
	private JComboBox bandColorBox;
	private JComboBox movingAverageColorBox;
	private JLabel movingAverageColorLabel;
	private JComboBox lineWidthBox;
	private JComboBox periodBox;
	private JLabel periodLabel;
	private JComboBox bandOffsetBox;
	private JLabel bandOffsetLabel;
	
	/**
	 * Choice list for the band offset box. That box is not editable, so only these strings can be
	 * selected.
	 */
	public static String[] bandOffsetItems = {"", "", "", "", "", "", "", "", "", "", 
		"", "", "", "", "", "", "", "", ""};
	public static String[] periodItems = {"", "", "", "", ""};
	public static String[] smoothHowKeys = {"", ""};
	/**
	 * Filled in by the constructor. It is static, so every panel instance shares and replaces it.
	 * Entry i is shown for smoothHowValues[i].
	 */
	public static String[] smoothHowItems = null;
	/**
	 * Parallel to smoothHowItems: selecting index 0 stores 2.0 and index 1 stores 1.0.
	 */
	public static double[] smoothHowValues = { 2.0d, 1.0d };

	private ParamsIndBollinger params;

	public BollingerSettingsPanel(ParamsChartWindow chart, ParamsChartTab tab,
			ParamsIndBollinger par) {
		super(chart, tab, par);
		// This must run before initComponents, because the smoothing box's model is built from
		// smoothHowItems.
		smoothHowItems = SynevioLocales.initArray(smoothHowItems, smoothHowKeys, textKeys[8]);
		params = par;
		initComponents();
		// populate runs last, since it needs every combo box created.
		populate();
	}
	
	@Override
	public void populate() {
		// The stored double is matched exactly against smoothHowValues. For example, 1.0 selects
		// index 1, and a value in neither slot leaves index 0 (2.0) selected.
		selectDoubleItem(smoothHowBox, smoothHowValues, params.mSmoothHow);
		selectIntItem(lineWidthBox, codes, params.mLineWidth);
		// The number is turned into text such as 2.0 -> "2.0". On this non-editable box, Swing
		// ignores text that is not already in bandOffsetItems, so the previous selection stays.
		bandOffsetBox.setSelectedItem("" + params.mBandOffset);
		// periodBox is editable, so any period, e.g. 20 -> "20", is shown even if it is not in
		// periodItems.
		periodBox.setSelectedItem("" + params.mPeriod);
		chartPartBox.setSelectedItem(params.getBarChartPartName());
		ColorCellRenderer.selectColor(params.mMovingAverageColor, movingAverageColorBox);
		ColorCellRenderer.selectColor(params.mBandColor, bandColorBox);
	}
	
	@Override
	public void applyChanges() {
		// The selected index is reused as an index into the parallel value array, so the item and
		// value arrays must stay the same length and order.
		params.mSmoothHow = smoothHowValues[smoothHowBox.getSelectedIndex()]; 
		params.mLineWidth = codes[lineWidthBox.getSelectedIndex()];
		params.mBandOffset = readDoubleValue(bandOffsetBox);
		params.mBandColor = (Color) bandColorBox.getSelectedItem();
		params.mMovingAverageColor = (Color) movingAverageColorBox.getSelectedItem();
		// The period is read back from the editable text. Unparsable text becomes -1, which is why
		// checkValue range-checks this box.
		params.mPeriod = readIndex(periodBox);
		String chartPartName = (String) chartPartBox.getSelectedItem();
		// The chart part is stored by its displayed name and converted back by the params object.
		params.mBarChartPart = params.parseBarChartPart(chartPartName);
	}
	
	/**
	 * Label keys looked up by index: entry 4 is the first argument for every label, and entry 8
	 * goes to the smoothing array setup.
	 */
	private static final String textKeys[] = {
		"", "", "", "",   // 0
		"", "", "", "",   // 4
		"",               // 8
	};
	
	/**
	 * Builds each label/box pair, then places them in a two-column GroupLayout. Any exception is
	 * printed and the panel is left as far as it got.
	 */
	private void initComponents() {
		try {
			this.setIgnoreRepaint(false);
			// Both color boxes use the same palette Color objects, so applyChanges can cast the
			// selection straight to Color.
			Color[] colorArray = ColorCellRenderer.getPaletteColors();

			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			// Fixed 322x269 size to fit the seven rows built below.
			this.setPreferredSize(new java.awt.Dimension(322, 269));
			this.setSize(322, 269);
			{
				smoothHowLabel = new JLabel();
				smoothHowLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[1]));
				smoothHowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				ComboBoxModel smoothHowBoxModel = 
					new DefaultComboBoxModel(smoothHowItems);
				smoothHowBox = new JComboBox();
				smoothHowBox.setModel(smoothHowBoxModel);
			}
			{
				periodLabel = new JLabel();
				periodLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[5]));
				periodLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				// Editable so the user can type a period that is not in the preset list.
				periodBox = new JComboBox(periodItems);
				periodBox.setEditable(true);
			}
			{
				bandOffsetLabel = new JLabel();
				bandOffsetLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[3]));
				bandOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				bandOffsetBox = new JComboBox(bandOffsetItems);
			}
			{
				lineWidthLabel = new JLabel();
				lineWidthLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[0]));
				lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				// The line width box shows local names, and their indexes line up with the
				// inherited codes array used in populate and applyChanges.
				ComboBoxModel lineWidthBoxModel = 
					new DefaultComboBoxModel(getLocalNames());
				lineWidthBox = new JComboBox();
				lineWidthBox.setModel(lineWidthBoxModel);
			}
			{
				movingAverageColorLabel = new JLabel();
				movingAverageColorLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[2]));
				movingAverageColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				ComboBoxModel movingAverageColorBoxModel = 
					new DefaultComboBoxModel(colorArray);
				movingAverageColorBox = new JComboBox();
				movingAverageColorBox.setModel(movingAverageColorBoxModel);
				applyRenderer(movingAverageColorBox);
			}
			{
				bandColorLabel = new JLabel();
				bandColorLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[6]));   
				bandColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				ComboBoxModel bandColorBoxModel = 
					new DefaultComboBoxModel(colorArray);
				bandColorBox = new JComboBox();
				bandColorBox.setModel(bandColorBoxModel);
				applyRenderer(bandColorBox);
			}
			{
				chartPartLabel = new JLabel();
				chartPartLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[7]));   
				chartPartLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				ComboBoxModel chartPartBoxModel = 
					new DefaultComboBoxModel(getLocalLabels());
				chartPartBox = new JComboBox();
				chartPartBox.setModel(chartPartBoxModel);
			}
			thisLayout.setAutoCreateContainerGaps(false);
			thisLayout.setAutoCreateGaps(false);
			// Horizontal layout: a column of right-aligned labels 120 px wide, a related gap, then
			// a column of boxes 147 px wide with a 23 or 21 px right margin.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addGroup(thisLayout.createParallelGroup()
				    .addComponent(smoothHowLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				    .addComponent(periodLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				    .addComponent(bandOffsetLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				    .addComponent(lineWidthLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				    .addComponent(movingAverageColorLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				    .addComponent(chartPartLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				    .addComponent(bandColorLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				    )
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup()
				    .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				        .addComponent(smoothHowBox, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(23, 23))
				    .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				        .addComponent(periodBox, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(23, 23))
				    .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				        .addComponent(bandOffsetBox, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(23, 23))
				    .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				        .addComponent(chartPartBox, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(23, 23))
				    .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				        .addComponent(lineWidthBox, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(23, 23))
				    .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				        .addComponent(movingAverageColorBox, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(21, 21))
				    .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				        .addComponent(bandColorBox, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
				        .addContainerGap(21, 21)))        
				);        
			// Vertical layout sets the visible row order: smoothing, period, offset, chart part,
			// line width, average color, band color. Each label sits on its box's baseline, with a
			// 30 px top margin and 14 px bottom margin.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
				.addContainerGap(30, 30)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(smoothHowLabel)
					.addComponent(smoothHowBox))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(periodLabel)
					.addComponent(periodBox))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(bandOffsetLabel)
					.addComponent(bandOffsetBox))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(chartPartBox)
						.addComponent(chartPartLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lineWidthLabel)
						.addComponent(lineWidthBox))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(movingAverageColorLabel)
						.addComponent(movingAverageColorBox))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(bandColorLabel)
						.addComponent(bandColorBox))
				.addContainerGap(14, 14)
				);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First resets to index 0 so an unmatched value still leaves a valid choice. It then selects
	 * the first index whose value is exactly equal, using == on doubles.
	 */
	public static void selectDoubleItem(JComboBox box, double[] values, double value) {
		box.setSelectedIndex(0);
		for (int i = 0; i < values.length; i ++) {
			if (values[i] == value) {
				box.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * Same first-match search as selectDoubleItem, for int value arrays such as the line width
	 * codes.
	 */
	public static void selectIntItem(JComboBox box, int[] values, int value) {
		box.setSelectedIndex(0);
		for (int i = 0; i < values.length; i ++) {
			if (values[i] == value) {
				box.setSelectedIndex(i);
				return;
			}
		}
	}
	
	@Override
	public int readIndex(JComboBox box) {
		int index = -1;
		String s = (String) box.getSelectedItem();
		try {
			index = Integer.parseInt(s);
		} catch (NumberFormatException exc) {
		}
		return index;
	}
	
	@Override
	public boolean checkValue() {
		// Period must fall in 0..300, and the label text is passed along with the check. The first
		// failing check stops the method, so the offset is not checked when the period fails.
		boolean b = checkIntComboRange(periodBox, 0, 300, periodLabel.getText());
		if (!b) { return false; }
		// Band offset must lie between 0.001 and 10.0.
		b = checkDoubleComboRange(bandOffsetBox, 0.001d, 10.0d, bandOffsetLabel.getText());
		if (!b) { return false; }
		return true;
	}

}
