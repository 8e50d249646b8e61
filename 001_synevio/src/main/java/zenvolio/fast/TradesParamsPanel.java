/*
 * Swing form that edits a ParamsIndTrades: checkboxes for showing trades, average price, position,
 * profit and inclusion in scaling, icon selectors for long and short signals, an icon-position
 * combo, and palette combos for long and short position colours. The constructor builds the
 * controls in initComponents, which also registers a CheckboxEnableListener on the show-trades
 * checkbox, then copies the current values in with populate; applyChanges copies them back into
 * the same object. The icon-position value is translated differently depending on the static flag
 * ParamsInd.sEnabled. Static package accessors expose the show-trades checkbox and the icon
 * controls to other classes in the package.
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
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;
import zenvolio.gui.IconSelector;
import zenvolio.gui.SignalIcon;
import zenvolio.gui.SignalIconSets;

@SuppressWarnings( "unused" )
public class TradesParamsPanel extends ParamsInputPanel
{
	private static final long serialVersionUID = 1L;
	
	private JLabel longColorLabel;
	private JLabel shortColorLabel;
	private JComboBox longColorCombo;
	private JComboBox shortColorCombo;
	private JLabel iconPositionLabel;
	private JComboBox iconPositionCombo;
	private JLabel showTradesLabel;
	private JCheckBox showTradesCheckBox;
	private JLabel showAvgPriceLabel;
	private JCheckBox showAvgPriceCheckBox;
	private JLabel includeInScalingLabel;
	private JCheckBox includeInScalingCheckBox;
	private JLabel showPositionLabel;
	private JCheckBox showPositionCheckBox;
	private JLabel showProfitLabel;
	private JCheckBox showProfitCheckBox;
	private JLabel iconLongLabel;
	private JLabel iconShortLabel;
	private IconSelector<SignalIcon.Code> iconLongChooser;
	private IconSelector<SignalIcon.Code> iconShortChooser;

	/**
	 * The params object also handed to super, kept with its concrete type for populate and
	 * applyChanges.
	 */
	ParamsIndTrades trades;
	
	public TradesParamsPanel( ParamsChartWindow win, ParamsChartTab tab, ParamsIndTrades trades )
	{
		super( win, tab, trades );
		this.trades = trades;
		// initComponents must come first: populate writes into the controls it creates, and the
		// show-trades listener it attaches is already live when populate sets that checkbox.
		initComponents();
		populate();
	}
	
	private void initComponents()
	{
		// An exception while building is printed and swallowed; the constructor still proceeds to
		// populate.
		try
		{
            // A single palette array backs both colour combos, so both list the same Color objects
            // and applyChanges can cast either selection to Color.
            final Color[] colorPalette = ColorCellRenderer.getPaletteColors();
            GroupLayout thisLayout = new GroupLayout(this);
            this.setLayout(thisLayout);
            {
				// Checkboxes carry no text of their own; each row's meaning is shown by the
				// right-aligned label beside it.
				includeInScalingCheckBox = new JCheckBox("");
    			includeInScalingLabel = new JLabel();
    			// Most labels pass texts[2] as the first getText2 argument with a per-row entry as
    			// the second; the icon-position label is the one that uses texts[9] instead.
    			includeInScalingLabel.setText(  SynevioLocales.getText2( texts[2], texts[5] ));
    			includeInScalingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	showTradesLabel = new JLabel();
            	showTradesLabel.setText( SynevioLocales.getText2( texts[2], texts[6] ) );
            	showTradesLabel.setBounds(7, 154, 126, 28);
            	showTradesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	showTradesCheckBox = new JCheckBox();
            	showTradesCheckBox.setText("");
            	showTradesCheckBox.setBounds(49, 448, 126, 28);
            	showTradesCheckBox.setSize(21, 20);
            }

            {
            	showAvgPriceLabel = new JLabel();
            	showAvgPriceLabel.setText( SynevioLocales.getText2( texts[2], texts[10] ) );
            	showAvgPriceLabel.setBounds(7, 154, 126, 28);
            	showAvgPriceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	showAvgPriceCheckBox = new JCheckBox();
            	showAvgPriceCheckBox.setText("");
            	showAvgPriceCheckBox.setBounds(49, 448, 126, 28);
            	showAvgPriceCheckBox.setSize(21, 20);
            }
            {
            	showPositionLabel = new JLabel();
            	showPositionLabel.setText( SynevioLocales.getText2( texts[2], texts[1] ) );
            	showPositionLabel.setBounds(7, 154, 126, 28);
            	showPositionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	showPositionCheckBox = new JCheckBox();
            	showPositionCheckBox.setText("");
            	showPositionCheckBox.setBounds(49, 448, 126, 28);
            	showPositionCheckBox.setSize(21, 20);
            }            
            {
            	showProfitLabel = new JLabel();
            	showProfitLabel.setText( SynevioLocales.getText2( texts[2], texts[8] ) );
            	showProfitLabel.setBounds(7, 154, 126, 28);
            	showProfitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	showProfitCheckBox = new JCheckBox();
            	showProfitCheckBox.setText("");
            	showProfitCheckBox.setBounds(49, 448, 126, 28);
            	showProfitCheckBox.setSize(21, 20);
            }

            {
                longColorLabel = new JLabel();
                longColorLabel.setText( SynevioLocales.getText2( texts[2], texts[3] ));
                longColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                longColorLabel.setBounds(14, 294, 119, 28);
            }
            {
            	ComboBoxModel longColorComboModel = 
            	    new DefaultComboBoxModel( colorPalette );
            	longColorCombo = new JComboBox();
            	longColorCombo.setModel(longColorComboModel);
            	longColorCombo.setBounds(140, 294, 301, 28);
            	longColorCombo.setSize(183, 20);
            	applyRenderer( longColorCombo );
            }
            {
            	shortColorLabel = new JLabel();
            	shortColorLabel.setText( SynevioLocales.getText2( texts[2], texts[7] ) );
            	shortColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            	shortColorLabel.setBounds(14, 294, 119, 28);
            }
            {
            	ComboBoxModel shortColorComboModel = 
            		new DefaultComboBoxModel( colorPalette );
            	shortColorCombo = new JComboBox();
            	shortColorCombo.setModel(shortColorComboModel);
            	shortColorCombo.setBounds(140, 294, 301, 28);
            	shortColorCombo.setSize(183, 20);
            	applyRenderer( shortColorCombo );
            }
            {
            	iconPositionLabel = new JLabel();
            	iconPositionLabel.setText( SynevioLocales.getText2( texts[9], texts[12] ));
            	iconPositionLabel.setBounds(7, 154, 126, 28);
            	iconPositionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	// Entries come from SignalSettingsPanel.getIconPositionNames; the selected index
            	// is what populate and applyChanges translate to and from mIconPosition.
            	iconPositionCombo = new JComboBox( SignalSettingsPanel.getIconPositionNames() );
            }
			{
				// Each chooser receives the icons of one signal set together with that set; long
				// and short use separate sets, and the chooser is typed by SignalIcon.Code,
				// matching what populate and applyChanges pass in and read out.
				iconLongChooser = new IconSelector<SignalIcon.Code>( SignalIconSets.getIcons( SignalIconSets.longIconSet ), SignalIconSets.longIconSet );
			}
            {
            	iconLongLabel = new JLabel();
            	iconLongLabel.setText( SynevioLocales.getText2( texts[2], texts[11] ) );
            	iconLongLabel.setBounds(7, 154, 126, 28);
            	iconLongLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
			{
				iconShortChooser = new IconSelector<SignalIcon.Code>( SignalIconSets.getIcons( SignalIconSets.shortIconSet ), SignalIconSets.shortIconSet );
			}
            {
            	iconShortLabel = new JLabel();
            	iconShortLabel.setText( SynevioLocales.getText2( texts[2], texts[4] ));
            	iconShortLabel.setBounds(7, 154, 126, 28);
            	iconShortLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            setIgnoreRepaint(false);

            // With automatic gaps off, spacing comes only from the explicit container and
            // preferred gaps below.
            thisLayout.setAutoCreateContainerGaps(false);
            thisLayout.setAutoCreateGaps(false);
            
            // Horizontally, labels form a TRAILING column so their right edges align, and the
            // controls a LEADING column after a related gap; order inside these groups does not
            // set the rows.
            thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
            		.addContainerGap()
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            				.addComponent(showTradesLabel)
            				.addComponent(iconLongLabel)
            				.addComponent(iconShortLabel)
            				.addComponent(iconPositionLabel)
            				.addComponent(showAvgPriceLabel)
            				.addComponent(showPositionLabel)
            				.addComponent(showProfitLabel)
            				.addComponent(longColorLabel)
            				.addComponent(includeInScalingLabel)
            				.addComponent(shortColorLabel)
            				)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            		.addComponent(showTradesCheckBox)
            		.addComponent(iconLongChooser)
					.addComponent(iconShortChooser)
            		.addComponent(iconPositionCombo)
            		.addComponent(showAvgPriceCheckBox)
            		.addComponent(showPositionCheckBox)
            		.addComponent(showProfitCheckBox)
            		.addComponent(longColorCombo)
            		.addComponent(includeInScalingCheckBox)
            		.addComponent(shortColorCombo))
            			.addContainerGap());
            
            // Vertically each row is a BASELINE pair of label and control separated by UNRELATED
            // gaps, and this sequence fixes the row order: show trades, long icon, short icon,
            // icon position, average price, position, profit, long colour, short colour, include
            // in scaling.
            thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
            		.addContainerGap()
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            		.addComponent(showTradesLabel)
            		.addComponent(showTradesCheckBox)
            		)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            				.addComponent(iconLongLabel)
            				.addComponent(iconLongChooser)
            				)
            				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            						.addComponent(iconShortLabel)
                    				.addComponent(iconShortChooser)
            						)
            						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            						.addComponent(iconPositionLabel)
            						.addComponent(iconPositionCombo))
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    		.addComponent(showAvgPriceLabel)
                    		.addComponent(showAvgPriceCheckBox)
            		)
                    		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            		.addComponent(showPositionLabel)
                            		.addComponent(showPositionCheckBox)
                    		)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(showProfitLabel)
                                    .addComponent(showProfitCheckBox)
                            )
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            				    .addComponent(longColorLabel)
            				    .addComponent(longColorCombo)
            		)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            				.addComponent(shortColorLabel)
            				.addComponent(shortColorCombo)
            		)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            				.addComponent(includeInScalingLabel)
            				.addComponent(includeInScalingCheckBox)
            		)
            		.addContainerGap());
            
            // Added before populate runs, so populate's setSelected fires this listener when
            // mShowTrades is true, because a new JCheckBox starts unchecked and setSelected only
            // fires on a state change.
            showTradesCheckBox.addItemListener( new CheckboxEnableListener( this ) );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void populate()
	{
		// ColorCellRenderer.selectColor is given the stored colour and the combo in which the
		// matching palette entry should be chosen.
		ColorCellRenderer.selectColor(   trades.mColorPositionLong, longColorCombo );
		ColorCellRenderer.selectColor(   trades.mColorPositionShort, shortColorCombo );
		showTradesCheckBox.setSelected( trades.mShowTrades );
		showPositionCheckBox.setSelected( trades.mShowPosition );
		showProfitCheckBox.setSelected( trades.mShowProfit );
		showAvgPriceCheckBox.setSelected( trades.mShowAvgPrice );
		iconLongChooser.setSelectedIcon( trades.mIconLong );
		iconShortChooser.setSelectedIcon( trades.mIconShort );
		// With sEnabled the stored value is used directly as the combo index. Otherwise only 1
		// keeps index 1 and every other value shows as index 0; e.g. a stored 2 shows index 0,
		// which applyChanges writes back as 2.
		iconPositionCombo.setSelectedIndex( ParamsInd.sEnabled ? trades.mIconPosition : trades.mIconPosition == 1 ? 1 : 0 );
		includeInScalingCheckBox.setSelected( trades.mIncludeInScaling );
	}

	@Override
	public boolean checkValue()
	{
		String errMsg = null;
		if( !ParamsInd.sEnabled )
		{
			if( errMsg == null )
				return true;
			// The dialog title comes from texts[0] through SynevioLocales.getText, not the
			// getText2 lookup used for labels.
			JOptionPane.showMessageDialog(this, errMsg, SynevioLocales.getText( texts[0] ), JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	@Override
	public void applyChanges()
	{
		// Both casts hold because each colour model contains only palette Color objects and the
		// combos stay at their default non-editable state.
		trades.mColorPositionLong = (Color) longColorCombo.getSelectedItem();
		trades.mColorPositionShort = (Color) shortColorCombo.getSelectedItem();
		trades.mIconLong = iconLongChooser.getSelectedIcon();
		trades.mIconShort = iconShortChooser.getSelectedIcon();
		trades.mShowTrades = showTradesCheckBox.isSelected();
		trades.mShowPosition = showPositionCheckBox.isSelected();
		trades.mShowProfit = showProfitCheckBox.isSelected();
		trades.mShowAvgPrice = showAvgPriceCheckBox.isSelected();
		// Inverse of the mapping in populate: with sEnabled the index is stored as is; otherwise
		// index 0 stores 2 and any other index stores 1, so a stored 0 read in as index 0 comes
		// back as 2.
		trades.mIconPosition = ParamsInd.sEnabled ? iconPositionCombo.getSelectedIndex() : iconPositionCombo.getSelectedIndex() == 0 ? 2 : 1;
		trades.mIncludeInScaling = includeInScalingCheckBox.isSelected();
	}
	
	/**
	 * These static package-level accessors hand the private controls to other classes in the
	 * package that hold a panel instance.
	 */
	static JCheckBox getShowTradesCheckbox( TradesParamsPanel panel )
	{
		return panel.showTradesCheckBox;
	}

	static JLabel getIconLongLabel( TradesParamsPanel panel )
	{
		return panel.iconLongLabel;
	}

	static IconSelector<SignalIcon.Code> getIconLongChooser( TradesParamsPanel panel )
	{
		return panel.iconLongChooser;
	}

	static JLabel getIconShortLabel( TradesParamsPanel panel )
	{
		return panel.iconShortLabel;
	}

	static IconSelector<SignalIcon.Code> getIconShortChooser( TradesParamsPanel panel )
	{
		return panel.iconShortChooser;
	}

	static JLabel getIconPositionLabel( TradesParamsPanel panel )
	{
		return panel.iconPositionLabel;
	}

	static JComboBox getIconPositionCombo( TradesParamsPanel panel )
	{
		return panel.iconPositionCombo;
	}

	/**
	 * Decoded once by the static initializer; entry 2 is the first getText2 argument for most
	 * labels, the icon-position label uses entries 9 and 12, and entry 0 titles the error dialog.
	 */
	private static final String[] texts = { // !Formatter
			decode( "" ), // 0
			decode( "" ), // 1
			decode( "" ), // 2
			decode( "" ), // 3
			decode( "" ), // 4
			decode( "" ), // 5
			decode( "" ), // 6
			decode( "" ), // 7
			decode( "" ), // 8
			decode( "" ), // 9
			decode( "" ), // 10
			decode( "" ), // 11
			decode( "" ), // 12
	};

	// Texts are stored XOR-encoded with a repeating five-value key
	private static String decode( String encoded )
	{
		// Each character is XORed with the key for its position modulo 5, so positions 0, 5 and 10
		// share a key; XOR reverses itself, so one routine serves both directions. The keys here
		// differ from those in BlackScholesParamsPanel, so text encoded for one class does not
		// decode in the other.
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0: key = 100; break;
				case 1: key = 58; break;
				case 2: key = 43; break;
				case 3: key = 32; break;
				default: key = 62; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern lets equal decoded strings share one instance.
		return new String( chars ).intern();
	}
}
