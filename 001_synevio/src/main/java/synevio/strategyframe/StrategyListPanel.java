/*
 * Keeps a titled Swing panel that lists the strategies of one group, one StrategyTree row per
 * strategy. Each row wraps a StrategyTreeModel2 built over a copy of the strategy's info.
 * updateStrategy is the main entry point. For an unknown id it builds a model and row and puts it
 * at the top. For a known id it copies the new events into that model and fires cell or structure
 * changes. rowEditors and rowsById hold the rows in shared state, and a placeholder label stands
 * in while no rows exist. commitEditors, onTableEvent and refreshSelection re-apply the editing
 * and enabled state to every row, then relayout through refreshPanel.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.types.Defs;
import synevio.types.trading.strategy.Actors;
import synevio.types.trading.strategy.PotentialState;
import synevio.types.trading.strategy.Strategies;
import synevio.types.trading.strategy.StrategyEvent2;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.variables.DebugParam;
import synevio.types.trading.strategy.variables.OrderEventParam;
import synevio.types.trading.strategy.variables.ParamUpdateParam;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.SubStrategyParam;
import synevio.types.trading.strategy.variables.SubmitParam;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StrategyListPanel
{
  public static final BigDecimal INVALID_PLUS_ONE = Defs.INVALID_BIG_DECIMAL.add(BigDecimal.ONE);

  public static Logger
    logger = LogManager.getLogger(StrategyListPanel.class.getName());

  public static RowOrderComparator context = new RowOrderComparator();

  /**
   * Static, so every instance shares it; while false, several lookups and branches take the
   * guarded paths below.
   */
  public static boolean initialized = false;
  /**
   * One constraints object reused for every row: column 0, next free grid row, horizontal fill and
   * northwest anchor, with weighty left at 0 except briefly for the filler.
   */
  GridBagConstraints
    layoutConstraints;
  boolean
    expandDetails;
  String
    groupName;
  JPanel
    panel;
  JLabel
    emptyLabel;
  StrategyPanel
    host;
  /**
   * Rows in insertion order; commitEditors reads neighbouring entries, so this order matters.
   */
  List<StrategyTree>
    rowEditors;
  /**
   * Rows keyed by strategy id; updateStrategy adds each new row here and to rowEditors together.
   */
  Map<Long, StrategyTree>
    rowsById;
  /**
   * Decides in refreshSelection which strategies keep their row.
   */
  CooldownStrategySelector
    selector;

  /**
   * Builds an empty titled panel showing only the placeholder label; rows are added later by
   * updateStrategy.
   */
  public StrategyListPanel(
    StrategyWindow owner,
    StrategyStatusFilter statusFilter,
    CooldownStrategySelector selector,
    String group)
  {
    this.selector = selector;
    groupName = group;

    rowEditors = new ArrayList<StrategyTree>();
    panel = new JPanel(new GridBagLayout());
    layoutConstraints = new GridBagConstraints();
    layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = GridBagConstraints.RELATIVE;
    layoutConstraints.gridwidth = 1;
    layoutConstraints.gridheight = 1;
    layoutConstraints.ipady = 0;
    layoutConstraints.weightx = 0.5;
    layoutConstraints.weighty = 0;
    layoutConstraints.anchor = GridBagConstraints.NORTHWEST;

    String titleName = readableName(groupName);
    TitledBorder titledBorder =
      BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), titleName);
    titledBorder.setTitleJustification(TitledBorder.LEFT);
    panel.setBorder(titledBorder);
    emptyLabel = new JLabel(labels[3]);
    panel.add(emptyLabel);
    rowsById = new HashMap<Long, StrategyTree>();
  }

  private String readableName(String name)
  {
    // Reference comparison: Actors returning the very same string is taken as "no readable form",
    // and Strategies is tried next, only while initialized is false.
    String s = Actors.getReadable(name);
    if (!initialized)
    {
      if (s == name)
      {
        s = Strategies.getReadable(name);
      }
    }
    return s;
  }

  public boolean hasOddRowCount()
  {
    int size = rowEditors.size();
    // While initialized is false this reports whether there are no rows; otherwise it checks the
    // low bit, e.g. 3 rows gives true.
    if (!initialized)
    {
      return size == 0;
    }
    return (size & 1) != 0;
  }

  public void refreshSelection()
  {
    // An explicit iterator lets rows be removed during the walk without a
    // ConcurrentModificationException.
    Iterator<StrategyTree> iterator = rowEditors.iterator();
    while (iterator.hasNext())
    {
      StrategyTree editor = iterator.next();
      StrategyTreeModel2 model = editor.getModel();
      if (!selector.selects(model.strategyInfo))
      {
        panel.remove(editor.view);
        iterator.remove();
        commitEditors();
      }
    }

    if (rowEditors.size() != 0)
    {
      return;
    }

    // Removing before re-adding at index 0 keeps one copy of the label, at the top of the panel.
    panel.remove(emptyLabel);
    panel.add(emptyLabel, 0);
  }

  protected int getRowCount()
  {
    return rowEditors.size();
  }

  public void onNameUpdate(String oldAccount, boolean isSubscribed)
  {
  }

  public StrategyTree getEditorById(Long id)
  {
    return rowsById.get(id);
  }

  public StrategyTreeModel2 getModelById(Long id)
  {
    StrategyTree editor = getEditorById(id);
    // Returns null when no row has this id and initialized is false.
    if (!initialized && editor == null)
    {
      return null;
    }
    return editor.getModel();
  }

  public void updateStrategy(
    StrategyInfo strategy, int firstNewIndex, boolean show)
  {
    StrategyTreeModel2 model = getModelById(Long.valueOf(strategy.getId()));
    if (model != null)
    {
      model.isRunning();
    }
    // set once a parameter's potential state is done or stopping
    boolean stateFinished = false;
    // No row for this id yet, so create one.
    if (!initialized && model == null)
    {
      // First row: the placeholder goes, and if nothing else is left a 1x1 vertical glue with
      // weighty 1 is added so it takes the spare height and rows stay packed at the top; weighty
      // is reset so rows never stretch.
      if (getRowCount() == 0)
      {
        panel.remove(emptyLabel);
        if (panel.getComponentCount() == 0)
        {
          layoutConstraints.weighty = 1;
          Component filler = Box.createVerticalGlue();
          filler.setMinimumSize(new Dimension(1, 1));
          filler.setPreferredSize(new Dimension(1, 1));
          panel.add(filler, layoutConstraints);
          layoutConstraints.weighty = 0;
        }
      }

      List<StrategyParam> templateParams = strategy.getTopLevelOutputParams();
      // The model works on a copy, so later calls append events into the model's own StrategyInfo
      // rather than sharing the caller's.
      model = createModel(strategy.copy(), templateParams);
      model.applyEnabled(expandDetails, true);
      model.syncEditableValues();
      StrategyTree rowEditor = new StrategyTree(model, this, show);
      model.isRunning();
      rowEditors.add(rowEditor);
      rowsById.put(model.strategyInfo.getId(), rowEditor);
      GridBagLayout layout = (GridBagLayout)panel.getLayout();
      layout.setConstraints(rowEditor.view, layoutConstraints);
      // Index 0 puts the newest row above older ones, and the filler stays at the bottom.
      panel.add(rowEditor.view, 0);
      model.updateStatus();
      if (show)
        commitEditors();
      panel.validate();
      panel.repaint();
      return;
    }
    if (model != null)
    {
      ArrayList<SpanColumn> changedModels = null;

      boolean isEventAdded = false;
      // Starting at the larger index skips events already copied: with 5 events held, 8 supplied
      // and firstNewIndex 3, the loop copies events 5, 6 and 7.
      for (int i = Math.max(
        firstNewIndex, model.strategyInfo.getEventsSize());
        i < strategy.getEventsSize(); ++i)
      {
        isEventAdded = true;
        StrategyEvent2 event = strategy.getEvent(i);
        model.strategyInfo.addEvent(event);
        String propertyName = event.getName();
        ParamRow binding = model.getBinding(propertyName);
        // Events with no bound parameter are still recorded in strategyInfo but update no cell.
        if (binding == null)
          continue;
        StrategyParam param = binding.param;
        if (param instanceof PriceParam)
        {
          param = binding.param;
          ((PriceParam)param).initSecurityDefinition(Lorritix.client);
        }

        PotentialState potentialState = model.getPotentialState(binding.param);

        // Any done or stopping parameter later forces a structure change of all collected columns.
        if (potentialState != null
          && (potentialState.isDone() || potentialState.isStopping()))
          stateFinished = true;

        // When inactive, a value is copied only for names already in paramValues; when active, it
        // is copied unless an entry exists under the name plus the labels[1] suffix.
        if (!model.active2)
        {
          if (model.paramValues.containsKey(propertyName))
            model.setParamValue(propertyName, binding.param.getValue());
        }
        else if (!model.paramValues.containsKey(propertyName + labels[1]))
          model.setParamValue(propertyName, binding.param.getValue());
        // Built lazily, holding each SpanColumn once.
        if (changedModels == null)
          changedModels = new ArrayList<SpanColumn>();
        if (!changedModels.contains(binding.field))
          changedModels.add(binding.field);
        binding.field.fireTableCellUpdated(0, binding.order);
      }
      if (isEventAdded)
      {
        // A stopped strategy refreshes the whole model, collects its changed nodes and adds the
        // root model itself.
        if (strategy.isStopped())
        {
          model.refresh(false, false, true);
          if (changedModels == null)
            changedModels = new ArrayList<SpanColumn>();
          model.collectChangedNodes(changedModels);
          if (!changedModels.contains(model))
            changedModels.add(model);
        }
        // True from updateStatus means the status changed, so the status cell is redrawn and its
        // column collected.
        if (model.updateStatus())
        {
          ParamRow binding = model.getBinding(model.statusNode.getName());
          binding.field.fireTableCellUpdated(0, binding.order);
          if (changedModels == null)
            changedModels = new ArrayList<SpanColumn>();
          if (!changedModels.contains(binding.field))
            changedModels.add(binding.field);
        }
        if (strategy.isStopped() || stateFinished)
        {
          for (SpanColumn updateModel : changedModels)
          {
            updateModel.fireTableStructureChanged();
          }
        }
      }
      model.fireNodesChanged(changedModels);
      return;
    }
    // Reached only when initialized is true and no row exists for the id.
    logger.error(labels[2] + groupName +
      labels[0] + strategy.getId());
  }

  private StrategyTreeModel2 createModel(
    StrategyInfo info, List<StrategyParam> templateParams)
  {
    StrategyTreeModel2 model = new StrategyTreeModel2(info);
    // The parameter tree is filled before bindParams, so bindings cover every added parameter.
    buildParams(model, model, info.getName(), templateParams);
    model.bindParams(model);
    return model;
  }

  /**
   * Recursively adds visible parameters under parentModel. A visible SubStrategyParam becomes a
   * child column holding its own sub-parameters. An invisible one is flattened into the parent, so
   * an invisible group holding x and y adds x and y directly to the parent. Each level is sorted
   * after it is filled.
   */
  private SpanColumn buildParams(StrategyTreeModel2 rootModel,
    SpanColumn parentModel, String parentName,
    List<StrategyParam> templateParams)
  {
    for (StrategyParam param: templateParams)
    {
      if (isHiddenParam(param))
        continue;
      if (param instanceof SubStrategyParam)
      {
        SubStrategyParam subParam = (SubStrategyParam)param;
        if (param.getVisible())
        {
          SpanColumn model = new SpanColumn(
            subParam.getName(), subParam.getValue(), subParam.getVisibleName());
          buildParams(rootModel, model, subParam.getName(), subParam.getSubParams());
          parentModel.addChild(model);
        }
        else
        {
          buildParams(rootModel, parentModel, parentName, subParam.getSubParams());
        }
      }
      else if (param.getVisible())
      {
        parentModel.addParam(param, param.getName());
      }
    }
    parentModel.sortEntries();
    return parentModel;
  }

  // unnamed, position and event-type parameters are not shown
  private boolean isHiddenParam(StrategyParam param)
  {
    return param.getName().length() == 0
      || param.getName().equals(StrategyEvent2.getPositionName(2))
      || param.getName().equals(StrategyEvent2.getPositionName(3))
      || (Object)param instanceof DebugParam
      || (Object)param instanceof OrderEventParam
      || (Object)param instanceof SubmitParam
      || (Object)param instanceof ParamUpdateParam;
  }

  /**
   * Read by index: 3 is the placeholder text, 1 the companion-key suffix, 2 and 0 parts of the log
   * message.
   */
  private static final String[] labels;

  // string table decoded at class load
  static
  {
    String[] ret = new String[4];
    ret[0] = decode("");
    ret[1] = decode("");
    ret[2] = decode("");
    ret[3] = decode("");
    labels = ret;
  }

  /**
   * Each character is XORed with a key chosen by its position mod 5, cycling through five fixed
   * keys; the result is interned.
   */
  private static String decode(String encoded)
  {
    char[] arr = encoded.toCharArray();
    for (int pos = 0; pos < arr.length; pos++)
    {
      int key;
      switch (pos % 5)
      {
        case 0:
          key = 26;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 9;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 122;
          break;
      }
      arr[pos] = (char)(arr[pos] ^ key);
    }
    return new String(arr).intern();
  }

  public void onActivated()
  {
  }

  /**
   * Walks rows from last to first. When the current option is OPTION_ONE, rows are expanded. A row
   * is then disabled if the row after it has no children and the same key. Otherwise a row takes
   * the expand flag as its enabled flag. Every row stops editing before its model changes, and the
   * panel is relaid out once at the end.
   */
  public void commitEditors()
  {
    for (int i = rowEditors.size() - 1; i >= 0; --i)
    {
      StrategyTree editor = rowEditors.get(i);
      editor.stopEditing();
      StrategyTreeModel2 model = editor.getModel();
      boolean expand = StrategyTree.currentOption.equals(StrategyTree.OPTION_ONE);
      boolean enabled = expand;
      if (expand && i + 1 <= rowEditors.size() - 1)
      {
        StrategyTreeModel2 model2 = rowEditors.get(i + 1).getModel();
        if (model2.children.size() == 0
            && model2.key.equals(model.key))
          enabled = false;
        model.applyEnabled(expand, enabled);
      } else
      {
        model.applyEnabled(expand, enabled);
      }
      model.fireRootChanged();
      editor.refreshView();
    }

    refreshPanel();
  }

  public void onTableEvent(StrategyUpdateEvent event)
  {
    // The root model is null when the event has no state and initialized is false.
    StrategyTreeModel2 rootModel = !initialized && event.state == null ?
      null : event.state.getRootModel();
    Iterator<StrategyTree> iterator = rowEditors.iterator();
    while (iterator.hasNext())
    {
      StrategyTree editor = iterator.next();
      StrategyTreeModel2 model = editor.getModel();
      // Only the row whose model is the event's root resumes editing, or every row when
      // initialized; the rest stop.
      if (initialized || model == rootModel)
      {
        editor.resumeEditing();
      }
      else
      {
        editor.stopEditing();
      }
      String accountName = event.strategy.name;
      // Order matters: the filtered handler runs, bindings are rebuilt, and then the change
      // listener sees the fresh bindings.
      model.accept(new FilteredEventHandler(this, accountName));
      model.bindParams(model);
      model.accept(new ModelChangeListener(this, accountName, event.state));

      if (!initialized && model != event.state)
        editor.refreshView();
      else
        editor.refreshEditedModel();
    }
    refreshPanel();
  }

  /**
   * Finds the row's view from the end and re-adds it at the same index, so the current constraints
   * take effect without changing row order; a match is found only while initialized is false.
   */
  public void repositionEditor(StrategyTree editor)
  {
    int i = panel.getComponentCount() - 1;
    while (i >= 0)
    {
      if (!initialized && panel.getComponent(i) == editor.view)
        break;
      --i;
    }

    if (i >= 0)
    {
      panel.remove(i);
      GridBagLayout layout = (GridBagLayout)panel.getLayout();
      layout.setConstraints(editor.view, layoutConstraints);
      panel.add(editor.view, i);
    }
  }

  public void refreshPanel()
  {
    // The host container is revalidated too, so its size follows the panel's.
    panel.revalidate();
    host.revalidateContainer();
    panel.repaint();
  }

  /**
   * Adds each row's accounts-to-trade and its trader; the set drops duplicates across rows.
   */
  public void collectAccounts(HashSet<String> accounts)
  {
    Iterator<StrategyTree> iterator = rowEditors.iterator();
    while (iterator.hasNext())
    {
      StrategyTreeModel2 model = iterator.next().getModel();
      accounts.addAll(model.strategyInfo.getAccountsToTradeList());
      accounts.add(model.strategyInfo.getTrader());
    }
  }

}
