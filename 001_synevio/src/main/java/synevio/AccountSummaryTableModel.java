/*
 * Presents an account summary as a seven-row table whose four used columns hold labels, balance
 * values, risk labels and margin values. getValueAt picks a helper by column and passes the row
 * number as that helper's index. The helpers read the owner's per-selector maps on every call, but
 * the balance figures come from a stored AccountBalance that only refreshBalance replaces. Two
 * shared JLabel instances are reset and returned for each cell, so each result must be drawn
 * before the next cell is asked for.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.account.AccountBalance;
import synevio.types.account.AccountPositions;
import synevio.SynevioLocales;
import synevio.types.account.MarginInfo;
import synevio.types.account.SubAccountId;
import synevio.types.risk.RiskInfo;

import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import zenvolio.fast.AppContext2;

/**
 * Model account summary info in table
 *
 */
class AccountSummaryTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
		 
	/**
	 * Supplies positionsBySelector, marginInfos, simpleMarginInfos, riskInfos and
	 * selectedSelector, which the getters read on each call, so margin and risk cells follow a
	 * change of selection without any state in this model.
	 */
	final PositionsFrame owner;
	
	AccountSummaryTableModel(PositionsFrame owner)
	{
		this.owner = owner;	
		
		// Field initializers run before the constructor body, so balance already holds a fresh
		// AccountBalance here; it is set up with the sub-account id built from strings[0].
		balance.init(SubAccountId.get(strings[0]));	
	}
	
	@Override
	public int getRowCount()  
	{
		return 7;
	}


	@Override
	public int getColumnCount() 
	{		
		// Seven columns are reported, but getValueAt builds components only for columns 0 to 3 and
		// returns an empty string for 4 to 6.
		return 7;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return "";
	}
		
	@Override
	public void fireTableDataChanged()
	{
		super.fireTableDataChanged();
	}
	
	/**
	 * Rows 0 and 6 get the bold font. Row 0 has no matching value in getValueCell, so it stands
	 * alone as a heading, while row 6 labels the net liquidity shown beside it.
	 */
	JComponent getLabelCell(int columnIndex)
	{
	
		labelView.setFont(AppContext2.getInstance().defaultFont);
		switch (columnIndex)
		{
			case 0:					labelView.setText(" "+ SynevioLocales.getText(strings[7]));	
			labelView.setFont(AppContext2.getInstance().getFont(Font.BOLD));		break;
			case 1:					labelView.setText(" "+ SynevioLocales.getText(strings[5]));		break;
			case 2:					labelView.setText(" "+ SynevioLocales.getText(strings[4]));		break;
			case 3:					labelView.setText(" "+ SynevioLocales.getText(strings[3]));		break;		
			case 4:					labelView.setText(" "+ SynevioLocales.getText(strings[6]));		break;
			case 5:					labelView.setText(" "+ SynevioLocales.getText(strings[2]));		break;
			case 6:					labelView.setText(" "+ SynevioLocales.getText(strings[1]));	
			labelView.setFont(AppContext2.getInstance().getFont(Font.BOLD));		break;
			default:				labelView.setText("");
		}
		return labelView; 
	}
	
    /**
     * Both labels are shared by every cell: each call changes and returns the same instance, and
     * the label and risk columns both use labelView.
     */
    private JLabel labelView = new JLabel(); 
    private JLabel valueLabel = new JLabel();
    
	JComponent getRiskCell(int columnIndex)
	{
		// The font and text are reset first because the shared label keeps whatever the previous
		// cell set; without this, row 4 would show the last cell's text.
		labelView.setFont(AppContext2.getInstance().defaultFont);
		labelView.setText("");
		switch (columnIndex)
		{
			case 0:					labelView.setText(" "+ SynevioLocales.getText(strings[10]));
			labelView.setFont(AppContext2.getInstance().getFont(Font.BOLD));		break;
			case 1:					labelView.setText(" "+ SynevioLocales.getText(strings[9]));		break;
			case 2:					labelView.setText(" "+ SynevioLocales.getText(strings[8]));		break;
			case 3:					labelView.setText(" "+ SynevioLocales.getText(strings[11]));	break;
			case 4:					break;
			case 5:
			// The row 5 label appears only when a maintenance risk margin exists, which is the
			// same value getMarginCell formats in that row.
			if(getMaintenanceRiskMargin() != null)
			{
				labelView.setText(" "+ SynevioLocales.getText(strings[13]));	
			}
			break;
			case 6:
			{
				// Uses the same liquidation-value test as row 6 of getMarginCell, so the label and
				// its amount appear together or not at all.
				RiskInfo riskInfo = owner.riskInfos.get(owner.selectedSelector);
				
			if(riskInfo != null  &&  riskInfo.getLiquidationValue()!=null)
				labelView.setText(" "+ SynevioLocales.getText(strings[12]));	
			}
			break;
			default:				labelView.setText("");
		}
				
		return labelView;
	}
	
	BigDecimal getCashBalance()
	{
		return balance.getCashBalance();
	}
	BigDecimal getOpenTradeEquity()
	{
		return balance.getOpenTradeEquity();
	}
	BigDecimal getTotalEquity()
	{			
		return balance.getTotalEquity();
	}
	/**
	 * Returns zero both when the selection has no positions and when the stored value converts to
	 * null, so the cell always gets a number.
	 */
	BigDecimal getOpenLongOptionsValue()
	{
		AccountPositions cAcc = owner.positionsBySelector.get(owner.selectedSelector); 
		
		if(cAcc == null)
			return BigDecimal.ZERO;
		
		BigDecimal value = Utils.toBigDecimalWithError(cAcc.mValueOpenLongOptions);
		
		return value == null ? BigDecimal.ZERO : value;
	}
	BigDecimal getOpenShortOptionsValue()
	{
		AccountPositions cAcc = owner.positionsBySelector.get(owner.selectedSelector); 
		if(cAcc == null)
			return BigDecimal.ZERO;
		
		BigDecimal value = Utils.toBigDecimalWithError( cAcc.mValueOpenShortOptions);

		return value == null ? BigDecimal.ZERO : value;
	}
	
	BigDecimal getNetLiquidity()
	{
		return balance.getNetLiquidity();
	}

	JComponent getValueCell(int columnIndex)
	{		
		valueLabel.setText("");		
		valueLabel.setFont(AppContext2.getInstance().defaultFont);
		// Row 0 and any row without a case keep the empty text set above.
		switch (columnIndex)
		{
			case 1:					valueLabel.setText(formatAmount(getCashBalance()));		break;
			case 2:					valueLabel.setText(formatAmount(getOpenTradeEquity()));	break;
			case 3:					valueLabel.setText(formatAmount(getTotalEquity()));	break;
			case 4:					valueLabel.setText(formatAmount(getOpenLongOptionsValue()));break;
			case 5:					valueLabel.setText(formatAmount(getOpenShortOptionsValue()));break;
			case 6:					valueLabel.setText(formatAmount(getNetLiquidity()));	break;
		}				
		return valueLabel;
	}
	
	
	
	/**
	 * Returns null when the selected entry has no margin info. getExcessMargin relies on this to
	 * return null as well.
	 */
	BigDecimal getInitialMargin()
	{
		MarginInfo mInfo = owner.marginInfos.get(owner.selectedSelector);
		if (mInfo == null)
			return null;
		
	    return Utils.valueOf( mInfo.marginO.getInitialTotalMargin());
   }

	BigDecimal getMaintenanceMargin()
	{
		MarginInfo mInfo = owner.marginInfos.get(owner.selectedSelector);
		if (mInfo == null)
			return null;
		
	    return Utils.valueOf( mInfo.marginO.getMaintenanceTotalMargin());
	}

	/**
	 * Reads simpleMarginInfos, a map separate from the one used for initial and maintenance
	 * margin.
	 */
	BigDecimal getMaintenanceRiskMargin()
	{
		MarginInfo smInfo = owner.simpleMarginInfos.get(owner.selectedSelector);
		if (smInfo == null)
			return null;

		return Utils.valueOf( smInfo.marginO.getMaintenanceRiskMargin());
	}	
	
	/**
	 * Total equity minus initial margin. For example, equity 10000 and initial margin 2500 give
	 * 7500. With no equity the result is -2500, and with no margin info it is null.
	 */
	BigDecimal getExcessMargin()
	{
		BigDecimal initialMargin = getInitialMargin();
		
		if (initialMargin == null)
			return null;
	
		BigDecimal value = getTotalEquity();
		if (value == null)
			return initialMargin.negate();
		
		return value.subtract( initialMargin);
	}	
	
	JComponent getMarginCell(int columnIndex)
	{
		valueLabel.setText("");
		valueLabel.setFont(AppContext2.getInstance().defaultFont);
		switch (columnIndex)
		{
			case 1:					valueLabel.setText(formatAmount(getInitialMargin()));		break;
			case 2:					valueLabel.setText(formatAmount(getMaintenanceMargin()));	break;
			case 3:					valueLabel.setText(formatAmount(getExcessMargin()));     	break;
			case 4:				    break;
			case 5:					valueLabel.setText(formatAmount(getMaintenanceRiskMargin()));break;
			case 6:
			{
				RiskInfo riskInfo = owner.riskInfos.get(owner.selectedSelector);
				
				if(riskInfo != null  &&  riskInfo.getLiquidationValue() != null)
				{
					valueLabel.setText(formatAmount(riskInfo.getLiquidationValue()));
				}
			}
			break;
		}				
		
		return valueLabel;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{					
		// The column chooses the kind of cell and the row becomes the helper's index, so the cases
		// in the helpers' switches are rows even though the parameter is named columnIndex.
		switch (columnIndex)
		{
		case 0: return getLabelCell( rowIndex);
		case 1: return getValueCell( rowIndex);
		case 2: return getRiskCell( rowIndex);
		case 3: return getMarginCell( rowIndex);
		}		
		return "";
	}
	

	public String formatAmount( BigDecimal value)
	{
 		// Amounts are formatted for the sub-account of the stored balance, which may still belong
 		// to the previous selection until refreshBalance runs.
 		return Utils.formatDollarValue(value, balance.getSubAccountId());
	}

	/**
	 * Must run after the selection changes, before values are redrawn, because the balance getters
	 * read only the stored field. If the new selection has no positions, the old balance is kept.
	 */
	public void refreshBalance() {
		AccountPositions cAcc = owner.positionsBySelector.get(owner.selectedSelector); 
		if( cAcc != null)
			balance = cAcc.getCurrentBalance();
	}
	
    private AccountBalance balance = new AccountBalance();

/**
 * Index 0 names the sub-account, 1 to 7 are texts for the label column, and 8 to 13 are texts for
 * the risk column.
 */
final static String[] strings = {
	decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
};

// Decodes an entry of the XOR-encoded string table
private static String decode(String encoded)
{
	// XORs each character with a key that repeats every five positions; for example, index 7 uses
	// keyAt(2). Running it twice returns the input, and intern gives back the shared instance.
	char[] chars = encoded.toCharArray();
	int i = 0;
	while (i < chars.length) {
		chars[i] = (char) (chars[i] ^ keyAt(i % 5));
		i++;
	}
	return new String(chars).intern();
}

/**
 * Index 4, and any value not listed, falls to the default key.
 */
private static int keyAt(int index)
{
	switch (index)
	{
		case 0:		return 24;
		case 1:		return 88;
		case 2:		return 122;
		case 3:		return 36;
		default:	return 57;
	}
}
	
}
