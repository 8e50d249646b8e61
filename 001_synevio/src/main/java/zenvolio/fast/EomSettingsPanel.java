/*
 * Settings panel for an EOM indicator's period, line width and line color, built on
 * ParamsInputPanel's helpers. The constructor builds the widgets and then copies the current
 * values into them. checkValue range-checks the period, and applyChanges writes all three values
 * back into the same params object the panel was given. Line widths travel as codes: the width
 * combo lists getLocalNames(), and the inherited codes array maps each row back to a width value,
 * so both must share order and length.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;

public class EomSettingsPanel extends ParamsInputPanel {
	
	private static final long serialVersionUID = 1L;
	private JLabel widthLabel;
	private JLabel colorLabel;
	private JComboBox colorCombo;
	private JComboBox widthCombo;
	private JComboBox periodCombo;
	private JLabel periodLabel;
	/**
	 * This is the same object passed to super, held with its EOM type so the period, width and
	 * color fields can be reached directly.
	 */
	ParamsIndEOM params;
	
	/**
	 * Choices for the editable period combo. Because the combo is editable, populate can show a
	 * stored period that is not in this list.
	 */
	public static String[] periods = { "", "", decode(""), decode(""), decode("") };
	
	private static final String strings[] = { decode(""), decode(""), decode(""), decode(""), decode("") };
	
	public EomSettingsPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndEOM params) {
		super(window, tab, params);
		this.params =params;
        // initComponents must run first, because populate writes into the combos it creates.
        initComponents();
        populate();
	}

	// XORs every character with a five-value repeating key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 20;
					break;
				default:
					mask = 124;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

	private void initComponents() {
        // Any exception while building is printed and not rethrown, so the constructor still goes
        // on to populate.
        try {
        	Color[] colors = ColorCellRenderer.getPaletteColors();
        	
            GroupLayout thisLayout = new GroupLayout(this);
            this.setLayout(thisLayout);
            
            colorCombo = new JComboBox();
        	// The items are the palette Color objects themselves, which lets applyChanges cast the
        	// selection straight back to Color.
        	ComboBoxModel colorComboModel = 
        		new DefaultComboBoxModel(colors);
        	colorCombo.setModel(colorComboModel);
        	colorCombo.setBounds(140, 294, 301, 28);
        	applyRenderer(colorCombo);
        	
            {
                periodLabel = new JLabel();
                // All three labels are looked up with the same first argument to getText2 and a
                // different second one.
                periodLabel.setText(SynevioLocales.getText2(strings[0], strings[2]));
                periodLabel.setBounds(7, 154, 126, 28);
                periodLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            
            periodCombo = new JComboBox(periods);
            periodCombo.setEditable(true);
            
            {
            	widthLabel = new JLabel();
            	widthLabel.setText(SynevioLocales.getText2(strings[0], strings[1]));
            	widthLabel.setBounds(14, 189, 119, 28);
            	widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
                ComboBoxModel lineWidthComboModel = new DefaultComboBoxModel(getLocalNames());
                widthCombo = new JComboBox();
                widthCombo.setModel(lineWidthComboModel);
                widthCombo.setBounds(140, 189, 301, 28);
            }
            
            {
            	colorLabel = new JLabel();
            	colorLabel.setText(SynevioLocales.getText2(strings[0], strings[3]));
            	colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            	colorLabel.setBounds(14, 294, 119, 28);
            }
            
            
            this.setIgnoreRepaint(false);
            
            thisLayout.setAutoCreateContainerGaps(false);
            thisLayout.setAutoCreateGaps(false);
            // Horizontally, the labels form one right-aligned column and the combos form a
            // left-aligned column beside it.
            thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(thisLayout.createParallelGroup(Alignment.TRAILING)
                	.addComponent(periodLabel)
                	.addComponent(colorLabel)
                    .addComponent(widthLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(thisLayout.createParallelGroup(Alignment.LEADING)
                	.addComponent(periodCombo)
                	.addComponent(colorCombo)
					.addComponent(widthCombo))
                .addContainerGap());
            // Vertically, the rows run period, color, width, separated by unrelated-size gaps, and
            // each row is aligned on the text baseline.
            thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
                	.addComponent(periodLabel)
                	.addComponent(periodCombo))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
                	.addComponent(colorCombo)
                	.addComponent(colorLabel))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
                	.addComponent(widthLabel)
                	.addComponent(widthCombo))
                .addContainerGap());
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
	
    @Override
    public void populate() {
 	   // Selects the width row whose code matches the stored width, and shows the period as its
 	   // decimal text.
 	   selectIndexCode(widthCombo, codes, params.mLineWidth);
       periodCombo.setSelectedItem(""+params.mPeriod);
	   ColorCellRenderer.selectColor(params.mLineColor, colorCombo);
    }
    
    @Override
    public boolean checkValue() {
        String msg = null;
        // checkIntComboRange receives the label text along with the bounds 0 and 300. With
        // sEnabled false, its result is returned unchanged.
        boolean isStart = checkIntComboRange(periodCombo, 0, 300, periodLabel.getText());
        
		if (!ParamsInd.sEnabled) {
			if (isStart) {
				if (msg != null) {
					JOptionPane.showMessageDialog(this, msg, SynevioLocales.getText(strings[4]), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				return true;
			}
			isStart = false;
		}
		
		return isStart;
    }
   
    @Override
    public void applyChanges() {
        // A width row must be selected, because an index of -1 would fail the codes lookup. The
        // period text is converted by the inherited readIndex.
        params.mLineWidth = codes[widthCombo.getSelectedIndex()];
        params.mPeriod = readIndex(periodCombo);
        params.mLineColor = (Color)colorCombo.getSelectedItem();
    }
}
