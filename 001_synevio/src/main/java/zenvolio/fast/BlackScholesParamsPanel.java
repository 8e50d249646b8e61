/*
 * Swing form that edits a ParamsIndBlackScholes73. It offers text fields for strike price,
 * volatility, days to expiration and interest rate, plus a line-width combo and a palette-colour
 * combo. The constructor builds the widgets in initComponents and then copies the current values
 * into them with populate. Later, applyChanges reads the widgets back into the same params object:
 * it parses each text field with the inherited readDoubleField and maps the width combo's index
 * through the inherited codes array. Label texts come from the static texts table, decoded once at
 * class initialisation and resolved through SynevioLocales.getText2.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;

@SuppressWarnings( "unused" )
public class BlackScholesParamsPanel extends ParamsInputPanel
{
	private static final long serialVersionUID = 1L;
	
	private JLabel strikePriceLabel;
	private JTextField strikePriceField;
	private JLabel volatilityLabel;
	private JTextField volatilityField;
	private JLabel daysToExpirationLabel;
	private JTextField daysToExpirationField;
	private JLabel interestRateLabel;
	private JTextField interestRateField;
	private JComboBox lineColorCombo;
	private JLabel lineColorLabel;
	private JLabel lineWidthLabel;
	private JComboBox lineWidthCombo;

	/**
	 * Same object that was passed to super, kept here with its concrete type so populate and
	 * applyChanges can reach the Black-Scholes fields directly.
	 */
	ParamsIndBlackScholes73 params;
	
	public BlackScholesParamsPanel( ParamsChartWindow win, ParamsChartTab tab, ParamsIndBlackScholes73 params )
	{
		super( win, tab, params );
		this.params = params;
		// initComponents must run before populate, because populate writes into the fields and
		// combos that initComponents creates; swapping the two calls would reach null fields.
		initComponents();
		populate();
	}
	
	private void initComponents()
	{
		// Any exception while building is printed and swallowed, so the constructor still goes on
		// to populate.
		try
		{
            // One palette array feeds the colour combo's model, so its items are the palette's
            // Color objects and applyChanges can cast the selection back to Color.
            final Color[] colorPalette = ColorCellRenderer.getPaletteColors();
            GroupLayout thisLayout = new GroupLayout(this);
            this.setLayout(thisLayout);
            {
            	strikePriceField = new JTextField();
            	strikePriceLabel = new JLabel();
            	// Every label here passes texts[1] as the first getText2 argument and a per-row
            	// entry as the second; the indices do not follow row order, e.g. strike price uses
            	// 6 and volatility 3.
            	strikePriceLabel.setText(  SynevioLocales.getText2( texts[1], texts[6] ));
            	strikePriceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	volatilityField = new JTextField();
            	volatilityLabel = new JLabel();
            	volatilityLabel.setText( SynevioLocales.getText2( texts[1], texts[3] ) );
            	volatilityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	daysToExpirationField = new JTextField();
            	daysToExpirationLabel = new JLabel();
            	daysToExpirationLabel.setText( SynevioLocales.getText2( texts[1], texts[5] ) );
            	daysToExpirationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	interestRateField = new JTextField();
            	interestRateLabel = new JLabel();
            	interestRateLabel.setText( SynevioLocales.getText2( texts[1], texts[7] ) );
            	interestRateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	lineWidthLabel = new JLabel();
            	lineWidthLabel.setText( SynevioLocales.getText2( texts[1], texts[4] ) );
            	lineWidthLabel.setBounds(14, 154, 119, 28);
            	lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
            	// Width choices are the inherited getLocalNames list; their positions must line up
            	// with the inherited codes array, since populate and applyChanges convert between
            	// index and code through it.
            	ComboBoxModel lineWidthComboModel = 
            new DefaultComboBoxModel( getLocalNames() );
            	lineWidthCombo = new JComboBox();
            	lineWidthCombo.setModel(lineWidthComboModel);
            	lineWidthCombo.setBounds(140, 154, 301, 28);
            	lineWidthCombo.setEditable(false);
            }
            {
                lineColorLabel = new JLabel();
                lineColorLabel.setText( SynevioLocales.getText2( texts[1], texts[2] ) );
                lineColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                lineColorLabel.setBounds(14, 189, 119, 28);
            }
            {
            	ComboBoxModel lineColorComboModel = 
            	    new DefaultComboBoxModel( colorPalette );
            	lineColorCombo = new JComboBox();
            	lineColorCombo.setModel(lineColorComboModel);
            	lineColorCombo.setBounds(140, 189, 301, 28);
            	applyRenderer( lineColorCombo );
            }
            {
            	lineColorLabel = new JLabel();
            	lineColorLabel.setText( SynevioLocales.getText2( texts[1], texts[0] ) );
            	lineColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            	lineColorLabel.setBounds(14, 189, 119, 28);
            }
            setIgnoreRepaint(false);

            // With automatic gaps switched off, spacing comes only from the explicit
            // addContainerGap and addPreferredGap calls below.
            thisLayout.setAutoCreateContainerGaps(false);
            thisLayout.setAutoCreateGaps(false);
            	          
            // Horizontally there are two columns: labels in a TRAILING group so their right edges
            // line up against the editors, a related gap, then the editors in a LEADING group so
            // their left edges line up. Membership here sets the column only; row order comes from
            // the vertical group.
            thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
            		.addContainerGap()
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            				.addComponent(strikePriceLabel)
            				.addComponent(volatilityLabel)
            				.addComponent(daysToExpirationLabel)
            				.addComponent(interestRateLabel)
            				.addComponent( lineWidthLabel )
            				.addComponent(lineColorLabel)
            				.addComponent(lineColorLabel)
            				)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            		.addComponent(strikePriceField)
            		.addComponent(volatilityField)
            		.addComponent(daysToExpirationField)
            		.addComponent(interestRateField)
            		.addComponent(lineWidthCombo)
            		.addComponent(lineColorCombo)
            		.addComponent(lineColorLabel))
            			.addContainerGap());
            
            // Vertically each row is a BASELINE group pairing a label with its editor so their
            // text lines up, rows are separated by UNRELATED gaps, and this sequence fixes
            // top-to-bottom order: strike, volatility, days, rate, width, colour.
            thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
            		.addContainerGap()
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            		.addComponent(strikePriceLabel)
            		.addComponent(strikePriceField)
            		)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            				.addComponent(volatilityLabel)
            				.addComponent(volatilityField)
            				)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            				.addComponent(daysToExpirationLabel)
            				.addComponent(daysToExpirationField))
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    		.addComponent(interestRateLabel)
                    		.addComponent(interestRateField)
            		)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    		.addComponent(lineWidthLabel)
                    		.addComponent(lineWidthCombo)
            		)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    		.addComponent(lineColorLabel)
                    		.addComponent(lineColorCombo)
            		)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            		.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            		)
            		.addContainerGap());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void populate()
	{
		// Selects the width entry whose code equals mLineWidth, using the same codes array that
		// applyChanges indexes.
		selectIndexCode( lineWidthCombo, codes,  params.mLineWidth );
		// Concatenating with an empty string turns each numeric value into its default Java string
		// form, which readDoubleField parses back in applyChanges.
		strikePriceField.setText( params.mStrikePrice + "" );
		volatilityField.setText( params.mVolatility + "" );
		daysToExpirationField.setText( params.mDaysToExpiration + "" );
		interestRateField.setText( params.mInterestRate + "" );
		ColorCellRenderer.selectColor(   params.mLineColor, lineColorCombo );
	}

	@Override
	public boolean checkValue()
	{
		// No check is made, so this panel never blocks its values from being applied.
		return true;
	}

	@Override
	public void applyChanges()
	{
		// The selected position is turned back into a width code through codes; a selection is
		// needed, since JComboBox reports -1 when nothing is selected.
		params.mLineWidth = codes[ lineWidthCombo.getSelectedIndex() ];
		params.mStrikePrice = readDoubleField( strikePriceField );
		params.mVolatility = readDoubleField( volatilityField );
		params.mDaysToExpiration = readDoubleField( daysToExpirationField );
		params.mInterestRate = readDoubleField( interestRateField );
		// The cast holds because the model contains only palette Color objects and the combo is
		// left at its default non-editable state.
		params.mLineColor = (Color) lineColorCombo.getSelectedItem();
	}
	
	/**
	 * Filled by the static initializer, so each entry is decoded once; the index noted beside each
	 * entry is the one used in initComponents.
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
	};

	// Texts are stored XOR-encoded with a repeating five-value key
	private static String decode( String encoded )
	{
		// Each character is XORed with the key picked by its position modulo 5, so position 7 uses
		// the same key as position 2; because XOR undoes itself, the same routine both encodes and
		// decodes.
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0: key = 56; break;
				case 1: key = 38; break;
				case 2: key = 103; break;
				case 3: key = 102; break;
				default: key = 102; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern makes identical decoded texts share one String instance.
		return new String( chars ).intern();
	}
}
