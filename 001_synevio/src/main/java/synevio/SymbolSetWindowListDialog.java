/*
 * Shows the symbols of a symbol set as a scrolling list, one such window at a time. setParams
 * disposes the window shown before, builds a new one from the params and displays it, and getPanel
 * returns the current one.
 */
package synevio;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;

import zenvolio.fast.ChartContext;

/** The window of a symbol set: its symbols in a list. */
class SymbolSetWindowListDialog extends ChartContext {
	private static final long serialVersionUID = 1L;
	static SymbolSetWindowListDialog instance;

	SymbolSetWindowListDialog(SymbolSetWindow params) {
		super(params, AppConfig.desktop);
		getContentPane().add(new JScrollPane(new JList<String>(params.symbols.toArray(new String[0]))));
	}

	static void setParams(SymbolSetWindow params) {
		if (instance != null)
			instance.dispose();
		instance = new SymbolSetWindowListDialog(params);
		instance.display();
	}

	static Component getPanel() {
		return instance;
	}
}
