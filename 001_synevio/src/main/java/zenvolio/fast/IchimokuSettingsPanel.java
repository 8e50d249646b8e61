/*
 * Builds a two-column settings form for an Ichimoku indicator: four editable combo boxes for bar
 * counts and six palette combo boxes for line colors, each with a right-aligned label. The
 * constructor lays the form out with GroupLayout, then copies the current values from the
 * ParamsIndIchimoku into the boxes through populate. checkValue checks the bar-count entries
 * against bounds of 1 and 300, and the shared ParamsInd.sEnabled flag decides how many of them it
 * checks. Label texts are looked up through SynevioLocales using keys from the labels table.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import zenvolio.gui.ColorCellRenderer;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;

/**
 * @see    ParamsIndIchimoku
 *
 */
public class IchimokuSettingsPanel extends ParamsInputPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * These boxes are editable and hold bar counts as text, so any typed entry is kept until
	 * checkValue tests it as an integer in range.
	 */
	private javax.swing.JComboBox baseBarsBox;
	private javax.swing.JLabel    baseBarsLabel;
	private javax.swing.JComboBox conversionBarsBox;
	private javax.swing.JLabel    conversionBarsLabel;
	private javax.swing.JComboBox leadingBarsBox;
	private javax.swing.JLabel    leadingBarsLabel;
	private javax.swing.JComboBox laggingBarsBox;
	private javax.swing.JLabel    laggingBarsLabel;
	
	/**
	 * Each color picker gets its own model over the shared palette, so the six selections stay
	 * independent of one another.
	 */
	private javax.swing.JComboBox leadingAColorBox;
	private javax.swing.JLabel    leadingAColorLabel;
	private javax.swing.JComboBox leadingBColorBox;
	private javax.swing.JLabel    leadingBColorLabel;
	private javax.swing.JComboBox laggedPriceColorBox;
	private javax.swing.JLabel    laggedPriceColorLabel;
	private javax.swing.JComboBox baseColorBox;
	private javax.swing.JLabel    baseColorLabel;
	private javax.swing.JComboBox conversionColorBox;
	private javax.swing.JLabel    conversionColorLabel;
	private javax.swing.JComboBox priceColorBox;
	private javax.swing.JLabel    priceColorLabel;

	/**
	 * This is the same object passed to the superclass, kept here with its concrete type so
	 * populate can read the Ichimoku fields without a cast.
	 */
	ParamsIndIchimoku params;
	
	/**
	 * Order matters: initComponents must create the boxes before populate writes into them, or
	 * populate would dereference null fields.
	 */
	public IchimokuSettingsPanel(ParamsChartWindow cw, ParamsChartTab ct, ParamsIndIchimoku p)
	{
		super(cw, ct, p);

		params = p;
		initComponents();
		populate();
	}

    private  void initComponents()
    {
    	try
    	{
	        // The panel itself is the host container, so every component placed in the groups
	        // below is added to this panel by the layout.
	        GroupLayout sIchimokuLayout = new GroupLayout(this);
	        setLayout(sIchimokuLayout);
	
	        baseBarsLabel       = new javax.swing.JLabel();
	        // Every label text is looked up with labels[1] as the first key and a per-row entry as
	        // the second key.
	        baseBarsLabel.setText(SynevioLocales.getText2(labels[1],labels[2]));
	        baseBarsLabel.setBounds(7, 154, 126, 28);
	        baseBarsLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	        baseBarsBox         = new javax.swing.JComboBox(new String[]
	            { labels[8], labels[4], labels[9] });
	        // The box is editable, so the user may type a count that is not in the preset list.
	        baseBarsBox.setEditable(true);
	
	        conversionBarsLabel = new javax.swing.JLabel();
	        conversionBarsLabel.setText(SynevioLocales.getText2(labels[1],labels[14]));
	        conversionBarsLabel.setBounds(7, 154, 126, 28);
	        conversionBarsLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	        conversionBarsBox   = new javax.swing.JComboBox(new String[]
	        	{ "", labels[8], labels[6] });
            conversionBarsBox.setEditable(true);
            // A zero minimum size lets GroupLayout shrink this box below its preferred width when
            // the panel is narrow.
            conversionBarsBox.setMinimumSize(  new java.awt.Dimension( 0, 0) );
	
            // Unlike the other bar boxes, the leading box lists the names returned by
            // getLocalNames() instead of fixed entries.
            DefaultComboBoxModel combobox2 = new DefaultComboBoxModel( getLocalNames());
	        leadingBarsBox      = new javax.swing.JComboBox();
	        leadingBarsBox.setModel( combobox2 );
	        leadingBarsBox.setBounds(140, 189, 301, 28);
	        leadingBarsBox.setEditable(true);
	
	        leadingBarsLabel    = new javax.swing.JLabel();
	        leadingBarsLabel.setText(SynevioLocales.getText2(labels[1],labels[10]));
	        leadingBarsLabel.setBounds(14, 189, 119, 28);
	        leadingBarsLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	
	        laggingBarsLabel    = new javax.swing.JLabel();
	        laggingBarsLabel.setText(SynevioLocales.getText2(labels[1],labels[3]));
	        laggingBarsLabel.setBounds(7, 154, 126, 28);
	        laggingBarsLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	        laggingBarsBox      = new javax.swing.JComboBox(new String[] 
	 			{ "", labels[6]});
	        laggingBarsBox.setEditable(true);
	
	        // One palette array is shared, but each DefaultComboBoxModel copies it into its own
	        // list, so each color box below keeps its own selected item.
	        Color[] cols = ColorCellRenderer.getPaletteColors();
		    leadingAColorLabel  = new javax.swing.JLabel();
		    leadingAColorLabel.setText(SynevioLocales.getText2(labels[1],labels[7]));
		    leadingAColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		    leadingAColorLabel.setBounds(14,294,119,28);
	        DefaultComboBoxModel combobox0 = new DefaultComboBoxModel( cols);
	        leadingAColorBox = new javax.swing.JComboBox();
	        leadingAColorBox.setModel( combobox0 );
	        leadingAColorBox.setBounds(140,294,301,28);
	        // setSize after setBounds keeps the origin of 140,294 but replaces the width and
	        // height with 162 by 20.
	        leadingAColorBox.setSize( 162, 20);
	        leadingAColorBox.setAutoscrolls(true);
            // As with the conversion bars box, a zero minimum size lets the layout narrow this box
            // freely.
            leadingAColorBox.setMinimumSize(  new java.awt.Dimension( 0, 0) );
	        applyRenderer( leadingAColorBox);
	        
		    leadingBColorLabel  = new javax.swing.JLabel();
		    leadingBColorLabel.setText(SynevioLocales.getText2(labels[1],labels[5]));
		    leadingBColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		    leadingBColorLabel.setBounds(14,294,119,28);
	        DefaultComboBoxModel combobox04 = new DefaultComboBoxModel( cols);
	        leadingBColorBox = new javax.swing.JComboBox();
	        leadingBColorBox.setModel( combobox04 );
	        leadingBColorBox.setBounds(140,294,301,28);
	        applyRenderer( leadingBColorBox);
                
		    laggedPriceColorLabel  = new javax.swing.JLabel();
		    laggedPriceColorLabel.setText(SynevioLocales.getText2(labels[1],labels[13]));
		    laggedPriceColorLabel.setBounds(28,259,105,28);   // 259
		    laggedPriceColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	        DefaultComboBoxModel combobox00 = new DefaultComboBoxModel( cols);
	        laggedPriceColorBox = new javax.swing.JComboBox();
	        laggedPriceColorBox.setModel( combobox00 );
	        laggedPriceColorBox.setBounds(140,259,301,28);
	        applyRenderer( laggedPriceColorBox);

		    baseColorLabel  = new javax.swing.JLabel();
		    baseColorLabel.setText(SynevioLocales.getText2(labels[1],labels[12]));
		    baseColorLabel.setBounds(28,259,105,28);   // 259
		    baseColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	        DefaultComboBoxModel combobox005 = new DefaultComboBoxModel( cols);
	        baseColorBox = new javax.swing.JComboBox();
	        baseColorBox.setModel( combobox005 );
	        baseColorBox.setBounds(140,259,301,28);
	        applyRenderer( baseColorBox);

		    conversionColorLabel  = new javax.swing.JLabel();
		    conversionColorLabel.setText(SynevioLocales.getText2(labels[1],labels[11]));
		    conversionColorLabel.setBounds(28,259,105,28);   // 259
		    conversionColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	        DefaultComboBoxModel combobox006 = new DefaultComboBoxModel( cols);
	        conversionColorBox = new javax.swing.JComboBox();
	        conversionColorBox.setModel( combobox006 );
	        conversionColorBox.setBounds(140,259,301,28);
	        applyRenderer( conversionColorBox);   
	        
	        priceColorLabel  = new javax.swing.JLabel();
	        priceColorLabel.setText(SynevioLocales.getText2(labels[1],labels[0]));
	        priceColorLabel.setBounds(28,259,105,28);   // 259
	        priceColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	        DefaultComboBoxModel combobox0007 = new DefaultComboBoxModel( cols);
	        priceColorBox = new javax.swing.JComboBox();
	        priceColorBox.setModel( combobox0007 );
	        priceColorBox.setBounds(140,259,301,28);
	        applyRenderer( priceColorBox);      
	        setIgnoreRepaint(false);
	
	        // Automatic gaps are off, so only the container gaps and preferred gaps written into
	        // the groups space the components.
	        sIchimokuLayout.setAutoCreateGaps(false);
	        sIchimokuLayout.setAutoCreateContainerGaps(false);
	
	        // Horizontally there is a leading container gap, then a column of labels aligned on
	        // their trailing (right) edges, a related gap, a column of boxes, and a fixed 29-pixel
	        // gap on the right. The order inside a parallel group does not matter, because the
	        // vertical group fixes the rows.
	        sIchimokuLayout.setHorizontalGroup(
	            sIchimokuLayout.createSequentialGroup()
	                .addContainerGap()
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
	                    .addComponent(baseBarsLabel)
	                    .addComponent(conversionBarsLabel)
	                    .addComponent(leadingBarsLabel)
	                    .addComponent(laggingBarsLabel)
	                    .addComponent(baseColorLabel)
	                    .addComponent(conversionColorLabel)
	                    .addComponent(leadingAColorLabel)
	                    .addComponent(leadingBColorLabel)
	                    .addComponent(priceColorLabel)
	                    .addComponent(laggedPriceColorLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup()
	                    .addComponent(baseBarsBox )
	                    .addComponent(conversionBarsBox)
	                    .addComponent(leadingBarsBox)
	                    .addComponent(laggingBarsBox)
		                .addComponent(baseColorBox)
		                .addComponent(conversionColorBox)
		                .addComponent(leadingAColorBox)
		                .addComponent(leadingBColorBox)
		                .addComponent(priceColorBox)
		                .addComponent(laggedPriceColorBox))
	                .addContainerGap(29, 29));
	        // Vertically there are ten rows, in order base bars, conversion bars, leading bars and
	        // lagging bars, then the base, conversion, leading A, leading B, price and lagged
	        // price colors. Each row aligns a box and its label on their text baseline, and
	        // unrelated gaps separate the rows. An extra unrelated gap plus an 18-pixel container
	        // gap close the bottom. GroupLayout requires every component in both the horizontal
	        // and vertical groups, so a new row must be added to both.
	        sIchimokuLayout.setVerticalGroup(
	            sIchimokuLayout.createSequentialGroup()
	                .addContainerGap()
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(baseBarsBox)
	                    .addComponent(baseBarsLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(conversionBarsBox)
	                    .addComponent(conversionBarsLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(leadingBarsBox)
	                    .addComponent(leadingBarsLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(laggingBarsBox)
	                    .addComponent(laggingBarsLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(baseColorBox)
	                    .addComponent(baseColorLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(conversionColorBox)
	                    .addComponent(conversionColorLabel))		       
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(leadingAColorBox)
	 	                .addComponent(leadingAColorLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(leadingBColorBox)
	                    .addComponent(leadingBColorLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(priceColorBox)
	                    .addComponent(priceColorLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(sIchimokuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                    .addComponent(laggedPriceColorBox)
	                    .addComponent(laggedPriceColorLabel))
	                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
	                .addContainerGap(18, 18));  // extra space
    	}
        catch(Exception e) {
        	// A failure is only printed and construction goes on, so any box not yet created is
        	// still null when populate runs.
        	e.printStackTrace();
        }
    }

    /**
     * Overrides the parent's populate; the constructor calls it once, after the widgets exist.
     */
    @Override
    public void populate() {
    	// selectIndexCode, reached through the parent class, receives the leading box, the codes
    	// table and mConversionBars, and runs before the plain text assignments below.
    	selectIndexCode( leadingBarsBox,codes,params.mConversionBars);
    	
        // Values are turned into text with "" + value, so 26 becomes "26". Because the boxes are
        // editable, setSelectedItem shows that text even when it is not one of the preset items.
        String str = "" + params.mBaseBars;
    	baseBarsBox.setSelectedItem( str);
        str = "" + params.mConversionBars;
        conversionBarsBox.setSelectedItem( str);
        str = "" + params.mLeadingBars;
        leadingBarsBox.setSelectedItem( str);
        str = "" + params.mLaggingBars;
        laggingBarsBox.setSelectedItem( str);
    	// Each stored color is matched into its box through ColorCellRenderer.selectColor; each of
    	// the six calls touches a separate box, so their order is free.
    	ColorCellRenderer.selectColor( params.mLaggedPriceColor,laggedPriceColorBox);
        ColorCellRenderer.selectColor( params.mLeadingAColor,   leadingAColorBox);
    	ColorCellRenderer.selectColor( params.mLeadingBColor,   leadingBColorBox);
        ColorCellRenderer.selectColor( params.mBaseColor,       baseColorBox);
        ColorCellRenderer.selectColor( params.mConversionColor, conversionColorBox);
        ColorCellRenderer.selectColor( params.mPriceColor,      priceColorBox);
    }

	/**
	 * Returns true only when the checked entries pass checkIntComboRange with bounds 1 and 300;
	 * each call also receives the row's label text as its last argument.
	 */
	@Override
	public boolean checkValue()
	{
		boolean enabled = ParamsInd.sEnabled;
		boolean good;
		String  msg = null;

        // Base bars are always checked first. With sEnabled true, this single result is returned
        // and the other three boxes go unchecked.
        good = checkIntComboRange( baseBarsBox,       1, 300, baseBarsLabel.getText());
        // With sEnabled false, the conversion, lagging and leading bars follow in that order, and
        // the first failure returns false. For example, a valid base but a failing lagging entry
        // returns false without checking the leading entry.
        if (!enabled)
        {
            if (!good) return false;
            good = checkIntComboRange( conversionBarsBox, 1, 300, conversionBarsLabel.getText());
            if (!good) return false;
            good = checkIntComboRange( laggingBarsBox,    1, 300, laggingBarsLabel.getText());
            if (!good) return false;
            good = checkIntComboRange( leadingBarsBox,    1, 300, leadingBarsLabel.getText());
            if (good)
            {
                if ( msg != null)
                {
                    JOptionPane.showMessageDialog(
                        this, 
                        msg,
                        SynevioLocales.getText(labels[15]),
                        JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                return true;
            }
            // This line is reached only when the leading bars check failed, so the method returns
            // false.
            good = false;
        }
        return good;
	}

	@Override
	public void applyChanges() {}
	
	/**
	 * All sixteen entries are used. Index 1 is the first key of every getText2 call, index 15 is
	 * the error dialog title key, and the rest serve as second keys or as preset combo items.
	 */
	private static final String labels[] = new String[]{
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"",
	"" };
}
