/*
 * Signal settings panel for CrossesLevelIndicator that adds an upper and a lower combo box to the
 * generic signal form. initHook sets the class name and extra parameter titles, buildLayout
 * creates the combos and labels before the superclass lays out the form, and the layout callbacks
 * slot each label-combo row in after its matching parameter. populate and applyChanges move values
 * between the signal and the combos through the shared sideValues table, so combo positions and
 * sideValues entries must stay aligned.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import zenvolio.signal.imps.CrossesLevelIndicator;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * หน้าจอตั้งค่าสัญญาณ ที่มีตัวเลือกด้านบนและด้านล่าง
 * */
public class SignalComboPanel2 extends SignalSettingsPanel {

	private static final long serialVersionUID = 1L;

	private JComboBox upperCombo;
	private JLabel upperLabel;
	private JComboBox lowerCombo;
	private JLabel lowerLabel;
	/**
	 * The edited signal, set in buildLayout; populate and applyChanges depend on buildLayout
	 * having run first.
	 */
	ParamsIndGenericSignal signal4;

	// ตารางสตริงที่เข้ารหัสไว้
	private final static String[] keys = new String[] {
			/*  0 */	decode(""),
			/*  1 */	decode(""),
			/*  2 */	decode(""),
			/*  3 */	decode(""),
			/*  4 */	decode(""),
			/*  5 */	decode(""),
			/*  6 */	decode(""),
			/*  7 */	decode(""),
			/*  8 */	decode(""),
			/*  9 */	decode(""),
			/* 10 */	decode(""),
			/* 11 */	decode(""),
			/* 12 */	decode(""),
	};

	public static final String[] baseItemsA = new String[] {
		decode(""), decode(""), decode("")
	};

	private static String[] localItemsA = null;

	public static final String[] baseItemsB = new String[] {
		decode(""), decode(""), decode("")
	};
	
	private static String[] localItemsB = null;
	
	/**
	 * Value stored for each combo position: index 0 stores 0, index 1 stores 1, index 2 stores -1.
	 * Both combos index this array, so it needs at least as many entries as baseItemsA and
	 * baseItemsB.
	 */
	public static final double[] sideValues = new double[] {
		0, 1, -1
	};

	/** ถอดรหัสสตริงของตาราง */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			// Each character is XORed with a key picked by its position modulo 5, so positions 0
			// and 5 share a key, as do 1 and 6; XOR is its own inverse, so the same pass restores
			// the text.
			switch (i % 5) {
				case 0:
					k = 45;
					break;
				case 1:
					k = 90;
					break;
				case 2:
					k = 97;
					break;
				case 3:
					k = 45;
					break;
				default:
					k = 87;
					break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		// Interning makes equal results share one String instance.
		return new String(cs).intern();
	}
	
	public static String[] getUpperItems() {
		// initArray receives the previous array, the base items and a key from the table; whatever
		// it returns replaces localItemsA on every call.
		localItemsA = SynevioLocales.initArray(localItemsA, baseItemsA, keys[3]);
		return localItemsA;
	}

	public static String[] getLowerItems() {
		localItemsB = SynevioLocales.initArray(localItemsB, baseItemsB, keys[3]);
		return localItemsB;
	}

	public SignalComboPanel2(ParamsChartWindow owner, ParamsChartTab grandOwner, ParamsIndGenericSignal newSignal) {
		super(owner, grandOwner, newSignal);
	}

	@Override
	protected void initHook() {
		super.initHook();
		selectedClassName = CrossesLevelIndicator.class.getCanonicalName();
		paramTitles.put(keys[5], SynevioLocales.getText2(keys[2], keys[11]));
		paramTitles.put(keys[4], SynevioLocales.getText2(keys[2], keys[10]));
		paramTitles.put(keys[12], SynevioLocales.getText2(keys[2], keys[8]));
		// These two names are the parameters populate and applyChanges read and write through the
		// combos.
		noLabelParams.add(keys[9]);
		noLabelParams.add(keys[7]);
	}
	
	@Override
	protected void buildLayout() {
		signal4 = (ParamsIndGenericSignal) signal;
		try {
			// Combos and labels must exist before super.buildLayout, because the layout callbacks
			// below add them to the groups.
			upperCombo = new JComboBox(getUpperItems());
			lowerCombo = new JComboBox(getLowerItems());
			upperLabel = new JLabel(SynevioLocales.getText2(keys[2], keys[0]));
			upperLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			lowerLabel = new JLabel(SynevioLocales.getText2(keys[2], keys[1]));
			lowerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			
			super.buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addHorizontalHeader(GroupLayout layout, ParallelGroup hGroup) {
		super.addHorizontalHeader(layout, hGroup);
		hGroup.addComponent(lowerLabel);
		hGroup.addComponent(upperLabel);
	}

	@Override
	public void addHorizontalFooter(GroupLayout layout, ParallelGroup hGroup) {
		super.addHorizontalFooter(layout, hGroup);
		hGroup.addComponent(lowerCombo);
		hGroup.addComponent(upperCombo);
	}

	@Override
	public void addVerticalHeader(GroupLayout layout, SequentialGroup vGroup) {
		super.addVerticalHeader(layout, vGroup);
	}

	@Override
	public void addVerticalParam(GroupLayout layout, SequentialGroup vGroup, String param) {
		super.addVerticalParam(layout, vGroup, param);
		// เพิ่มแถวตัวเลือก upper, lower ต่อจากพารามิเตอร์ที่ตรงกัน (ถ้ามี)
		boolean matches = (param.equals(keys[5]));
		if (!ParamsInd.sEnabled) {
			if (matches) {
				vGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
				addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(upperLabel).addComponent(upperCombo));
			}
			matches = (param.equals(keys[4]));
		}
		if (matches) {
			vGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
			addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(lowerLabel).addComponent(lowerCombo));
		}
	}

	@Override
	public void addVerticalFooter(GroupLayout layout, SequentialGroup vGroup) {
		super.addVerticalFooter(layout, vGroup);
	}

	@Override
	public void addVerticalTail(GroupLayout layout, SequentialGroup vGroup) {
		super.addVerticalTail(layout, vGroup);
	}

	@Override
	public void layoutExtra(GroupLayout layout, SequentialGroup vGroup) {
		super.layoutExtra(layout, vGroup);
	}

	/**
	 * แสดงค่าเดิมของสัญญาณ
	 */
	@Override
	public void populate() {
		super.populate();
		// Stored values go to selectValue together with sideValues, the same table applyChanges
		// uses to turn a position back into a value.
		selectValue(upperCombo, sideValues, signal4.<Double>getParamValue(keys[9]));
		selectValue(lowerCombo, sideValues, signal4.<Double>getParamValue(keys[7]));
	}
	
	@Override
	public boolean checkValue() {
		final boolean enabledFlag = ParamsInd.sEnabled;
		boolean result = super.checkValue();
		if (!enabledFlag) {
			if (result) {
				String message = null;
				if (!enabledFlag) {
					if (message == null) {
						return true;
					} else {
						JOptionPane.showMessageDialog(this, message, SynevioLocales.getText(keys[6]),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void applyChanges() {
		super.applyChanges();
		// The selected position picks the stored number, e.g. position 2 writes -1.0.
		double value = sideValues[upperCombo.getSelectedIndex()];
		signal4.setParamValue(keys[9], value);
		value = sideValues[lowerCombo.getSelectedIndex()];
		signal4.setParamValue(keys[7], value);
	}

}
