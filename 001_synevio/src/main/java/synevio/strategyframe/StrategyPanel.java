/*
 * Swing panel that lists trading strategies for one combination of account, strategy type and
 * option, all held in a StrategyStatusFilter. The toolbar combos and the account selector change
 * that state through listeners, and setStratType, setStratName and setSelection each let the
 * controller refresh this panel's tab, then call resetRows. resetRows clears the view, shows a
 * placeholder, rebuilds the CooldownStrategySelector, and then either reloads strategies at once
 * or asks the controller to load them and starts a polling worker. Each selected StrategyInfo is
 * merged into one grid row per category or, in the disabled text mode, into a StrategyEvent keyed
 * by id.
 */
package synevio.strategyframe;

import synevio.AccountSelector2;
import synevio.Lorritix;
import synevio.types.trading.strategy.Strategies;
import synevio.types.trading.strategy.Strategy;
import synevio.types.trading.strategy.StrategyInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import zenvolio.fast.ChartContext;

public class StrategyPanel extends JPanel
{
  private static final long serialVersionUID = 1L;
  
  /**
   * The same object is handed to each StrategyListPanel created here.
   */
  StrategyStatusFilter state;
  /**
   * Account name used for loading and filtering; it can differ from state.text when the account
   * selector is checked.
   */
  String selectedName;
  /**
   * One row per strategy category, in creation order; on screen the order is reversed, because
   * each new row panel is inserted at index 0.
   */
  List<StrategyListPanel> rows;
  JPanel rowContainer;
  /**
   * Reused for every row added; weighty is raised to 1 only while the bottom glue is added.
   */
  GridBagConstraints rowConstraints;
  JPanel toolbar;
  JScrollPane scrollPane;
  AccountSelector2 accountSelector;
  JLabel typeLabel;
  JComboBox<ComboItem> typeCombo;
  JLabel filterLabel;
  JComboBox<String> optionCombo;
  CooldownStrategySelector filter;
  JTextArea logArea;
  JPanel emptyPanel;
  /**
   * Non-null only in text log mode; clearRows and showStrategy use a null value to take the grid
   * path.
   */
  LinkedHashMap<Long, StrategyEvent> orderItems;
  final ParamPanel controller;
  /**
   * True when assertions are off for ParamPanel's class; it gates the event-thread check in
   * showStrategy.
   */
  static final boolean assertionsDisabled;
  private static final String[] strings;
  
  // UI strings are stored encoded and decoded once when the class loads.
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      strings[n] = decode(encoded[n]);
    }
    assertionsDisabled = !ParamPanel.class.desiredAssertionStatus();
  }
  
  /**
   * Each character is XORed with one of five keys, picked by its position modulo 5; because XOR
   * undoes itself, the same routine both encodes and decodes. The result is interned, so equal
   * texts share one instance.
   */
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 125;
          break;
        case 1:
          key = 96;
          break;
        case 2:
          key = 127;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 79;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
  
  public StrategyPanel(ParamPanel controller, StrategyStatusFilter status)
  {
    // Most branches below test StrategyListPanel.initialized; the comments describe the path taken
    // when it is false.
    boolean odd = StrategyListPanel.initialized;
    this.controller = controller;
    this.state = status;
    this.rows = new ArrayList<StrategyListPanel>();
    // When the status text equals strings[0], the panel uses the global Lorritix.account rather
    // than the stored text as its account name.
    this.selectedName = (((!odd) && this.state.text.equals(strings[0])) ? Lorritix.account : this.state.text);
    
    rebuildFilter();
    

    setLayout(new BorderLayout());
    

    this.toolbar = new JPanel();
    


    this.typeCombo = new JComboBox<ComboItem>();
    this.typeCombo.addItem(new ComboItem(strings[5]));
    // After the leading strings[5] entry, only strategy types that
    // Strategies.filterIncludesStratType accepts get an entry.
    Iterator iterator = Strategies.getStrategies().iterator();
    if (odd) {
      ChartContext.toggled = !ChartContext.toggled;
    } else {
      while ((!odd) && (iterator.hasNext())) {
        Strategy strategy = (Strategy)iterator.next();
        if ((odd) || (Strategies.filterIncludesStratType(strategy.getStratType()))) {
          this.typeCombo.addItem(new ComboItem(strategy.getStratType(), strategy.getVisibleName()));
        }
      }
    }
    // JComboBox matches this against its items with equals, and with no match the first entry
    // stays selected. The listener is attached afterwards, so this initial choice does not trigger
    // it.
    this.typeCombo.setSelectedItem(new ComboItem(this.state.label, this.state.label));
    this.typeCombo.addItemListener(new StrategyComboListener(this));
    

    this.typeLabel = new JLabel(strings[7]);
    

    this.filterLabel = new JLabel(strings[9]);
    


    JLabel emptyLabel = new JLabel(strings[4]);
    emptyLabel.setHorizontalAlignment(SwingConstants.CENTER);
    

    this.emptyPanel = new JPanel();
    this.emptyPanel.setBorder(null);
    this.emptyPanel.add(emptyLabel);
    

    this.optionCombo = new JComboBox<String>();
    this.optionCombo.addItem(strings[5]);
    this.optionCombo.addItem(strings[6]);
    this.optionCombo.addItem(strings[10]);
    // Same pattern: the stored kind is selected before the listener exists, so building the panel
    // fires no change.
    this.optionCombo.setSelectedItem(this.state.kind);
    this.optionCombo.addItemListener(new ParamComboListener(this));
    

    // Supplies the label, account combo and check box laid out in the toolbar; its check box state
    // decides how setSelection stores a name.
    this.accountSelector = new StrategyPanelListener(this);
    

    GroupLayout toolbarLayout = new GroupLayout(this.toolbar);
    this.toolbar.setLayout(toolbarLayout);
    toolbarLayout.setAutoCreateContainerGaps(false);
    toolbarLayout.setAutoCreateGaps(false);
    // Components sit left to right at their preferred widths (-2 is GroupLayout.PREFERRED_SIZE for
    // min, preferred and max). The trailing gap can grow to Short.MAX_VALUE, so spare width
    // collects at the right end.
    toolbarLayout.setHorizontalGroup(










      toolbarLayout
      .createSequentialGroup()
      .addContainerGap()
      .addComponent(this.accountSelector.label)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.accountSelector.accountCombo)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.accountSelector.checkBox)
      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
      .addComponent(this.typeLabel)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.typeCombo, -2, -2, -2)
      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
      .addComponent(this.filterLabel)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.optionCombo, -2, -2, -2)
      .addContainerGap(-1, 32767));
    








    // A baseline group puts all toolbar components in one row aligned on their text baselines.
    toolbarLayout
      .setVerticalGroup(
      toolbarLayout
      .createBaselineGroup(false, false)
      .addComponent(this.accountSelector.label)
      .addComponent(this.accountSelector.accountCombo)
      .addComponent(this.accountSelector.checkBox)
      .addComponent(this.typeLabel)
      .addComponent(this.typeCombo)
      .addComponent(this.filterLabel)
      .addComponent(this.optionCombo));
    








    add(this.toolbar, strings[3]);
    
    // The text log view is switched off; strategies are shown as rows in a grid.
    boolean useLogArea = false;
    if (!odd)
    {
      if (useLogArea)
      {
        // A non-null orderItems map is what marks this mode for clearRows and showStrategy.
        this.orderItems = new LinkedHashMap<Long, StrategyEvent>();
        
        this.logArea = new JTextArea();
        this.logArea.setFont(new Font(strings[2], Font.PLAIN, 11));
        
        this.scrollPane = new JScrollPane();
        this.scrollPane.setViewportView(this.logArea);
        
        add(this.scrollPane, strings[8]);
      }
      else
      {
        this.rowContainer = new JPanel(new GridBagLayout());
        
        this.rowConstraints = new GridBagConstraints();
        // fill 1 is BOTH and anchor 18 is NORTHWEST. gridy RELATIVE (-1) places each component
        // below the previous one in container order, so the insertion index decides the on-screen
        // order.
        this.rowConstraints.fill = 1;
        this.rowConstraints.gridx = 0;
        this.rowConstraints.gridy = -1;
        this.rowConstraints.gridwidth = 1;
        this.rowConstraints.gridheight = 1;
        this.rowConstraints.ipady = 1;
        this.rowConstraints.weightx = 0.5D;
        this.rowConstraints.weighty = 0.0D;
        this.rowConstraints.anchor = 18;
        


        this.scrollPane = new JScrollPane();
        this.scrollPane.setViewportView(this.rowContainer);
        

        add(this.scrollPane, strings[8]);
      }
    }
    


    // Queued on the event thread, so it runs only after the constructor has returned.
    SwingUtilities.invokeLater(new SaveStrategyTask2(this));
  }
  


  /**
   * Forwards a table update to every row, then validates and repaints the grid once for all of
   * them.
   */
  public void onTableEvent(StrategyUpdateEvent event)
  {
    boolean odd = StrategyListPanel.initialized;
    for (StrategyListPanel row : this.rows) {
      if (odd) break;
      row.onTableEvent(event);
    }
    


    this.rowContainer.validate();
    if (!odd)
    {
      this.rowContainer.repaint();
    }
  }
  


  /**
   * Each row commits its editors before the grid is revalidated; reloadStrategies calls this after
   * merging its strategies.
   */
  public void revalidateRows()
  {
    boolean odd = StrategyListPanel.initialized;
    for (StrategyListPanel row : this.rows) {
      if (odd) break;
      row.commitEditors();
    }
    


    this.rowContainer.revalidate();
    if (!odd)
    {
      this.rowContainer.repaint();
    }
  }
  


  public void revalidateContainer()
  {
    this.rowContainer.revalidate();
    this.rowContainer.repaint();
  }
  


  /**
   * Rows are collected first and removed in a second loop, because removing from the ArrayList
   * while iterating it would throw ConcurrentModificationException.
   */
  public synchronized void removeInactiveRows()
  {
    boolean odd = StrategyListPanel.initialized;
    List<StrategyListPanel> toRemoveRows = new LinkedList<StrategyListPanel>();
    boolean redraw = false;
    
    for (StrategyListPanel row : this.rows) {
      // Every row refreshes its selection first; the rows for which hasOddRowCount then returns
      // true are dropped.
      row.refreshSelection();
      if ((odd) || 
        



        (row.hasOddRowCount())) {
        toRemoveRows.add(row);
      }
    }
    
    for (StrategyListPanel row : toRemoveRows) {
      if (odd) break;
      this.rows.remove(row);
      this.rowContainer.remove(row.panel);
      redraw = true;
    }
    


    if (odd) {
      return;
    }
    
    if (redraw) {
      // With no rows left, resetRows puts the placeholder back and loads strategies again. The
      // parent, which is the scroll pane's viewport, is then validated so the scroll extent
      // follows the smaller grid.
      if (this.rows.size() == 0)
        resetRows();
      this.rowContainer.invalidate();
      this.rowContainer.validate();
      this.rowContainer.getParent().invalidate();
      this.rowContainer.getParent().validate();
      this.rowContainer.getParent().repaint();
    }
  }
  

  /**
   * Builds the filter from the current selectedName, kind and label, so callers must update those
   * first.
   */
  private synchronized void rebuildFilter()
  {
    this.filter = new CooldownStrategySelector(this.selectedName, this.state.kind, this.state.label);
  }
  



  /**
   * Stores the new type, lets the controller refresh this panel's tab by index, then rebuilds the
   * filter and rows.
   */
  protected synchronized void setStratType(String type)
  {
    this.state.label = type;
    int i = this.controller.indexOf(this);
    this.controller.refreshTab(i);
    resetRows();
  }
  

  /**
   * Same sequence as setStratType, for the option kind.
   */
  protected synchronized void setStratName(String kind)
  {
    this.state.kind = kind;
    int i = this.controller.indexOf(this);
    this.controller.refreshTab(i);
    resetRows();
  }
  


  /**
   * Off the event thread the call is re-posted through KeyValueTask and returns at once, so the
   * state changes only on the event thread. The prev argument is not read here.
   */
  protected void setSelection(String prev, String name)
  {
    boolean odd = StrategyListPanel.initialized;
    if ((!odd) && (!SwingUtilities.isEventDispatchThread())) {
      SwingUtilities.invokeLater(new KeyValueTask(this, prev, name));
      if (!odd) return;
    }
    // A checked selector stores strings[0] as the status text, the same value that makes the
    // constructor use Lorritix.account, while selectedName still takes the given name.
    if ((odd) || (this.accountSelector.isChecked())) {
      this.state.text = strings[0];
      this.selectedName = name;
      if (odd) {
        this.state.text = name;
        


        this.selectedName = name;
      }
    }
    else {
      this.state.text = name;
      this.selectedName = name;
    }
    

    int i = this.controller.indexOf(this);
    this.controller.refreshTab(i);
    resetRows();
  }
  


  /**
   * Order matters: the filter must be rebuilt from the updated state before refreshStrategies,
   * which reads it through reloadStrategies.
   */
  public synchronized void resetRows()
  {
    clearRows();
    this.rowContainer.add(this.emptyPanel);
    this.rowContainer.revalidate();
    this.rowContainer.getParent().revalidate();
    rebuildFilter();
    refreshStrategies();
  }
  


  /**
   * Asks the controller for the strategies the current filter accepts, sorts them with
   * RevStartTimeComparator and merges each into the view with index 0.
   */
  public void reloadStrategies(boolean is_expert)
  {
    boolean odd = StrategyListPanel.initialized;
    List<StrategyInfo> list = this.controller.selectStrategies(this.filter);
    Collections.sort(list, new StrategyInfo.RevStartTimeComparator());
    for (StrategyInfo info : list) {
      if (odd) break;
      showStrategy(this.selectedName, info, 0, is_expert);
    }
    

    list.size();
    
    revalidateRows();
  }
  


  /**
   * If the selected account is already loaded, rows are rebuilt at once; otherwise a load is
   * requested and a PollingWorker is started for this panel.
   */
  public void refreshStrategies()
  {
    boolean odd = StrategyListPanel.initialized;
    if ((!odd) && (this.controller.isLoaded(this.selectedName)))
    {
      reloadStrategies(false);
      return;
    }
    this.controller.requestLoad(this.selectedName);
    new PollingWorker(this).execute();
  }
  


  /**
   * In text log mode only the map and the text area are cleared, and rows is left as it is. In
   * grid mode all components are removed, and each row gets onActivated before the list is
   * emptied.
   */
  public synchronized void clearRows()
  {
    boolean odd = StrategyListPanel.initialized;
    if (!odd)
    {
      if (this.orderItems != null) {
        this.orderItems.clear();
        
        this.logArea.setText("");
        return;
      }
      this.rowContainer.removeAll();
    }
    
    for (StrategyListPanel row : this.rows) {
      if (odd) break;
      row.onActivated();
    }
    


    this.rows.clear();
  }
  






  /**
   * Joins the readable type name, strings[1] and the kind; the status text is added after another
   * strings[1] unless it equals strings[0].
   */
  public synchronized String getDescription()
  {
    boolean odd = StrategyListPanel.initialized;
    String description = Strategies.getReadable(this.state.label) + strings[1] + this.state.kind;
    if (odd) {
      description = description + this.state.text;
    } else if (!this.state.text.equals(strings[0])) {
      description = description + strings[1] + this.state.text;
    }
    return description;
  }
  


  /**
   * Nothing happens until the selected account is loaded. Every account the strategy trades is
   * subscribed to client control, even if the filter then rejects the strategy.
   */
  public synchronized void showStrategy(String selected, StrategyInfo info, int index, boolean is_expert)
  {
    boolean odd = StrategyListPanel.initialized;
    if (!this.controller.isLoaded(selected)) {
      return;
    }
    for (String name : info.getAccountsToTradeList()) {
      if (odd) break;
      Lorritix.client.subscribeToClientControl(name, this.controller.clientControlHandler);
    }
    

    if ((odd) || 
    






      (this.filter.selects(info)))
    {
      if ((!odd) && (this.orderItems == null))
      {
        boolean found = false;
        // Strategies are grouped by category: an existing row with the same groupName takes the
        // update, and no new row is made.
        String groupName = info.getCategory();
        for (StrategyListPanel row : this.rows) {
          if (odd) break;
          if (row.groupName.equals(groupName)) {
            found = true;
            row.updateStrategy(info, index, is_expert);
            break;
          }
        }
        if ((!odd) && (found)) {
          return;
        }
        
        if ((!odd) && (!assertionsDisabled) && (!SwingUtilities.isEventDispatchThread())) {
          throw new AssertionError();
        }
        
        // The placeholder is removed before the count check, so a count of zero means the grid is
        // truly empty and the glue is added only once.
        this.rowContainer.remove(this.emptyPanel);
        if (odd)
        {
          this.rowContainer.add(Box.createVerticalGlue(), this.rowConstraints);
          this.rowConstraints.weighty = 0.0D;
        }
        else if (this.rowContainer.getComponentCount() == 0)
        {
          // The first component is glue with weight 1. Later rows go in at index 0, ahead of it,
          // so the glue stays last and takes the spare height, keeping rows packed at the top.
          this.rowConstraints.weighty = 1.0D;
          this.rowContainer.add(Box.createVerticalGlue(), this.rowConstraints);
          this.rowConstraints.weighty = 0.0D;
        }
        
        StrategyListPanel newrow = new StrategyListPanel(this.controller.context, this.state, this.filter, info.getCategory());
        newrow.host = this;
        this.rows.add(newrow);
        
        ((GridBagLayout)this.rowContainer.getLayout()).setConstraints(newrow.panel, this.rowConstraints);
        // Index 0 puts the new row at the top. Its first update always gets index 0, while an
        // existing row gets the caller's index.
        this.rowContainer.add(newrow.panel, 0);
        newrow.updateStrategy(info, 0, is_expert);
        
        this.rowContainer.revalidate();
        this.rowContainer.repaint();
        return;
      }
      // Log mode: one StrategyEvent per strategy id, created with an OutputLineListener the first
      // time that id is seen and reused after that.
      StrategyEvent orderItem = this.orderItems.get(info.getId());
      if (!odd) {
        if (orderItem == null) {
          orderItem = new StrategyEvent(info.getId(), new OutputLineListener(this));
          this.orderItems.put(Long.valueOf(info.getId()), orderItem);
        }
      }
      orderItem.updateStrategy(info, index);
    }
  }
  
  /**
   * Passes a name and its enabled flag to every row.
   */
  public synchronized void updateRowsFor(String name, boolean enabled)
  {
    boolean odd = StrategyListPanel.initialized;
    for (StrategyListPanel row : this.rows) {
      if (odd) break;
      row.onNameUpdate(name, enabled);
    }
  }
  

  /**
   * Each row adds its accounts to the caller's set, which is filled in place rather than returned.
   */
  public void applyRowFilter(HashSet<String> outFilteredOut)
  {
    boolean odd = StrategyListPanel.initialized;
    for (StrategyListPanel row : this.rows) {
      if (odd) break;
      row.collectAccounts(outFilteredOut);
    }
  }
  
  /**
   * Static accessor for the controller field.
   */
  static ParamPanel getController(StrategyPanel panel)
  {
    return panel.controller;
  }
}
