package synevio.strategyframe;

import synevio.Lorritix;
import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.quotes.Quote;
import synevio.types.trading.OrderType;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyResult;
import synevio.types.trading.strategy.StrategyStatus;
import synevio.types.trading.strategy.variables.OrderTypeParam;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Model used for a strategy tree
 */
public class StrategyTreeModel2 extends SpanColumn implements TreeModel
{	
	/**
	 * For serialization
	 */
	private static final long serialVersionUID = 1L;
	
	// Strategy the model represents 
	public StrategyInfo strategyInfo;
		
	// Listeners on the tree 
	ArrayList<TreeModelListener> treeListeners;
			
	// Map that lets us associate param names with actually rows in the params 
	public Map<String, ParamRow> paramBindings;
	
	// Node holding the strategy status
	OutputParam statusNode;
	
	// Map used to bind param values and their updated values
	HashMap<String, Object> paramValues;
	
	// Whether the model was last refreshed as active
	public boolean active2;

	// Store last values
	HashMap<String, Object> lastValues;

	// Encoded strings, decoded when the class loads
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * Decodes one of the encoded strings
	 * @param s The encoded string
	 * @return The decoded string
	 */
	private static String decode (String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 112;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a new strategy model using a strategy
	 * @param strategy
	 */	
	public StrategyTreeModel2 (StrategyInfo strategy)
	{
		super("", strategy.getStratType(), STRINGS[12]);
		this.strategyInfo = strategy;
		paramBindings = new HashMap<String, ParamRow>();
		statusNode = new OutputParam();
		this.insertParam(0, statusNode, statusNode.getName());
		paramValues = new HashMap<String, Object>();
		lastValues = new HashMap<String, Object>();
		
		treeListeners = new ArrayList<TreeModelListener>();
	}

	/** 
	 * Collects and returns all params values for a particular tree node 
	 * @param span
	 */
	public Map<String, Object> collectValuesFor (SpanColumn span)
	{
		Map<String, Object> ret = new HashMap<String, Object>();

		for (String key: paramValues.keySet()) {
			if (!key.endsWith(STRINGS[1])) {
				ParamRow binding = paramBindings.get(key);
				if (binding.field == span) {
					ret.put(key, paramValues.get(key));
				}
			}
		}
		return ret;
	}
	
	/** 
	 * Syncs the param edits with copies of their values, if the strategy is
	 * running 
	 */
	public void syncEditableValues ()
	{
		if (!isRunning()) return;
		copyEditableValues(this);
	}

	/**
	 * Sets a value and marks it as edited
	 * @param label
	 * @param value
	 */
	public void setEditedValue (String label, Object value)
	{
		// Set the value 
		paramValues.put(label, value);
		
		// Value that indicates edited value
		label += STRINGS[1];
		paramValues.put(label, value);
	}
	
	/**
	 * Copies the current values of the editable params into the param values
	 */
	private void copyEditableValues (SpanColumn span)
	{
		// Check all the params to see if they are editable
		for (StrategyParamEntry p: span.entries) {
			if (!p.param.getEditable()) continue;
			if (p.displayName.equals(statusNode.getName())) continue;

			setParamValue(p.displayName, p.param.getValueCopy());
		}
			
		// Now call recursively on all children 
		for (SpanColumn s: span.children) {
			copyEditableValues(s);
		}
	}
	
	/**
	 * Updates the flag pair that represents the status node 
	 * @return
	 */
	boolean updateStatus ()
	{
		BoolPair newFlags = statusNode.getOutput();
		boolean changed = false;
		
		// Update the running flag
		if (newFlags.firstFlag == strategyInfo.isStopped()) {
			newFlags.firstFlag = !strategyInfo.isStopped();
			changed = true;
		}

		// Update second node 
		boolean secondFlag = (!strategyInfo.isStopped() && active2);
		if (newFlags.secondFlag != secondFlag) {
			Lorritix.getLogger().info(STRINGS[0] + secondFlag);
			newFlags.secondFlag = secondFlag;
			changed = true;
		}
		
		// If there was a change, set the value, so we fire a node changed
		// event  
		if (changed) {
			statusNode.setValue(new BoolPair(newFlags));
		}

		return changed;
	}
	
	/**
	 * Sets a param value 
	 * @param label The name of the param
	 * @param value The value of the param
	 */
	public void setParamValue (String label, Object value)
	{		
		// Store the value 
		paramValues.put(label, value);
	}
	
	/**
	 * Populates the bindings tree.  This lets us quickly find any options 
	 * nodes that have to change
	 * @param span Parent span to recursively collect bindings for 
	 */
	public void bindParams (SpanColumn span)
	{
		// Cleanup any existing bindings if this is an original call 
		if (span == this) paramBindings.clear();
		
		// Process all the child params
		for (int i = span.entries.size() - 1; i >= 0; i--) {
			StrategyParam param = span.getParam(i);
			ParamRow binding = new ParamRow(this, span, param, i);
			paramBindings.put(param.getName(), binding);
			
			// Init security def for price params
			if (param instanceof PriceParam) {
				PriceParam priceParam = (PriceParam)param;
				priceParam.initSecurityDefinition(Lorritix.client);
			}
		}
		
		// Process all the children 
		for (int i = span.children.size() - 1; i >= 0; i--) {
			SpanColumn child = span.children.get(i); 
			bindParams(child);
		}
	}
	
	/**
	 * Returns a param binding by its internal standard name
	 * @param name The name of the binding
	 * @return The corresponding binding
	 */
	public ParamRow getBinding (String name) 
	{
		return paramBindings.get(name);
	}

	/**
	 * Returns a string representation of the model
	 * @return The strategy name
	 */
	public String toString ()
	{
		return strategyInfo.getName();
	}
	
	/**
	 * Gets a column value from the underlying span 
	 */
	public Object getValueAt (int rowIndex, int columnIndex)
	{
		return super.getValueAt(rowIndex, columnIndex);
	}

	/**
	 * Sets a param editability
	 * @param name The name of the param to set
	 * @param editable Whether the param can be edited
	 */
	public void setParamEditable (String name, boolean editable)
	{
		// Clear the edit marker
		paramValues.remove(name + STRINGS[1]);
		
		// Get the binding for the param 
		ParamRow binding = getBinding(name);
		if (binding == null) return;
		StrategyParam param = binding.param;
		
		// Setup editability 
		param.setEditable(editable);
		
		// Now set its current value if we are making the param editable 
		if (!editable) {
			paramValues.remove(name);
		} else {
			paramValues.put(name, param.getValue());
		}
				
		// Finally update the column of this field in the span
		binding.field.fireTableCellUpdated(0, binding.order);
	}

	/** 
	 * Refreshes the strategy to match the current state of the strategy
	 * @param active2 Whether the strategy is marked active
	 * @param fireEvents Whether to fire node changed events for the changed nodes
	 * @param exact Whether to reload the param values from the params when
	 * the strategy is not active
	 */
	public void refresh (boolean active2, boolean fireEvents, boolean exact)
	{
		// Sanity check -- no changes overall means no changes
		if (active2 == this.active2) {
			return;
		}
		this.active2 = active2;
		
		// Get ready to collect changed nodes
		ArrayList<SpanColumn> changes = new ArrayList<SpanColumn>();
		
		// Update the status node.  This also takes into account active flag
		boolean changed = updateStatus();
		
		if (changed) {
			ParamRow binding = getBinding(statusNode.getName());
			binding.field.fireTableCellUpdated(0, binding.order);
			changes.add(this);
		}
		
		if (active2) {
			StrategyFrame.logger.info(STRINGS[11] + this);
		} else {
			StrategyFrame.logger.info(STRINGS[10] + this);

			// Remove the edit markers
			for (Iterator<Map.Entry<String, Object>> i = paramValues.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry<String, Object> entry = i.next();
				if (entry.getKey().endsWith(STRINGS[1])) {
					i.remove();
				}
			}

			if (exact) {
				for (String name: paramValues.keySet()) {
					// Find matching binding
					ParamRow binding = getBinding(name);
					if (binding == null) continue;
					
					// Set value, and fire update
					paramValues.put(name, binding.param.getValue());
					binding.field.fireTableCellUpdated(0, binding.order);
					if (!changes.contains(binding.field)) changes.add(binding.field); 
				}
			}
		}
		
		// Fire update 
		if (changes.size() > 0 && fireEvents) fireNodesChanged(changes);
	}
	
	/**
	 * Collects the nodes of the changed params so the caller can update the
	 * UI, then clears the param values
	 */
	public void collectChangedNodes (ArrayList<SpanColumn> changes)
	{
		for (Iterator<String> i = paramValues.keySet().iterator(); i.hasNext(); ) {
			String name = i.next();

			// Skip edit markers
			if (name.endsWith(STRINGS[1])) continue;

			// Find matching binding
			ParamRow binding = getBinding(name);
			if (binding == null) continue;
				
			if (!changes.contains(binding.field)) changes.add(binding.field); 
		}
		
		// Clear the set of updated params 
		paramValues.clear();
	}
	
	/**
	 * @return Whether the strategy is running
	 */
	public boolean isRunning ()
	{
		return !strategyInfo.isStopped();
	}
	
	/**
	 * Builds a strategy update info using the changed params
	 * @return The update info
	 */
	public StrategyUpdateInfo buildUpdateInfo ()
	{
		StrategyUpdateInfo updateInfo = new StrategyUpdateInfo(strategyInfo);

		// Go through param values 
		for (Iterator<String> i = paramValues.keySet().iterator(); i.hasNext(); ) {
			String name = i.next();

			// Only process keys that are edited
			if (!paramValues.containsKey(name + STRINGS[1])) {
				continue;
			}
			
			StrategyFrame.logger.info(STRINGS[2] + name + STRINGS[3] + paramValues.get(name));
			
			// Process in this update 
			Object newValue = paramValues.get(name);
			
			// Map the placeholder price to the invalid value
			if (StrategyFrame.INVALID_PLUS_ONE.getClass().isInstance(newValue)) {
				if (StrategyFrame.INVALID_PLUS_ONE.compareTo((BigDecimal)newValue) == 0) {
					newValue = Defs.INVALID_BIG_DECIMAL;
				}
			}
			
			updateInfo.updateParam(strategyInfo, name, newValue, "");
		}
		
		return updateInfo;
	}
	
	/** 
	 * Updates the strategy with changes in param values 
	 */
	public StrategyResult applyUpdates ()
	{
		StrategyUpdateInfo updateInfo = buildUpdateInfo();
		refresh (false, true, false);
		return Lorritix.client.updateStrategy (updateInfo);
	}
	
	/** 
	 * Stops the strategy and refreshes the model 
	 */
	@Override
	public StrategyResult getResult ()
	{
		StrategyResult stratResult = Lorritix.client.stopStrategy(strategyInfo.getId(), StrategyStatus.COMPLETE_ON_USER_ABORT);
		this.refreshAll2();
		return stratResult;
	}
	
	/**
	 * Fires a change for one or more strategy nodes that have changed
	 * 
	 * @param changes
	 */
	void fireNodesChanged (ArrayList<SpanColumn> changes)
	{
		// Sanity check 
		if (changes == null) return;
		
		// Notify nodes of a change 
		for (SpanColumn change: changes) {
			TreeModelEvent evt;
			if (change.parent == null) {
				// Build the event with the span and path directly
				evt = new TreeModelEvent (this, change.getPath(), null, null);
			} else {
				// Build the event with a specific object and index into the parent 
				int indices[] = { change.parent.indexOfChild(change) };
				Object objs[] = { change };
								
				// Build the event
				evt = new TreeModelEvent(this, change.parent.getPath(), indices, objs);
			}
			
			// Now fire an event 
			fireTreeNodesChanged(evt);
		}
	}
	
	/**
	 * Refreshes the entire set of nodes
	 */
	public void refreshAll2 () {
		refresh(false, true, true);
	}
		
	/**
	 * Adds or updates a param by value of not only this param, but also its
	 * siblings so that the UI updates properly
	 * @param param
	 */
	public void addParam (StrategyParam param)
	{
		// Get the edit marker name 
		String label = param.getName() + STRINGS[1];
		
		// Get its current value
		Object value = param.getValue();

		// Check for same value
		Object prevValue = lastValues.get(param.getName());
		if ((prevValue == null) == (value == null)) {
			if (value == null) {
				return;
			} else if (value.equals(prevValue)) {
				return;
			} else {				
				lastValues.put(param.getName(), value);
			}
		} else {
			lastValues.put(param.getName(), value);
		}

		// Get the current setting 
		ParamRow binding = getBinding(param.getName());
		SpanColumn field = binding.field;
		
		// Now process based upon params that would receive this update 
		if (param.getName().endsWith(STRINGS[4])) {
				OrderTypeParam orderTypeParam = (OrderTypeParam)param;
				
				// If the order type is not changing, also process updates 
				if (binding != null && binding.param.getValue() == orderTypeParam.getValue()) {
					OrderType orderTypeValue = orderTypeParam.getValue();
					
					String limitPriceName = param.getSiblingName(STRINGS[5]);
					setParamEditable(limitPriceName, orderTypeValue != OrderType.MARKET);
					
					// In cases of stop limit, its ok to enable the stop value
					String stopPriceName = param.getSiblingName(STRINGS[6]);
					setParamEditable(stopPriceName, orderTypeValue == OrderType.STOP_LIMIT);
					
					// Fire that columns have changed editability
					field.fireTableChanged(new ColumnEditEvent(this, new String[] { limitPriceName, stopPriceName }, new boolean[] { true, true }));
				} else {
					OrderType orderTypeValue = orderTypeParam.getValue();
					if (orderTypeValue == OrderType.STOP_LIMIT) {
						// User switched to a stop limit order, go ahead and set values 
						StrategyFrame.logger.info(STRINGS[8]);
						
						// Get the default price fields
						String limitPriceName = param.getSiblingName(STRINGS[5]);
						StrategyParamEntry priceBinding = field.findEntry(limitPriceName);
						if (priceBinding != null) {
							PriceParam priceParam = (PriceParam)priceBinding.param;
							priceParam.setEditable(true);
							BigDecimal priceValue = priceParam.getValue();
							if (priceValue == null || (Defs.INVALID_BIG_DECIMAL.compareTo(priceValue) == 0)) {
								// Fall back to the quote price 
								priceValue = getDefaultPrice(priceParam.exchSym);
							}
							
							// Stop price follows 
							String stopLimitPriceName = param.getSiblingName(STRINGS[6]);
							priceParam = (PriceParam)field.findEntry(stopLimitPriceName).param;
							priceParam.setEditable(true);
							BigDecimal stopPriceValue = priceParam.getValue();
							if (stopPriceValue == null || (Defs.INVALID_BIG_DECIMAL.compareTo(stopPriceValue) == 0)) {
								// Replicate the limit price value 
								stopPriceValue = priceValue;								
							}
							
							// Change values and generate edits
							setEditedValue(limitPriceName, priceValue);
							setEditedValue(stopLimitPriceName, stopPriceValue);

							// Fire that columns have changed editability
							field.fireTableChanged(new ColumnEditEvent(this, new String[] { limitPriceName, stopLimitPriceName }, new boolean[] { true, true }));
						}
					} else if (orderTypeValue == OrderType.LIMIT || orderTypeValue == OrderType.STOP) {
						StrategyFrame.logger.info(STRINGS[9]);

						// Get the default price fields
						String limitPriceName = param.getSiblingName(STRINGS[5]);
						StrategyParamEntry priceBinding = field.findEntry(limitPriceName);
						if (priceBinding != null) {
							PriceParam priceParam = (PriceParam)priceBinding.param;
							priceParam.setEditable(true);
							BigDecimal priceValue = priceParam.getValue();
							if (priceValue == null || (Defs.INVALID_BIG_DECIMAL.compareTo(priceValue) == 0)) {
								// Fall back to the quote price 
								priceValue = getDefaultPrice(priceParam.exchSym);
							}
							
							// Stop price gets the placeholder value
							String stopLimitPriceName = param.getSiblingName(STRINGS[6]);
							priceParam = (PriceParam)field.findEntry(stopLimitPriceName).param;
							priceParam.setEditable(true);
							
							// Change values and generate edits
							setEditedValue(limitPriceName, priceValue);
							setEditedValue(stopLimitPriceName, StrategyFrame.INVALID_PLUS_ONE);

							// Fire that columns have changed editability
							field.fireTableChanged(new ColumnEditEvent(this, new String[] { limitPriceName, stopLimitPriceName }, new boolean[] { true, false }));
						}
					} else if (orderTypeValue == OrderType.MARKET) {
						StrategyFrame.logger.info(STRINGS[7]);

						// Get the limit price fields
						String limitPriceName = param.getSiblingName(STRINGS[5]);
						StrategyParamEntry priceBinding = field.findEntry(limitPriceName);
						if (priceBinding != null) {
							PriceParam priceParam = (PriceParam)priceBinding.param;
							priceParam.setEditable(true);
							
							// Stop price follows 
							String stopLimitPriceName = param.getSiblingName(STRINGS[6]);
							priceParam = (PriceParam)field.findEntry(stopLimitPriceName).param;
							priceParam.setEditable(true);
							
							// Reset both prices to the placeholder value
							setEditedValue(limitPriceName, StrategyFrame.INVALID_PLUS_ONE);
							setEditedValue(stopLimitPriceName, StrategyFrame.INVALID_PLUS_ONE);
					
							// Fire that columns have changed editability
							field.fireTableChanged(new ColumnEditEvent(this, new String[] { limitPriceName, stopLimitPriceName }, new boolean[] { false, false }));
						}
					}
				}
		}
		
		// Get the value currently held by the bound param
		Object curValue = binding.param.getValue();
		
		// Refresh an individual param binding
		if (value == null && curValue == null || 
			value != null && value.equals(curValue)) 
		{
			// Drop the edit marker 
			paramValues.remove(param.getName() + STRINGS[1]);
			
			// Refresh if no other edits remain 
			this.refreshIfNoEdits();
	
			return;
		} else {
			paramValues.put(param.getName(), value);
			
			// Mark the value as edited, if not marked yet
			if (!this.paramValues.containsKey(label)) {
				this.paramValues.put(label, value);
			}

			// Fast refresh 
			this.refresh(true, true, true);
		}
	}

	/**
	 * Refreshes the entire set of nodes, if no param has an edit marker
	 */
	private void refreshIfNoEdits ()
	{
		for (String name: paramValues.keySet()) {
			if (name.endsWith(STRINGS[1])) {
				return;
			}
		}
		refreshAll2();
	}
	
	/**
	 * Looks up a default price from the current quote, and returns it as a valid
	 * @param symbol The symbol to get a default price for 
	 * @return
	 */
	public BigDecimal getDefaultPrice (String symbol)
	{
		Quote quote = Lorritix.client.getQuote(Utils.decodeExchange(symbol), Utils.decodeSymbol(symbol));
		if (quote == null) {
			return Defs.INVALID_BIG_DECIMAL;
		}
		
		// Use the last price if we have one, and default to the max bid price if we have one
	    BigDecimal priceValue = quote.getLastTrade();
		if (quote.getBidPrice() != null) {
			if (priceValue == null || quote.getBidPrice().compareTo(priceValue) > 0) {
				priceValue = quote.getBidPrice();
			}
		}
		
		if (quote.getAskPrice() != null) {
			// Store the min ask price
			if (priceValue == null || quote.getAskPrice().compareTo(priceValue) < 0) {
				priceValue = quote.getAskPrice();
			}
		}
		
		if (priceValue == null) {
			priceValue = Defs.INVALID_BIG_DECIMAL;
		}
		
		return priceValue;
	}
	
	public boolean isStopped () {
		return this.strategyInfo.isStopped();
	}

	@Override
	public Object getRoot() {
		return this;
	}

	@Override
	public Object getChild(Object node, int index) {
		return ((SpanColumn)node).children.get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((SpanColumn)parent).children.size();
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((SpanColumn)node).children.size() == 0;
	}

	@Override
	public void valueForPathChanged(TreePath arg0, Object arg1) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((SpanColumn)parent).children.indexOf(child);
	}
	
	public void fireRootChanged () {
		TreePath rootPath = new TreePath(this);

		// Get the list of children 
		Object evtChildren[] = children.toArray();
		int indices[] = new int[evtChildren.length];
		for (int i=0; i < indices.length; i++) {
			indices[i] = i;
		}

		TreeModelEvent evt = new TreeModelEvent(this, rootPath, indices, evtChildren);
		fireTreeNodesChanged(evt);
	}

	/**
	 * Notifies all listeners that nodes have changed.  Off the event
	 * dispatch thread, the notification is posted to it.
	 * @param evt the <code>TreeModelEvent</code> to be distributed
	 */
	public void fireTreeNodesChanged(TreeModelEvent evt) 
	{
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new TreeInsertTask(this, evt));
			return;
		}
		
		synchronized (treeListeners) {
            for (TreeModelListener listener: treeListeners) {
            	listener.treeNodesChanged(evt);
            }
        }
	}
	
	/**
	 * Notifies all listeners that nodes were inserted.  Off the event
	 * dispatch thread, the notification is posted to it.
	 * @param evt the <code>TreeModelEvent</code> to be distributed
	 */
	public void fireTreeNodesInserted(TreeModelEvent evt) 
	{
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new TreeRemoveTask(this, evt));
			return;
		}
		
		synchronized (treeListeners) {
            for (TreeModelListener listener: treeListeners) {
            	listener.treeNodesInserted(evt);
            }
        }
	}
	
	/**
	 * Notifies all listeners that nodes were removed.  Off the event
	 * dispatch thread, the notification is posted to it.
	 * @param evt the <code>TreeModelEvent</code> to be distributed
	 */
	public void fireTreeNodesRemoved(TreeModelEvent evt) 
	{
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new TreeChangeTask(this, evt));
			return;
		}
		
		synchronized (treeListeners) {
            for (TreeModelListener listener: treeListeners) {
            	listener.treeNodesRemoved(evt);
            }
        }
	}
	
	/**
	 * Notifies all listeners that the tree structure has changed.  Off the
	 * event dispatch thread, the notification is posted to it.
	 * @param evt the <code>TreeModelEvent</code> to be distributed
	 */
	public void fireTreeStructureChanged(TreeModelEvent evt) 
	{
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new TreeNodesChangedTask(this, evt));
			return;
		}
		
		synchronized (treeListeners) {
            for (TreeModelListener listener: treeListeners) {
            	listener.treeStructureChanged(evt);
            }
        }
	}

	/**
	 * Add a listener for the TreeModelEvent posted after the tree changes.
	 * 
	 * @param listener the listener to add
	 * @see #removeTreeModelListener
	 */
	public void addTreeModelListener(TreeModelListener listener) {
		synchronized (treeListeners) {
            treeListeners.add(listener);
        }
	}

	/**
	 * Removes a listener previously added with <B>addTreeModelListener()</B>.
	 * 
	 * @see #addTreeModelListener
	 */

	public void removeTreeModelListener(TreeModelListener listener) {
		synchronized (treeListeners) {
			treeListeners.remove(listener);
		}
	}
}
