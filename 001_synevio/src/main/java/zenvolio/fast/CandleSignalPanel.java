/*
 * Edits a candle-signal parameter object through a Swing form. The constructor turns the object's
 * stored candle ids into signal parsers, builds a GroupLayout of labelled controls, then loads the
 * object's values into them. populate copies the object's values into the controls and
 * applyChanges copies them back, so the two must stay mirror images. checkValue and acceptsEmpty
 * validate before any values are copied back. Label and message text comes from a table of encoded
 * constants decoded once in the static initializer, which runs before instance fields such as
 * defaultItems read it.
 */
package zenvolio.fast;

import synevio.FrameRootPane;
import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import zenvolio.gui.IconSelector;
import zenvolio.gui.SignalIcon;
import zenvolio.gui.SignalIconSets;
import zenvolio.indicator.Indicator;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.imps.SignatureParser;
import ui.MarginButton;

public class CandleSignalPanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	public static ImageIcon sIcon;

	/**
	 * Signal parsers for the ids in candle.mCandleIds, in the order candleList shows them; ids
	 * with no known signal are dropped. applyChanges writes this list back as ids.
	 */
	ArrayList<SignatureParser> selectedSignals;

	protected JLabel signalLabel;
	protected IconSelector<SignalIcon.Code> iconChooser;
	private JLabel nameLabel;
	private JComboBox positionCombo;
	/**
	 * Two combo choices: index 0 stands for mDisplayAbove true and index 1 for false, matching
	 * populate and applyChanges.
	 */
	public String[] defaultItems = { strings[10], strings[7] };
	public String[] items = null;
	
	private ParamsTreePanel sourceSelector;
	private JLabel subjectLabel;
	private JLabel listLabel;
	private JList candleList;
	private JScrollPane listScroll;
	private MarginButton addButton;
	ParamsSigCandle candle;

	public static String[] choiceLabels;
	public static String[] choiceValues;
	public static String[] cachedChoices = null;
	public static double[] weights = new double[] { 2.0, 1.0 };

	public CandleSignalPanel(ParamsChartWindow w, ParamsChartTab c, ParamsSigCandle input) {
		super(w, c, input);
		// cachedChoices is static, so each new panel passes the value left by the previous one
		// back into initArray.
		cachedChoices = SynevioLocales.initArray(cachedChoices, choiceValues, strings[9]);
		items = SynevioLocales.initArray(items, defaultItems, strings[8]);

		candle = input;
		// Sized to the id count, though ids that resolve to null leave the list shorter.
		selectedSignals = new ArrayList<>(input.mCandleIds.size());
		for (Iterator<Integer> i = input.mCandleIds.iterator(); i.hasNext();) {
			int id = i.next().intValue();
			SignatureParser neoSMA = SignalIndicator.getSignal(id);
			if (neoSMA != null)
				selectedSignals.add(neoSMA);
		}
		// initLayout must come first, because populate uses sourceSelector, positionCombo,
		// iconChooser and candleList, and only initLayout creates them. populate also rebuilds
		// selectedSignals, repeating the loop above.
		initLayout();
		populate();
	}

	private void initLayout() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			iconChooser = new IconSelector<SignalIcon.Code>(SignalIconSets
					.getIcons(SignalIcon.Code.values()), SignalIcon.Code.values());
			signalLabel = new JLabel();
			signalLabel.setText(SynevioLocales.getText2(strings[1],
					strings[5]));
			signalLabel.setBounds(7, 154, 126, 28);
			signalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			nameLabel = new JLabel();
			nameLabel.setText(SynevioLocales.getText2(strings[1],
					strings[2]));
			nameLabel.setBounds(14, 189, 119, 28);
			nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// The model is built from items, so the constructor must set items before initLayout
			// runs.
			ComboBoxModel positionComboModel = new DefaultComboBoxModel<String>(items);
			positionCombo = new JComboBox<String>();
			positionCombo.setModel(positionComboModel);
			positionCombo.setBounds(140, 189, 301, 28);
			positionCombo.setSize(183, 20);
			subjectLabel = new JLabel();
			subjectLabel.setText(SynevioLocales.getText2(strings[1],
					strings[3]));
			subjectLabel.setBounds(28, 259, 105, 28);
			subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			
			// Tree of Indicator sources for the same chart tab, given the candle object. Its
			// selected name becomes mSubjectId in applyChanges.
			sourceSelector = new ParamsTreePanel(chartTab.mPCW, chartTab, Indicator.class,
					candle);
			sourceSelector.showTab(chartTab);
			
			listLabel = new JLabel(SynevioLocales.getText2(strings[1],
					strings[4]));
			listLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			candleList = new JList<Object>();
			candleList.setVisibleRowCount(8);
			listScroll = new JScrollPane(candleList);
			addButton = new MarginButton(SynevioLocales.getText(strings[6]));
			addButton.addActionListener(new ListRefreshListener(this));

			this.setIgnoreRepaint(false);
			thisLayout.setAutoCreateContainerGaps(false);
			thisLayout.setAutoCreateGaps(false);
			// Horizontally the form has two columns: labels aligned on their trailing edge and
			// controls on their leading edge, so each label sits flush against its control.
			thisLayout
					.setHorizontalGroup(thisLayout.createSequentialGroup()
							.addContainerGap().addGroup(thisLayout.createParallelGroup(Alignment.TRAILING)
									.addComponent(subjectLabel)
									.addComponent(nameLabel)
									.addComponent(signalLabel)
									.addComponent(listLabel)
							).addPreferredGap(ComponentPlacement.RELATED).addGroup(
									thisLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(sourceSelector)
									.addComponent(positionCombo)
									.addComponent(iconChooser).addComponent(
									listScroll).addComponent(addButton))
							.addContainerGap());
			// Vertically each label shares a baseline row with its control, and rows are separated
			// by unrelated gaps. The last row nests listScroll above addButton.
			thisLayout
					.setVerticalGroup(thisLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE).addComponent(sourceSelector)
									.addComponent(subjectLabel)
							).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(
									thisLayout.createParallelGroup(Alignment.BASELINE).addComponent(signalLabel)
									.addComponent(iconChooser)
							).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(
									thisLayout.createParallelGroup(Alignment.BASELINE).addComponent(positionCombo)
									.addComponent(nameLabel))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(listLabel).addGroup(thisLayout
									.createSequentialGroup().addComponent(
									listScroll).addPreferredGap(
									ComponentPlacement.RELATED).addComponent(addButton)))
							.addContainerGap());
		} catch (Exception e) {
			// A failure while building is only printed, so the panel keeps whatever controls were
			// created before it.
			e.printStackTrace();
		}
	}

	public ChartContext findParentPanel() {
		Component parent;
		// First pass: walk up the parents and return the nearest ChartContext.
		for (parent = this.getParent();; parent = parent.getParent()) { // traverse
							// hierarchy
			if (null != parent && parent instanceof ChartContext) { // context
								// found:
								// done!
				return (ChartContext) parent;
			}
			if (null == parent) { // root is reached and no context found
				break;
			}
		}
		// Second pass, reached only when no ancestor is a ChartContext: find the nearest
		// FrameRootPane and use its content as the context.
		parent = this.getParent();
		for (;;) { // second traverse
							// hierarchy
			if (null == parent) { // root is reached and no root pane found: failed!
				break;
			}
			if (parent instanceof FrameRootPane) {
				parent = ((FrameRootPane) parent).content;
				break;
			}
			parent = parent.getParent();
		}
		// Returns null when neither kind of ancestor exists, because parent is null once the loop
		// breaks at the root.
		return (ChartContext) parent;
	}

	@Override
	public void populate() {
		// Example: mDisplayAbove true selects combo index 0, and false selects index 1.
		sourceSelector.selectByName(candle.mSubjectId);
		positionCombo.setSelectedIndex(candle.mDisplayAbove ? 0 : 1);
		iconChooser.setSelectedIcon(candle.mDisplayIcon);

		// The list is cleared first so that repeated calls do not append duplicates. Unknown ids
		// are skipped, as in the constructor.
		selectedSignals.clear();
		for (Iterator<Integer> i = candle.mCandleIds.iterator(); i.hasNext();) {
			int id = i.next().intValue();
			SignatureParser neoSMA = SignalIndicator.getSignal(id);
			if (neoSMA != null)
				selectedSignals.add(neoSMA);
		}
		candleList.setListData(selectedSignals.toArray());
	}

	@Override
	public boolean checkValue() {
		// A failing source check returns false at once, before the signal list is checked.
		boolean result = checkSource(sourceSelector, subjectLabel.getText());
		if (!result)
			return false;
		String errorMsg = null;
		// An empty signal list is the only further error. Its message and title come from the
		// constants at indexes 12 and 11.
		if (selectedSignals.size() == 0)
			errorMsg = SynevioLocales.getText(strings[12]);
		
		if (errorMsg != null) {
			JOptionPane.showMessageDialog(this, errorMsg,
					SynevioLocales.getText(strings[11]),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	@Override
	public boolean acceptsEmpty() {
		// When the stored subject id fails checkIndicator, it is reset to the first constant and
		// false is returned. A passing check leaves the object untouched.
		boolean result = checkIndicator(candle.mSubjectId, subjectLabel.getText());
			if(!result) candle.mSubjectId = strings[0];
		return result;
	}

	@Override
	public void applyChanges() {
		// Each control is read back as the inverse of populate; combo index 0 gives mDisplayAbove
		// true.
		candle.mDisplayIcon = iconChooser.getSelectedIcon();
		candle.mSubjectId = sourceSelector.getSelectedName();
		candle.mDisplayAbove = positionCombo.getSelectedIndex() == 0;
		// Ids are rebuilt entirely from selectedSignals, so a parser missing from that list loses
		// its id here.
		candle.mCandleIds.clear();
		for (Iterator<SignatureParser> i = selectedSignals.iterator(); i
				.hasNext();) {
			SignatureParser neoSM = i.next();
			candle.mCandleIds.add(neoSM.index);
		}
		// Sorted with IntegerOrder, so the stored ids need not keep the order of the visible list.
		Collections.sort(candle.mCandleIds, new IntegerOrder(this));
	}

	// Gives other classes of the package access to the candle list.
	static JList getCandleList(CandleSignalPanel panel) {
		return panel.candleList;
	}

	private static final String[] strings;
	static {
		// Each constant passes through decode once here, and the class then reads the results by
		// index.
		String $keys[] = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < $keys.length; i++)
			$keys[i] = decode($keys[i]);
		strings = $keys;
		sIcon = ResourceLoader.loadIcon(decode(""));
		choiceLabels = new String[] { "", decode(""), decode(""), decode(""), decode("") };
		choiceValues = new String[] { decode(""), decode("") };
	}

	// Undoes the XOR masking of the string constants.
	private static String decode(String s) {
		char[] array = s.toCharArray();
		for (int j = 0; j < array.length; j++) {
			// The mask for each character is chosen by its position modulo 5. For example, index 7
			// uses the case-2 mask and index 10 the case-0 mask. Decoding twice returns the input,
			// since XOR with the same value cancels.
			switch (j % 5) {
			case 0: array[j] ^= 0x76; break;
			case 1: array[j] ^= 0x4e; break;
			case 2: array[j] ^= 0x16; break;
			case 3: array[j] ^= 0x0f; break;
			default: array[j] ^= 0x31; break;
			}
		}
		// Interned, so equal decoded constants share one String instance.
		return new String(array).intern();
	}
}
