/*
 * An internal frame with a combo box on top and a two-column panel below. Changes of the combo's
 * choice go to a GroupSelectionListener, and showItems fills the panel with one label and one
 * component for each parameter editor it is given. The frame also holds the account's positions,
 * which the static loadPositions hands back.
 */
package synevio.guiBuilder;

import synevio.types.account.AccountPositions;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A window of an account: the strategy inputs of the group chosen in its combo box, and the account's positions.
 */
public class AccountView extends JInternalFrame {
	private static final long serialVersionUID = 1L;
	static final Logger log = LogManager.getLogger(AccountView.class.getName());
	final JComboBox combo = new JComboBox();
	final JPanel items = new JPanel(new ProportionalGridLayout(100, 2));
	AccountPositions positions;

	public AccountView() {
		combo.addItemListener(new GroupSelectionListener(this));
		getContentPane().add(combo, BorderLayout.NORTH);
		getContentPane().add(items, BorderLayout.CENTER);
	}

	static AccountPositions loadPositions(AccountView view) {
		return view.positions;
	}

	/**
	 * The panel is cleared first so that a new group's editors replace the old ones; revalidate
	 * and then repaint are needed because components changed after layout, or the panel would keep
	 * showing the old rows.
	 */
	void showItems(List<ParamEditor> editors) {
		items.removeAll();
		for (ParamEditor editor : editors) {
			items.add(editor.getLabel());
			items.add(editor.getComponent());
		}
		items.revalidate();
		items.repaint();
	}
}
