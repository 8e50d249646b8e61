/*
 * Models one node of a tree that is also a one-row Swing table, whose columns are the node's
 * parameter entries. The constructor adds read-only string parameters for span and key.
 * insertParam derives each entry's header label and width by matching the parameter name against
 * substrings from a static string table. sortEntries then lets the registry group update the
 * entries, sorts them and sets how many columns are shown. Cell values come from the root
 * StrategyTreeModel2's paramValues overrides or from the parameters themselves. Several methods
 * walk the parent links or the child lists, and most branches change when
 * StrategyListPanel.initialized is set.
 */
package synevio.strategyframe;

import synevio.types.trading.strategy.PotentialState;
import synevio.types.trading.strategy.StrategyResult;
import synevio.types.trading.strategy.variables.EnumParam;
import synevio.types.trading.strategy.variables.StatusParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StringParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class SpanColumn extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	
	ArrayList<SpanColumn> children;
	SpanColumn parent;
	
	public String name;
	public String key;
	public List<StrategyParamEntry> entries;
	public int columnCount;
	public boolean enabled;
	public boolean active;

	// decodes the obfuscated string table
	static {
		// Holds nineteen table entries, each read by index below as a name substring, suffix or
		// fixed label.
		String[] kvs = new String[0x13];
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};

		for(int kvn = 0; kvn < kvs.length; kvn++) {
			char[] data = encoded[kvn].toCharArray();
			// Each character is XORed with one of five keys chosen by its position mod 5, so the
			// key sequence repeats every five characters; for example, position 7 uses the case 2
			// key.
			for(int i = 0; i < data.length; i++) {
				switch(i % 5) {
				case 0: {
					data[i] ^= 0x49;
				} break;
				case 1: {
					data[i] ^= 0x4;
				} break;
				case 2: {
					data[i] ^= 0x28;
				} break;
				case 3: {
					data[i] ^= 0x7;
				} break;
				default: {
					data[i] ^= 0x10;
				} break;
				}
			}
			kvs[kvn] = new String(data).intern();
		}

		strings = kvs;
	}
	private static final String[] strings;

	/**
	 * Starts with no entries or children and zero shown columns, then adds two non-editable string
	 * parameters whose names are the node name plus a table suffix: one holds span, the other
	 * holds key.
	 */
	public SpanColumn(String name, String key, String span) {
		boolean b = StrategyListPanel.initialized;

		this.name = name;
		this.key = key;
		this.entries = new ArrayList<>();
		this.columnCount = 0;
		
		children = new ArrayList<>();
		
		String n = this.name;
		if(!b) {
			n = this.name.length() == 0 ? "" : this.name + "";
		}
		String key2 = n;
		
		StringParam param = new StringParam(key2 + strings[0x12]);
		param.setValue(span);
		param.setEditable(false);
		// With the initialized flag off, the span parameter gets an entry only when the derived
		// name is non-empty; otherwise it is hidden, and insertParam would return null for it
		// anyway.
		if(!b) {
			if(key2.length() != 0) {
				addParam(param, param.getName());
			} else {
				param.setVisible(false);
			}
		}
		
		if(b) {
			addParam(param, param.getName());
		}
		
		StringParam param2 = new StringParam(key2 + strings[0x11]);
		param2.setValue(this.key);
		param2.setEditable(false);
		addParam(param2, param2.getName());
	}
	
	/**
	 * Visits this node before its children, recursing depth-first, so the handler sees each parent
	 * before its descendants.
	 */
	public void accept(StatusHandler h) {
		boolean b = StrategyListPanel.initialized;

		h.handle(this);
		
		for(SpanColumn c : children) {
			c.accept(h);
			if(b) break;
		}
	}

	public StrategyParamEntry addParam(StrategyParam param, String name) {
		return insertParam(entries.size(), param, name);
	}
	
	/**
	 * Inserts at pos and returns the new entry. With the flag off, an invisible parameter yields
	 * null and adds nothing, and the width comes from columnWidth; with the flag on, the width is
	 * 1 if visible, else 0.
	 */
	public StrategyParamEntry insertParam(int pos, StrategyParam param, String columnName) {
		boolean b = StrategyListPanel.initialized;

		boolean visible = param.getVisible();
		int width = visible ? 1 : 0;
		if(!b) {
			// invisible parameters get no column
			if(!visible) {
				return null;
			}
			width = columnWidth(param);
		}
		String name = headerLabel(param);
		String fullName = displayLabel(param);
		StrategyParamEntry ret =  new StrategyParamEntry(param, columnName, name, fullName, pos, pos, width, true);
		entries.add(pos, ret);
		
		// shift the entries behind the inserted one
		for(int i = pos + 1; i < entries.size(); i++) {
			StrategyParamEntry r = entries.get(i);
			r.flags++;
			r.index++;
		}
		return ret;
	}
	
	/**
	 * Tests the name against table substrings in a fixed order and returns the fixed label of the
	 * first match, falling back to the visible name; with the flag on, only the first substring is
	 * tested, and a match returns entry 0xB.
	 */
	private String headerLabel(StrategyParam param) {
		boolean b = StrategyListPanel.initialized;

		String name = param.getName();
		boolean found = name.contains(strings[0xC]);
		
		if(!b) {
			if(found) {
				return strings[9];
			}
			found = name.contains(strings[0x10]);
		}
		if(!b) {
			if(found) {
				return strings[0xF];
			}
			found = name.contains(strings[6]);
		}
		if(!b) {
			if(found) {
				return strings[0xD];
			}
			found = name.contains(strings[2]);
		}
		if(!b) {
			if(found) {
				return strings[0xA];
			}
			found = name.contains(strings[8]);
		}
		if(!b) {
			if(found) {
				return strings[0xE];
			}
			found = name.contains(strings[1]);
		}
		if(!b) {
			if(found) {
				String v = param.getVisibleName();
				v = v.replace(strings[1], strings[1]);
				v = v.replace("", " ");
				v = v.replace("", " ");
				return v;
			}
			found = name.contains(strings[3]);
		}
		if(found) {
			return strings[0xB];
		}
		
		name = param.getVisibleName();
		return name;
	}
	
	private String displayLabel(StrategyParam param) {
		String name = param.getName();
		boolean found = name.contains(strings[1]);
		
		if(found && !StrategyListPanel.initialized) {
			String v = param.getVisibleName();
			v = v.replace(strings[1], strings[1]);
			v = v.replace("", " ");
			v = v.replace("", " ");
			return v;
		}
		
		name = param.getVisibleName();
		return name;
	}

	/**
	 * Returns the width of the first matching rule, so order matters: a name starting with entry 6
	 * gets 75 before the contains check for entry 6 could give 40. A StatusParam gets 55 only if
	 * no earlier name rule matched. With the flag on, every rule is skipped and 85 is returned.
	 */
	private int columnWidth(StrategyParam param) {
		boolean b = StrategyListPanel.initialized;

		String name = param.getName();
		if((!b && name.contains(strings[4]))) {
			return 85;
		}
		if((!b && name.contains(strings[3]))) {
			return 65;
		}
		if((!b && param instanceof StatusParam)) {
			return 55;
		}
		if((!b && name.contains(strings[7]))) {
			return 100;
		}
		
		if((!b && name.startsWith(strings[6]))) {
			return 75;
		}
		if((!b && name.contains(strings[6]))) {
			return 40;
		}
		if((!b && name.contains(strings[2]))) {
			return 50;
		}
		if((!b && name.contains(strings[5]))) {
			return 50;
		}

		return 85;
	}
	
	@Override
	public int getRowCount() {
		return 1;
	}
	
	@Override
	public int getColumnCount() {
		// Stays zero until sortEntries runs, so a new node shows no columns.
		return columnCount;
	}
	
	@Override
	public String getColumnName(int column) {
		return entries.get(column).name;
	}
	
	public StrategyParam getParam(int column) {
		return entries.get(column).param;
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		// Uses the parameter's runtime class, so the table can pick a renderer or editor per
		// parameter type.
		return getParam(column).getClass();
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return true;
	}
	
	/**
	 * When the root model has active2 set and paramValues contains the name plus entry 0, the
	 * value is read under the bare name; otherwise the parameter's own value is used.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		boolean b = StrategyListPanel.initialized;

		StrategyParam param = getParam(column);
		
		Object val = null;
		StrategyTreeModel2 model = getRootModel();
		if((b) || model.active2) {
			if(b || model.paramValues.containsKey(param.getName() + strings[0])) {
				return model.paramValues.get(param.getName());
			} else {
				val = param.getValue();
			}
		} else {
			val = param.getValue();
		}
		return val;
	}

	/**
	 * Edits are discarded; shown values come only from getValueAt's sources.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {}
	
	@Override
	public void addTableModelListener(TableModelListener l) {
		super.addTableModelListener(l);
	}
	
	@Override
	public void removeTableModelListener(TableModelListener l) {
		super.removeTableModelListener(l);
	}
	
	@Override
	public void fireTableCellUpdated(int row, int column) {
		if(column < columnCount) {
			super.fireTableCellUpdated(row, column);
		}
	}

	/**
	 * Sets the parent link that getPath, getRootModel and hasFinishedAncestor climb.
	 */
	public void addChild(SpanColumn column) {
		children.add(column);
		column.parent = this;
	}
	
	public TreePath getPath() {
		// For example, a grandchild of the root counts depth 3 and yields the path root, parent,
		// this.
		int depth = 1;
		SpanColumn c = this;
		
		while(c.parent != null) {
			c = c.parent;
			depth++;
		}
		
		// fill from this node up to the root, root ends up first
		Object[] elements = new Object[depth];
		c = this;
		int i = depth;
		while(c != null) {
			i--;
			elements[i] = c;
			c = c.parent;
		}
		
		return new TreePath(elements);
	}
	
	/**
	 * Scans from the last child backward and compares by identity, returning -1 when the node is
	 * not a child.
	 */
	public int indexOfChild(SpanColumn column) {
		boolean b = StrategyListPanel.initialized;

		for(int i = children.size() - 1; (b) || (!b && i >= 0); i--) {
			if(children.get(i) == column) {
				return i;
			}
		}
		
		return -1;
	}
	
	public String toString() {
		return name;
	}
	
	/**
	 * A node is enabled only when both arguments are true. A child is passed true if it is the
	 * first child, if its previous sibling has children, or if its key differs from that sibling's
	 * key; leaf children keyed A, A, B get true, false, true. A grandchild's value depends on its
	 * own siblings, not on its parent's result.
	 */
	public void applyEnabled(boolean root, boolean enabled) {
		this.enabled = root && enabled;
		
		SpanColumn last = null;
		
		for(SpanColumn c : children) {
			c.applyEnabled(root, last == null || (last.children != null && !last.children.isEmpty()) || !last.key.equals(c.key));
			last = c;
		}
	}
	
	/**
	 * Registers the current entries when the registry has no group for this key, and lets the
	 * group update each entry. With the flag off, it then sorts and renumbers the entries, and
	 * columnCount becomes one past the last visible entry; visibilities true, false, true, false
	 * give 3, so a hidden entry placed before a visible one still counts.
	 */
	public void sortEntries() {
		boolean b = StrategyListPanel.initialized;

		StrategyRegistry2 registry = StrategyRegistry2.getInstance();
		ParamGroup params = registry.getStrategy(key, isRootModel());
		
		if((b) || params == null) {
			params = StrategyRegistry2.getInstance().addStrategy(key, isRootModel(), entries);
		}
		
		for(StrategyParamEntry entry : entries) {
			params.pullParam(entry);
		}
		
		if(!b) {
			Collections.sort(entries, new RowComparator());
			for(int i = 0; (b) || i < entries.size(); i++) {
				StrategyParamEntry entry = entries.get(i);
				entry.index = i;
				entry.flags = i;
				if(entry.visible) {
					columnCount = i + 1;
				}
			}
		}
	}
	
	/**
	 * Returns the first entry whose displayName equals the argument, or null when none does.
	 */
	public StrategyParamEntry findEntry(String displayName) {
		boolean b = StrategyListPanel.initialized;

		for(StrategyParamEntry entry : entries) {
			if((b) || entry.displayName.equals(displayName)) {
				return entry;
			}
			if(b) break;
		}
		
		return null;
	}
	
	public boolean isRootModel() {
		return this instanceof StrategyTreeModel2;
	}

	/**
	 * Starts at this node itself and climbs parent links until it finds a StrategyTreeModel2,
	 * returning null if the top is reached without one.
	 */
	public StrategyTreeModel2 getRootModel() {
		boolean b = StrategyListPanel.initialized;

		SpanColumn c = this;
		while((b) || (!b && c != null && (b || !(c instanceof StrategyTreeModel2)))) {
			c = c.parent;
			if(b) break;
		}
		
		return (StrategyTreeModel2) c;
	}
	
	/**
	 * Checks this node, then each ancestor in turn, and returns true at the first finished one.
	 */
	public boolean hasFinishedAncestor() {
		boolean b = StrategyListPanel.initialized;

		SpanColumn c = this;
		while((b) || c != null) {
			if((b) || c.isFinished()) {
				return true;
			}
			c = c.parent;
			if(b) break;
		}
		
		return false;
	}
	
	public StrategyResult getResult() {
		return getRootModel().getResult();
	}

	/**
	 * Returns the current value only for an EnumParam whose initial value is a PotentialState; any
	 * other parameter yields null.
	 */
	public PotentialState getPotentialState(StrategyParam s) {
		boolean b = StrategyListPanel.initialized;

		if((!b && !(s instanceof EnumParam))) {
			return null;
		}
		
		EnumParam org = (EnumParam) s;

		Enum<?> t = org.getInitialValue();
		if((!b && !(t instanceof PotentialState))) {
			return null;
		}
			
		return (PotentialState) org.getValue();
	}	
	
	public boolean isFinished() {
		boolean b = StrategyListPanel.initialized;

		// A node whose parameters hold no state counts as not finished.
		boolean finished = false;

		// only the first parameter holding a state decides
		for(StrategyParamEntry entry : entries) {
			PotentialState ps = getPotentialState(entry.param);
			if((b) || ps != null) {
				if((b) || ps.isDone() || ps.isStopping()) {
					finished = true;
				}
				break;
			}
		}
		return finished;
	}
	
	/**
	 * Delegates to the root model's collectValuesFor, or returns a new empty map when there is no
	 * root model.
	 */
	public Map<String, Object> getValues() {
		boolean b = StrategyListPanel.initialized;

		StrategyTreeModel2 model = getRootModel();
		if(b || model != null) {
			return model.collectValuesFor(this);
		}
		return new HashMap<>();
	}
	
	/**
	 * Returns true when any paramValues key contains entry 0, the same suffix that getValueAt
	 * checks for.
	 */
	public boolean hasOverrides() {
		boolean b = StrategyListPanel.initialized;

		StrategyTreeModel2 model = getRootModel();
		if((b) || model != null) {
			for(String s : model.paramValues.keySet()) {
				if((b) || s.contains(strings[0])) {
					return true;
				}
				if(b) break;
			}
		}
		return false;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() {
		return this.active;
	}
	
	public void fireChanged() {
		fireTableChanged(new TableEventWrapper(this));
	}
	
	/**
	 * Fires a change for this node, then recursively for every descendant; with the flag on, only
	 * the first child's subtree is refreshed.
	 */
	public void refreshAll() {
		boolean b = StrategyListPanel.initialized;

		fireChanged();
		for(SpanColumn c : children) {
			c.refreshAll();
			if(b) break;
		}
	}
}
