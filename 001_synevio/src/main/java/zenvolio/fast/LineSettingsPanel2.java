/*
 * Swing panel that edits a ParamsIndLine's width, color, forward extension and offset. The
 * constructor builds the controls, and populate then copies the line's fields into them.
 * checkValue validates the offset entry, and applyChanges writes the controls back into the line.
 * The offset check box drives updateOffsetState, which either enables the offset combo and refills
 * it from the stored offset, or blanks and disables it. Label texts and offset presets come from
 * the TEXTS table, which is filled once by decode when the class loads.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;
import java.awt.event.ItemEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;

public class LineSettingsPanel2 extends ParamsInputPanel{
	private static final long serialVersionUID = 1L;
	
	private JLabel widthLabel;
	private JComboBox widthCombo;
	private JComboBox colorCombo;
	private JLabel colorLabel;
	private JCheckBox extendCheckBox;
	/**
	 * Same object as the ind passed to the superclass, kept with its concrete type so its fields
	 * can be read and written directly.
	 */
	ParamsIndLine line;
	private JLabel extendLabel;
	private JLabel offsetCheckLabel;
	private JCheckBox offsetCheckBox;
	private JLabel offsetLabel;
	private JComboBox offsetCombo;

	public LineSettingsPanel2(ParamsChartWindow paramsWindow, ParamsChartTab paramsTab, ParamsIndLine ind) {
		super(paramsWindow, paramsTab, ind);	
		line=ind;
		// populate must run after initComponents, because it writes into the combos and check
		// boxes that initComponents creates.
		initComponents();
		populate();
	}
	private void initComponents() {		
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			
			{
				offsetCheckLabel = new JLabel();
				// Each label gets its text from getText2, with TEXTS[4] as the first argument and
				// a label-specific entry as the second.
				offsetCheckLabel.setText(SynevioLocales.getText2(TEXTS[4],TEXTS[9]));
				offsetCheckLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				offsetLabel = new JLabel();
				offsetLabel.setText(SynevioLocales.getText2(TEXTS[4],TEXTS[3]));
				offsetLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				offsetCombo = new JComboBox(
								new String[] { TEXTS[7], TEXTS[8], TEXTS[5], TEXTS[0], TEXTS[10] });
				// Editable, so a value outside the preset entries can be typed; applyChanges reads
				// it back with readDoubleValue.
				offsetCombo.setEditable(true);
			}
			{
				offsetCheckBox = new JCheckBox();
				offsetCheckBox.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						offsetCheckBoxItemStateChanged(evt);
					}
				});
			}
			{
				extendLabel = new JLabel();
				extendLabel.setText(SynevioLocales.getText2(TEXTS[4], TEXTS[2]));
				extendLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				colorLabel = new JLabel();
				colorLabel.setText(SynevioLocales.getText2(TEXTS[4], TEXTS[6]));
				colorLabel.setBounds(28, 259, 105, 28);
				colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				Color[] colors=ColorCellRenderer.getPaletteColors();
				// The model holds the palette Color objects themselves, which lets applyChanges
				// cast the selected item straight to Color.
				ComboBoxModel colorComboModel = new DefaultComboBoxModel(colors);
				colorCombo = new JComboBox();
				colorCombo.setModel(colorComboModel);
				colorCombo.setBounds(140, 259, 301, 28);
			}
			applyRenderer(colorCombo);		
			{
				// Entries are matched to codes by position: populate picks the index whose code
				// equals the stored width, and applyChanges reads codes at the selected index.
				ComboBoxModel widthComboModel = 
						new DefaultComboBoxModel(
								getLocalNames());
				widthCombo = new JComboBox();
				widthCombo.setModel(widthComboModel);
				widthCombo.setBounds(140, 189, 301, 28);
			}
			{
				widthLabel = new JLabel();
				widthLabel.setText(SynevioLocales.getText2(TEXTS[4], TEXTS[1]));
				widthLabel.setBounds(14, 189, 119, 28);
				widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				extendCheckBox = new JCheckBox();
			}
            setIgnoreRepaint(false);
			{
				thisLayout.setAutoCreateContainerGaps(false);			
				thisLayout.setAutoCreateGaps(false);
				thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(thisLayout.createParallelGroup(Alignment.TRAILING)	
						.addComponent(widthLabel)				
						.addComponent(extendLabel)				
						.addComponent(colorLabel)		
						.addComponent(offsetCheckLabel)		
						.addComponent(offsetLabel)				
					)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(thisLayout.createParallelGroup(Alignment.LEADING)						
						.addComponent(widthCombo)
						.addComponent(colorCombo)
						.addComponent(extendCheckBox)
						.addComponent(offsetCheckBox)
						.addComponent(offsetCombo)
					)
					.addContainerGap()
				);
				// One baseline-aligned row per setting, top to bottom: width, color, extend,
				// offset switch, offset value.
				thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(widthCombo)
						.addComponent(widthLabel)
					)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(colorCombo)	
						.addComponent(colorLabel)				
					)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(extendCheckBox)
						.addComponent(extendLabel)				
					)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(offsetCheckBox)
						.addComponent(offsetCheckLabel)
					)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(offsetCombo)
						.addComponent(offsetLabel)
					)
					.addContainerGap()
				);
			}
		} catch (Exception e) {
			// An exception while building is only printed, so construction goes on and populate
			// runs against whatever was created.
			e.printStackTrace();
		}
		
	}

	private void offsetCheckBoxItemStateChanged(ItemEvent evt) {
		updateOffsetState(offsetCheckBox.isSelected());
	}

	/**
	 * Turning the offset on refills the combo from line.mOffset, the stored value, so text typed
	 * before unticking is not kept; turning it off blanks and disables the combo.
	 */
	public void updateOffsetState(boolean offsetCheckiBoxSelected) {
		if(offsetCheckiBoxSelected){
			offsetCombo.setEnabled(true);
			offsetCombo.setSelectedItem(""+line.mOffset);
		}else{
			offsetCombo.setSelectedItem("");
			offsetCombo.setEnabled(false);
		}
		offsetLabel.setEnabled(offsetCheckiBoxSelected);
	}
	@Override
	public void populate() {
		// Index 0 stays selected as the fallback when no code matches mLineWidth.
		widthCombo.setSelectedIndex(0);
		for(int i=0;i<codes.length;i++){ 
			if(codes[i]==line.mLineWidth){
				widthCombo.setSelectedIndex(i);
				break;
			}
		}
		ColorCellRenderer.selectColor(line.mLineColor, colorCombo);
		extendCheckBox.setSelected(line.mExtendLineForward!=0);
		// An offset of 0.0 means no offset: a stored 2.5 ticks the box and shows "2.5", while 0.0
		// leaves it unticked and updateOffsetState blanks and disables the combo.
		offsetCheckBox.setSelected(line.mOffset!=0.0);		
		offsetCombo.setSelectedItem(""+line.mOffset);
		updateOffsetState(offsetCheckBox.isSelected());
	}

	@Override
	public boolean checkValue() {
		String []strs=null;
		// The offset is range-checked between 0.00001 and 3000000.0 only while its box is ticked;
		// an unticked offset skips the check.
		if(offsetCheckBox.isSelected()){
			if(!checkDoubleComboRange(offsetCombo,0.00001,3000000.0,TEXTS[11])){return false;}}
		if(strs!=null){
			JOptionPane.showMessageDialog(this,strs,SynevioLocales.getText(TEXTS[12]),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	@Override
	public void applyChanges() {
		line.mLineWidth=codes[widthCombo.getSelectedIndex()];
		line.mLineColor=(Color)colorCombo.getSelectedItem();
		// Extension is stored as 10000 or 0, and populate treats any non-zero value as ticked.
		line.mExtendLineForward=(extendCheckBox.isSelected()?10000:0)   ;
		// An unticked offset is saved as 0.0, which populate reads back as unticked.
		line.mOffset=offsetCheckBox.isSelected()?readDoubleValue(offsetCombo):0.0;
	}

	private static final String[] TEXTS;
	static{
		// Thirteen entries, decoded once when the class loads and used by index for the labels,
		// offset presets and messages above.
		String[] encoded=new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};
		TEXTS=new String[encoded.length];
		for(int i=0;i<encoded.length;i++){
			TEXTS[i]=decode(encoded[i]);
		}
	}

	// Undoes the repeating five-value XOR mask applied to the string table.
	private static String decode(String s) {
		char[] chars=s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0: key=117; break;
				case 1: key=113; break;
				case 2: key=112; break;
				case 3: key=6; break;
				default: key=21; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
}
