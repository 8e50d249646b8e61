/*
 * Keeps one shared dialog for picking a name from an editable combo box and passing it to the main
 * frame. show() builds the instance on first use, or updates its title, owner and name and brings
 * it forward. The constructor lays out the combo, action button and status label above OK and
 * Cancel, then starts AccountLoader to fill the list. OK accepts only a name already listed, and
 * both OK and Cancel save frame settings into paramsWindow, which a dialog built after onDispose
 * takes over.
 */
package synevio;

import synevio.SynevioLocales;
import synevio.types.account.UserGeneralInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import zenvolio.fast.AppContext2;
import zenvolio.fast.ParamsWindow;
import ui.MarginButton;

public class StrategyDialog extends zenvolio.fast.ChartContext {
	private static final long serialVersionUID = 1L;
	private static final Dimension DIALOG_SIZE = new Dimension(315, 120);
	private static final Dimension COMBO_SIZE = new Dimension(190, 30);
	/**
	 * The one live dialog; null before the first show and again after onDispose, so the next show
	 * builds a new one.
	 */
	private static StrategyDialog instance;
	/**
	 * Frame settings saved on OK or Cancel; they outlive dispose and are handed to the next newly
	 * built instance.
	 */
	private static ParamsWindow paramsWindow;
	private String strategyName;
	private JComboBox<Object> nameBox;
	private JLabel statusLabel;
	private JButton actionButton;
	/**
	 * Entries are used by index: 0 and 1 as BorderLayout positions, 2 as the not-found status, 3
	 * and 4 as locale keys for Cancel and OK, 5 as the loading status, 6 as the action button
	 * text.
	 */
	private static final String[] LABELS;
	
	public static void show(String title, Component owner, String name) {
		if (instance == null) {
			instance = new StrategyDialog(title, owner, name);
		}
		else {
			// On reuse the existing frame keeps its own settings and returns early, so
			// paramsWindow is read only for a new instance.
			instance.frameSettings.title = title;
			instance.owner = owner;
			instance.strategyName = name;
			instance.frameSettings.visible = true;
			instance.display();
			instance.moveToFront();
			return;
		}
		instance.frameSettings = paramsWindow == null ? instance.frameSettings : paramsWindow;
		instance.frameSettings.visible = true;
		instance.display();
	}
	
	public StrategyDialog(String title, Component owner, String name) {
		super(owner, title);
		configureWindow();
		this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		strategyName = name;
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(createTopPanel(), LABELS[1]);
		this.getContentPane().add(createBottomPanel(), LABELS[0]);
		this.frameSettings.modal = false;
		this.frameSettings.size = new Dimension(DIALOG_SIZE);
		this.frameSettings.resizable = true;
		this.display();
		// Loading starts only after the panels are built, because loadAsync writes to statusLabel
		// and actionButton.
		loadAsync(false);
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		
		this.toFront();
		// A vetoed selection is printed and otherwise ignored.
		try {
			this.setSelected(true);
		}
		catch (PropertyVetoException e) {
			e.printStackTrace();
		}

		// Focus is requested after the current event finishes.
		SwingUtilities.invokeLater(new FocusRequester(this));
	}
	
	@Override
	public void setVisible(boolean state) {
		if (state) {
			// Each showing clears the old status text and reselects strategyName; an editable box
			// shows it even when it is not listed.
			statusLabel.setText("");
			nameBox.setSelectedItem(strategyName);
		}
		super.setVisible(state);
	}
	
	JPanel createTopPanel() {
		JPanel account = new JPanel();
		JPanel selectBox = new JPanel();
		selectBox.setLayout(new FlowLayout());
		UserGeneralInfo info = AppContext2.getInstance().generalInfo;
		nameBox = createNameBox();
		selectBox.add(nameBox);
		String text = LABELS[6];
		actionButton = new JButton(text);
		ActionListener listener = new ToggleActionListener(this);
		actionButton.addActionListener(listener);
		selectBox.add(actionButton);
		account.setLayout(new BorderLayout());
		statusLabel = new JLabel("");
		JPanel statusPanel = new JPanel();
		statusPanel.add(Box.createRigidArea(new Dimension(5, 5)));
		statusPanel.add(statusLabel);
		statusPanel.add(Box.createRigidArea(new Dimension(5, 5)));
		account.add(selectBox, LABELS[1]);
		account.add(statusPanel, LABELS[0]);
		return account;
	}
	
	JPanel createBottomPanel() {
		JPanel panel = new JPanel();
		MarginButton cancel = new MarginButton(SynevioLocales.getText(LABELS[3]));
		cancel.addActionListener(new ActionDelegate(this));
		MarginButton ok = new MarginButton(SynevioLocales.getText(LABELS[4]));
		ok.addActionListener(new DelegatingActionListener3(this));
		Dimension buttonSize = new Dimension(70, 25);
		ok.setPreferredSize(buttonSize);
		cancel.setPreferredSize(buttonSize);
		panel.add(ok);
		panel.add(cancel);
		return panel;
	}
	
	@Override
	protected void onOk(ActionEvent event) {
		instance.saveState();
		paramsWindow = instance.frameSettings;
		Object name = nameBox.getSelectedItem();
		
		if (name == null) return;
		// The name is trimmed and uppercased before matching, so " abc " is checked as "ABC".
		String nameStr = ((String)name).trim().toUpperCase();
		
		// An unlisted name leaves the dialog open with the not-found status; the superclass OK
		// handling runs only for a listed one.
		if (containsName(nameStr)) {
			strategyName = nameStr;
			
			if (containsName(strategyName)) {
				AppConfig.mainFrame.selectAccount(strategyName);
				AppConfig.mainFrame.notifyAccountSelected(strategyName);
			}
			
			super.onOk(event);
		}
		else {
			statusLabel.setText(LABELS[2]);
		}
	}
	
	@Override
	protected void onCancel(ActionEvent event) {
		// Cancel saves settings as OK does but skips the name check.
		instance.saveState();
		paramsWindow = instance.frameSettings;
		super.onCancel(event);
	}
	
	public void loadAsync(boolean selectDefault) {
		statusLabel.setText(LABELS[5]);
		// The button stays disabled while the loader runs; selectDefault is passed to
		// AccountLoader unchanged.
		actionButton.setEnabled(false);
		AccountLoader loader = new AccountLoader(this, selectDefault);
		loader.execute();
	}

	public JComboBox<Object> createNameBox() {
		JComboBox<Object> box = new JComboBox<>();
		box.setAlignmentX(0.0f);
		box.setMaximumRowCount(10);
		box.setMaximumSize(COMBO_SIZE);
		box.setPreferredSize(COMBO_SIZE);
		box.setOpaque(false);
		// Editable, so a name can be typed as well as picked.
		box.setEditable(true);
		box.addItemListener(new TickerItemListener(this));
		return box;
	}

	/**
	 * Scans from the last item down and stops at the first exact, case-sensitive match; an empty
	 * box gives false.
	 */
	public boolean containsName(String name) {
		boolean flag = false;
		boolean flag1;
		int i = nameBox.getItemCount() - 1;
		for (flag1 = true; flag1 && i >= 0; i--) {
			if (((String)nameBox.getItemAt(i)).equals(name)) {
				flag1 = false;
				flag = true;
			}
		}

		return flag;
	}
	
	@Override
	public void onDispose() {
		instance = null;
	}
	
	/**
	 * These static accessors give classes holding a dialog reference access to its private fields.
	 */
	static JComboBox getNameBox(
			StrategyDialog owner) {
		return owner.nameBox;
	}
	
	static JButton getActionButton(
			StrategyDialog owner) {
		return owner.actionButton;
	}
	
	static JLabel getStatusLabel(
			StrategyDialog owner) {
		return owner.statusLabel;
	}
	
	static String getStrategyName(
			StrategyDialog owner) {
		return owner.strategyName;
	}
	
	static void setStrategyName(
			StrategyDialog owner, String name) {
		owner.strategyName = name;
	}
	
	// Decodes the XOR-encoded label keys
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		int[] key = { 73, 119, 32, 2, 91 };
		String[] out = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			out[i] = new String(chars).intern();
		}
		LABELS = out;
	}
}
