/*
 * Edits a MACD indicator's settings. There are three editable bar-count combos (slow, fast,
 * difference smoothing), a bar-width combo and three color combos, each paired with a localized
 * label. The constructor builds the widgets and then fills them from the params object through
 * populate. checkValue validates the three bar counts, and applyChanges writes every widget back
 * into the same params. A GroupLayout places each label beside its combo, one row per setting.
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
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class MacdSettingsPanel extends ParamsInputPanel {

	private static final long	serialVersionUID	= 1L;
	private JComboBox			slowCombo;
	private JLabel slowLabel;
	private JComboBox			fastCombo;
	private JLabel fastLabel;
	private JComboBox diffSmoothCombo;
	private JLabel diffSmoothLabel;
	private JComboBox barWidthCombo;
	private JLabel barWidthLabel;
	private JComboBox histoColorCombo;
	private JLabel histoColorLabel;
	private JComboBox diffSmoothColorCombo;
	private JLabel diffSmoothColorLabel;
	private JComboBox diffColorCombo;
	private JLabel diffColorLabel;

	/**
	 * The same object is handed to the superclass. applyChanges mutates it in place, so callers
	 * see the edits without any return value.
	 */
	ParamsIndMACD		params;


	public MacdSettingsPanel ( ParamsChartWindow wnd, ParamsChartTab tab,
	ParamsIndMACD params )
	{
		super( wnd, tab, params );
		this.params = params;
		// populate reads the combos that initComponents creates, so this order is required.
		initComponents();
		populate();
	}


	private void initComponents ()
	{
		try {
			GroupLayout groupLayout = new GroupLayout( this );
			setLayout( groupLayout );

			diffColorLabel = new JLabel();
			// Every label text comes from getText2 with LABELS[10] as the first argument and a
			// per-field entry of LABELS as the second.
			diffColorLabel.setText( SynevioLocales.getText2( LABELS[10],
			LABELS[3] ) );
			diffColorLabel.setBounds(28, 259, 105, 28);
			diffColorLabel
			.setHorizontalAlignment( SwingConstants.TRAILING );

			// one palette shared by all three color combos
			Color[] colors = zenvolio.gui.ColorCellRenderer.getPaletteColors();
			// Each color combo gets its own DefaultComboBoxModel over the same array. The three
			// combos therefore list the same colors but keep independent selections.
			ComboBoxModel diffColorComboModel = new DefaultComboBoxModel(
					colors );
			diffColorCombo = new JComboBox();
			diffColorCombo.setModel( diffColorComboModel );
			diffColorCombo.setBounds(140, 259, 301, 28);
			applyRenderer( diffColorCombo );

			slowLabel = new JLabel();
			slowLabel.setText( SynevioLocales.getText2( LABELS[10],
			LABELS[9] ) );
			slowLabel.setBounds(7, 154, 126, 28);
			slowLabel.setHorizontalAlignment( SwingConstants.TRAILING );

			// The bar-count combos are editable, so the user can type a value outside the presets.
			// checkValue later limits the value to 1..300.
			slowCombo = new JComboBox( new String[ ] {
					LABELS[5], LABELS[12], LABELS[6]
			} );
			slowCombo.setEditable( true );

			fastLabel = new JLabel();
			fastLabel.setText( SynevioLocales.getText2( LABELS[10],
			LABELS[7] ) );
			fastLabel.setBounds(7, 154, 126, 28);
			fastLabel.setHorizontalAlignment( SwingConstants.TRAILING );

			// This combo's first preset is an empty string, placed ahead of the other two presets.
			fastCombo = new JComboBox( new String[ ] {
					"", LABELS[5], LABELS[1]
			} );
			fastCombo.setEditable( true );
			fastCombo.setMinimumSize( new Dimension( 0, 0 ) );

			diffSmoothLabel = new JLabel();
			diffSmoothLabel.setText( SynevioLocales.getText2( LABELS[10],
			LABELS[2] ) );
			diffSmoothLabel.setBounds(7, 154, 126, 28);
			diffSmoothLabel.setHorizontalAlignment( SwingConstants.TRAILING );

			diffSmoothCombo = new JComboBox( new String[ ] {
					"", LABELS[1]
			} );
			diffSmoothCombo.setEditable( true );

			// Bar-width entries come from getLocalNames(). populate and applyChanges map the
			// selected index into codes, so the two arrays must line up index for index.
			ComboBoxModel barWidthComboModel = new DefaultComboBoxModel(
					getLocalNames() );
			barWidthCombo = new JComboBox();
			barWidthCombo.setModel( barWidthComboModel );
			barWidthCombo.setBounds(140, 189, 301, 28);

			barWidthLabel = new JLabel();
			barWidthLabel.setText( SynevioLocales.getText2( LABELS[10],
			LABELS[4] ) );
			barWidthLabel.setBounds(14, 189, 119, 28);
			barWidthLabel.setHorizontalAlignment( SwingConstants.TRAILING );

			histoColorLabel = new JLabel();
			histoColorLabel.setText( SynevioLocales.getText2( LABELS[10],
			LABELS[8] ) );
			histoColorLabel
			.setHorizontalAlignment( SwingConstants.TRAILING );
			histoColorLabel.setBounds(14, 294, 119, 28);

			ComboBoxModel histoColorComboModel = new DefaultComboBoxModel(
					colors );
			histoColorCombo = new JComboBox();
			histoColorCombo.setModel( histoColorComboModel );
			histoColorCombo.setBounds(140, 294, 301, 28);
			// setSize replaces the 301x28 size given by setBounds just above with 162x20.
			histoColorCombo.setSize( 162, 20 );
			histoColorCombo.setAutoscrolls( true );
			histoColorCombo.setMinimumSize( new Dimension( 0, 0 ) );
			applyRenderer( histoColorCombo );

			diffSmoothColorLabel = new JLabel();
			diffSmoothColorLabel.setText( SynevioLocales.getText2(
			LABELS[10], LABELS[11] ) );
			diffSmoothColorLabel.setHorizontalAlignment( SwingConstants.TRAILING );
			diffSmoothColorLabel.setBounds(14, 294, 119, 28);

			ComboBoxModel diffSmoothColorComboModel = new DefaultComboBoxModel(
					colors );
			diffSmoothColorCombo = new JComboBox();
			diffSmoothColorCombo
			.setModel( diffSmoothColorComboModel );
			diffSmoothColorCombo.setBounds(140, 294, 301, 28);
			applyRenderer( diffSmoothColorCombo );
			setIgnoreRepaint( false );

			// Automatic gaps are off, so only the explicit container gaps and preferred gaps below
			// space the components.
			groupLayout.setAutoCreateGaps( false );
			groupLayout.setAutoCreateContainerGaps( false );
			// Horizontally the layout is a container gap, then a trailing-aligned column of all
			// seven labels, a related gap, a column of all seven combos, and a fixed 29-pixel
			// closing gap.
			groupLayout.setHorizontalGroup( groupLayout
					.createSequentialGroup( ).addContainerGap( )
					.addGroup( groupLayout
							.createParallelGroup( GroupLayout.Alignment.TRAILING )
							.addComponent( fastLabel ).addComponent( slowLabel )
							.addComponent( diffSmoothLabel )
							.addComponent( barWidthLabel )
							.addComponent( diffColorLabel )
							.addComponent( histoColorLabel )
							.addComponent( diffSmoothColorLabel ) )
							.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
							.addGroup( groupLayout
									.createParallelGroup( )
									.addComponent( fastCombo )
									.addComponent( slowCombo )
									.addComponent( diffSmoothCombo )
									.addComponent( barWidthCombo )
									.addComponent( diffColorCombo )
									.addComponent( histoColorCombo )
									.addComponent( diffSmoothColorCombo ) )
									.addContainerGap( 29, 29 ) );
			// Vertically there are seven baseline-aligned label/combo rows in the order fast,
			// slow, diff smoothing, bar width, diff color, histogram color and diff smoothing
			// color. Unrelated gaps separate the rows and an 18-pixel gap closes them. GroupLayout
			// needs every component in both the horizontal and vertical groups, so adding a widget
			// means adding it to both.
			groupLayout
					.setVerticalGroup( groupLayout
							.createSequentialGroup( )
							.addContainerGap( )
							.addGroup( groupLayout
									.createParallelGroup( GroupLayout.Alignment.BASELINE )
									.addComponent( fastCombo )
									.addComponent( fastLabel ) )
									.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
									.addGroup( groupLayout
											.createParallelGroup( GroupLayout.Alignment.BASELINE )
											.addComponent( slowCombo )
											.addComponent( slowLabel ) )
											.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
											.addGroup( groupLayout
													.createParallelGroup( GroupLayout.Alignment.BASELINE )
													.addComponent( diffSmoothCombo )
													.addComponent( diffSmoothLabel ) )
													.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
													.addGroup( groupLayout
															.createParallelGroup( GroupLayout.Alignment.BASELINE )
															.addComponent( barWidthCombo )
															.addComponent( barWidthLabel ) )
															.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
															.addGroup( groupLayout
																	.createParallelGroup( GroupLayout.Alignment.BASELINE )
																	.addComponent( diffColorCombo )
																	.addComponent( diffColorLabel ) )
																	.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
																	.addGroup( groupLayout
																			.createParallelGroup( GroupLayout.Alignment.BASELINE )
																			.addComponent( histoColorCombo )
																			.addComponent( histoColorLabel ) )
																			.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
																			.addGroup( groupLayout
																					.createParallelGroup( GroupLayout.Alignment.BASELINE )
																					.addComponent( diffSmoothColorCombo )
																					.addComponent( diffSmoothColorLabel ) )
																					.addContainerGap( 18, 18 ) );
		}
		catch (Exception e) {
			// The exception is printed and not rethrown, so the constructor still goes on to
			// populate.
			e.printStackTrace( );
		}
	}


	@Override
	public void populate ()
	{
		// mBarWidth is matched against codes, the same array that applyChanges indexes by the
		// selected position.
		selectIndexCode( barWidthCombo, codes, params.mBarWidth );

		// Counts are shown as strings; for example, mSlowBars 26 becomes "26". An editable
		// JComboBox accepts a selected item that is not among its presets, so any stored count
		// shows.
		slowCombo.setSelectedItem( params.mSlowBars + "" );
		fastCombo.setSelectedItem( params.mFastBars + "" );
		diffSmoothCombo.setSelectedItem( params.mDiffSmoothBars + "" );

		// Each stored color is pushed into its matching combo. The diff, histogram and
		// diff-smoothing pairs must not be swapped here or in applyChanges.
		zenvolio.gui.ColorCellRenderer
		.selectColor( params.mDiffColor, diffColorCombo );
		zenvolio.gui.ColorCellRenderer
		.selectColor( params.mHistoColor, histoColorCombo );
		zenvolio.gui.ColorCellRenderer.selectColor(
				params.mDiffSmoothColor, diffSmoothColorCombo );
	}


	@Override
	public boolean checkValue ()
	{
		String msg = null;
		// Checks run in the order slow, fast, smoothing and stop at the first field that fails.
		// Each field is limited to 1..300 and named by its label's current text.
		boolean result = checkIntComboRange( slowCombo, 1, 300, slowLabel.getText() );
		if (result)
			result = checkIntComboRange( fastCombo, 1, 300,
					fastLabel.getText() );
		if (result)
			result = checkIntComboRange( diffSmoothCombo, 1, 300,
					diffSmoothLabel.getText() );
		if (result && msg != null) {
			JOptionPane.showMessageDialog( this, msg,
					SynevioLocales.getText( LABELS[0] ),
					JOptionPane.ERROR_MESSAGE );
			result = false;
		}

		return result;
	}


	@Override
	public void applyChanges ()
	{
		// A bar-width selection is needed: getSelectedIndex returns -1 when nothing is selected,
		// and -1 is outside codes.
		params.mBarWidth = codes[ barWidthCombo.getSelectedIndex( ) ];
		// These three reads rely on checkValue having accepted the same three combos first.
		params.mSlowBars = readIndex( slowCombo );
		params.mFastBars = readIndex( fastCombo );
		params.mDiffSmoothBars = readIndex( diffSmoothCombo );
		// The cast holds because every color model was built from a Color array. With no
		// selection, getSelectedItem yields null and the field becomes null.
		params.mDiffColor = (Color) diffColorCombo.getSelectedItem( );

		params.mDiffSmoothColor = (Color) diffSmoothColorCombo
				.getSelectedItem( );
		params.mHistoColor = (Color) histoColorCombo.getSelectedItem( );
	}

	/**
	 * Thirteen strings filled by the static block below. Indices 0 through 12 are each used
	 * somewhere in this panel.
	 */
	private final static String[] LABELS;

	// labels are kept XOR-encoded and decoded once when the class loads
	static {
		String[ ] encoded = new String[ ] {
			"", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		LABELS = new String[ encoded.length ];
		for (int index = 0; index < encoded.length; index++) {
			LABELS[ index ] = decode( encoded[ index ] );
		}
	}

	private static String decode ( String encoded )
	{
		// Each char is XORed with a key chosen by its position modulo 5. For example, index 6
		// gives 6 % 5 = 1, so it uses key 34. Positions 1 and 4 share that key.
		char[ ] chars = encoded.toCharArray( );
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 34;
					break;
			}
			chars[ index ] = (char) ( chars[ index ] ^ key );
		}
		// Interning lets equal decoded labels share one String instance.
		return new String( chars ).intern( );
	}
}
