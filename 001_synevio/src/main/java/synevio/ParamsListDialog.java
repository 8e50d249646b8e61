/*
 * Shows a non-modal dialog listing indicator names in a clickable table; choosing a row opens that
 * indicator's parameters on the ActionTarget and hides the dialog. At most one dialog is held in a
 * static field: showDialog disposes the earlier one before building a new one, and onDispose
 * clears the field. fillList adds the built-in indicators first, then the user indicators.
 * highlightRow, selectRow and loadSelected all act on the GradientLabel2 stored in column 1 of
 * each row.
 */
package synevio;

import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;

import zenvolio.fast.ActionTarget;
import zenvolio.fast.AppContext2;
import zenvolio.fast.ParamsChartTab;
import zenvolio.fast.ParamsInd;
import zenvolio.fast.ParamsIndMain;

public class ParamsListDialog extends zenvolio.fast.ChartContext{
	private static final long serialVersionUID = 1L;
	static ParamsListDialog instance = null;
	ActionTarget owner;
	int		selectedRow;
	int		editedRow = -1;
	TreeSet<String> sortedNames;
	RowList listModel;
	ClickableTable table;
	RecordTableModel model;
	JScrollPane scrollPane;
	
	public static void showDialog(ActionTarget o){
		// The if guards only dispose(); the null assignment always runs, and the constructor sets
		// instance again itself.
		if(instance != null) instance.dispose(); instance = null;
		instance = new ParamsListDialog(o);
	}
	
	public ParamsListDialog(ActionTarget o)
	{
		super(o, SynevioLocales.getText(_TSTR[1]));
		owner = o;
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		selectedRow = - 1;
		listModel	= new RowList(this);
		model		= new RecordTableModel(this);
		table 		= new ClickableTable(this, model);
		sortedNames = new TreeSet<String>();
		ComponentCellRenderer r = new ComponentCellRenderer(this);
		ComponentCellEditor e = new ComponentCellEditor(this);
		ToggleHeaderRenderer h = new ToggleHeaderRenderer(false, false);
		// The first column is fixed at twice the icon width plus 5 px; a 16 px icon, for example,
		// gives 37.
		int imageColumnWidth = ResourceLoader.loadIcon(_TSTR[0]).getIconWidth() * 2 + 5;
		for(int col = 0; col < table.getColumnCount(); col++){
			TableColumn column = table.getColumnModel().getColumn(col);
			switch(col){
			case 0:{
				column.setPreferredWidth(imageColumnWidth);	
				column.setMinWidth(imageColumnWidth);
				column.setWidth(imageColumnWidth);
				column.setMaxWidth(imageColumnWidth);
				break;
			}
			// There is no break here; control falls into default, which only breaks.
			case 1:{
				column.setPreferredWidth(200);
			}
			default: break;				
			}
			// Every column shares one renderer, one header renderer and one editor, so per-column
			// differences must come from those classes.
			column.setCellRenderer(r);
			column.setHeaderRenderer(h);
			column.setCellEditor(e);
		}
		fillList();					
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getScrollPane(), _TSTR[3]);					
		getContentPane().add(createButtonPanel(), _TSTR[2]);
		configureWindow();
		// frameSettings are filled after configureWindow and before display() is called.
		frameSettings.size = new Dimension(225, 320);
		frameSettings.modal = false;
		frameSettings.centerToParent = true;
		frameSettings.visible = true;
		instance = this;
		this.pack();
		display();
	}

	public void fillList(){
		Iterator<String> iter = AppContext2.getInstance().getIndicatorNames().iterator();
		while(iter.hasNext()){
			String name=iter.next(); 
			// The built-in indicator whose system name matches this key is listed under a display
			// name instead, which is the name loadSelected checks for.
			if(AppContext2.getInstance().getSystemName(name).equals(_TSTR[6])){
				name = AppContext2.getInstance().getDisplayName(_TSTR[5]);
			} 
			listModel.addRow(name);
		}
		iter = AppContext2.getInstance().getUserIndicatorNames().iterator();
		while(iter.hasNext()){
			listModel.addRow(iter.next());
		}
	}
			
	@Override
	public void onDispose() {
		instance = null;
	}
	
	public JComponent getScrollPane(){
		if(scrollPane == null) scrollPane = new JScrollPane(table);
		return scrollPane;
	}
	
	public JComponent createButtonPanel(){
		JPanel buttonPanel = new JPanel();				
		JButton close = new JButton(SynevioLocales.getText(_TSTR[7]));
		close.addActionListener(new HideDialogListener(this));
		buttonPanel.add(close);
		return buttonPanel;
	}
	
	// Shows the row under the mouse as hovered.
	public void highlightRow(int row){
		// Only the row equal to the argument is hovered; an out-of-range value such as -1 clears
		// hover on every row.
		for(int i = 0; i < listModel.size(); i++){
			((GradientLabel2)listModel.get(i).get(1)).hovered = i == row;
		}
		table.repaint();
	}

	public void selectRow(int row){
		// Every row is cleared of selected and active first, so only the chosen row keeps both
		// flags before the table selection moves to its column 1.
		for(ComponentList rl: listModel){ //deselect all prev selected rows
			GradientLabel2 gl = (GradientLabel2)rl.get(1);
			gl.selected = false; gl.active = false;
		}
		GradientLabel2 gl = (GradientLabel2)listModel.get(row).get(1);
		gl.selected = true; gl.active = true;		
		table.changeSelection(row, 1, false, false);
	}	
	
	public void loadSelected(int row) {
		try{
			GradientLabel2 selected = (GradientLabel2)listModel.get(row).get(1);
			// The label text is trimmed before it is mapped back to a system name.
			String name = selected.getText().trim();
			String sysName = AppContext2.getInstance().getSystemName(name);
			ParamsInd ind = null;
			// The main indicator reuses the chart tab's current ParamsIndMain through copy() when
			// one exists; otherwise it loads the stored indicator and resets it with initDefaults.
			if(name.equals(AppContext2.getInstance().getDisplayName(_TSTR[5])))
			{
				ParamsChartTab pct = owner.model.mPct;
				// do we have ind. for editing before?
				if(pct != null){
					ind = (ParamsIndMain)pct.mPIM.copy();				
				}else{
					ind = (ParamsIndMain)AppContext2.getInstance().getIndicator(_TSTR[6]);
					((ParamsIndMain) ind).initDefaults();
				}
			}else
				ind = AppContext2.getInstance().getIndicator(sysName);
			// The dialog is hidden and marked closed before the indicator opens. Any failure is
			// printed with a prefix, and the dialog stays as it was.
			setVisible(false);
			setClosed(true);
			owner.openIndicator(ind, true, true);
		}catch(Exception e){
			System.out.println(_TSTR[4] + e.getMessage());
			e.printStackTrace();
		}		
	}

	/**
	 * Returns the same icon key that sets the first column's width.
	 */
	static String iconName(){
		return _TSTR[0];
	}

	private static final String[] _TSTR;
	static{
		// each string is stored XOR-encoded with a repeating five-value mask
		String[] cstr = new String[]{"", "", "", "", "", "", "", ""};
		// Each character is XORed with the mask picked by its position modulo 5, then interned.
		for(int n = 0; n < cstr.length; n++){
			char[] chars = cstr[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				switch(pos % 5){
				case 0: mask = 47; break;
				case 1: mask = 26; break;
				case 2: mask = 32; break;
				case 3: mask = 8; break;
				default: mask = 16; break;
				}
				chars[pos] ^= mask;
				pos++;
			}
			cstr[n] = new String(chars).intern();
		}
		_TSTR = cstr;
	}
	
}
