/*
 * PositionsFrame is a single-instance internal frame with an account toolbar over a vertical
 * split: the positions table on top and a sorted per-sub-account balance table below. The static
 * open, showWithState and updateVisibility methods dispose any current instance, build a new one
 * and display it. buildUi registers the instance, creates the four concurrent maps, merges stored
 * and new columns, and tells the account selector its current account. switchAccount moves
 * listeners and subscriptions from the old account to the new one, rebuilds the per-selector
 * positions and margin maps from the client's balances plus an account-level entry, and starts a
 * background thread to initialize the positions. Balance, risk and position callbacks update those
 * maps and then post table refreshes to the Swing event thread with invokeLater.
 */
package synevio;

import synevio.listeners.AccountBalanceListener;
import synevio.listeners.RiskListener;
import synevio.types.account.AccountBalance;
import synevio.types.account.AccountBalanceSearch;
import synevio.types.account.AccountPositions;
import synevio.types.account.AccountPositionsChangeEvent;
import synevio.types.account.AccountPositionsChangeListener;
import synevio.types.account.AccountPositionsPriceChangeEvent;
import synevio.SynevioLocales;
import synevio.types.account.ExchRateConverter;
import synevio.types.account.MarginInfo;
import synevio.types.account.SubAccountId;
import synevio.types.risk.RiskInfo;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;

import zenvolio.fast.ChartContext;
import zenvolio.gui.ImageToolBar;

public class PositionsFrame extends ChartContext implements Externalizable, AccountPositionsChangeListener, AccountBalanceListener, RiskListener {
  private static final long serialVersionUID = 2L;
  /**
   * The one live frame. open, showWithState and buildUi replace it, disposing the previous frame
   * first; clearInstance sets it to null.
   */
  public static PositionsFrame instance;
  /**
   * Holds the column list, change modes and divider spacing. After buildUi or readExternal it is
   * the same object as frameSettings.
   */
  ParamsWindowConfig windowState;

  AccountSelector2 accountSelector;
  JComboBox         subAccountCombo;
  JComboBox         fillFilterCombo;
  JSplitPane        splitPane;
  FixedWidthTable   positionsTable;
  AccountSummaryTableModel    positionsModel;
  DataTable2        balanceTable;
  BalanceTableModel           balanceModel;
  String         defaultTitle;
  ExchRateConverter exchRateConverter;
  /**
   * Selector whose positions, margin and risk the tables show. switchAccount sets it to the
   * account-level selector, and refreshSubAccountCombo replaces it with the first key when the map
   * has no entry for it.
   */
  SubAccountId.SubAccountSelector     selectedSelector;
  CurrencyCode                        currency;
  /**
   * Account-level selector added by switchAccount beside the per-sub-account selectors. It also
   * receives the risk info of the regulated USD sub-account.
   */
  SubAccountId.SubAccountSelector     defaultSelector;
  /**
   * Concurrent maps, because the risk and balance callbacks and the initializer thread can reach
   * them while the Swing thread reads them.
   */
  Map<SubAccountId.SubAccountSelector, AccountPositions> positionsBySelector;
  protected boolean loaded;
  Map<SubAccountId.SubAccountSelector, MarginInfo>       marginInfos;
  Map<SubAccountId.SubAccountSelector, MarginInfo>       simpleMarginInfos;
  Map<SubAccountId.SubAccountSelector, RiskInfo>         riskInfos;
  private final GradientPanel2                           eventHandler;

  static final Image frameIcon;
  /**
   * True when assertions are disabled for this class; writeExternal reads it.
   */
  static final boolean assertionsDisabled;

  private static final String[] strings;
  /**
   * Fills the string table and loads the frame icon once, when the class initializes.
   */
  static
  {
    strings = new String[10];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    strings[8] = decode("");
    strings[9] = decode("");
    assertionsDisabled = !PositionsFrame.class.desiredAssertionStatus();
    frameIcon = ResourceLoader.loadImage(decode(""));
  }

  // XOR-decodes a string with a rotating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      // The key depends only on index % 5, so the same five values repeat over every run of five
      // characters.
      switch (index % 5) {
        case 0:
          key = 57;
          break;
        case 1:
          key = 103;
          break;
        case 2:
          key = 26;
          break;
        case 3:
          key = 44;
          break;
        default:
          key = 8;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  /**
   * Uses a default window config and passes a null parent.
   */
  public PositionsFrame() {
    this(new ParamsWindowConfig(), null);
  }

  public PositionsFrame(String title) {
    // Starts with no location and a 688 x 400 size.
    this(title, null, new Dimension(688, 400));
  }

  public PositionsFrame(String title, Point location, Dimension size) {
    this(new ParamsWindowConfig(title, location, size, true), AppConfig.getDesktop());
  }

  public PositionsFrame(ParamsWindowConfig windowConfig, Component dlgParent) {
    super(windowConfig, AppConfig.getDesktop());
    // The event handler is built from this frame right after the superclass constructor returns.
    eventHandler = new GradientPanel2(this);
    windowState = windowConfig;
  }

  @Override
  public JMenuItem getMenuItem() {
    return AppConfig.positionsMenuItem;
  }

  /**
   * When the guard is zero, disposes any existing frame and builds a new one titled from the
   * locale text. It marks the frame not visible before display is called on it.
   */
  public static void open() {
    PositionsFrame f = instance;
    if (ParamsInternalFrame.guard == 0) {
      if (f != null)
        instance.dispose();
      instance = null;
      instance = new PositionsFrame(SynevioLocales.getText(strings[0]));
      instance.frameSettings.visible = false;
      f = instance;
    }
    f.display();
  }

  /**
   * Same replacement as open, but it builds the frame from the given window config and leaves that
   * config's visibility flag unchanged.
   */
  public static void showWithState(ParamsWindowConfig windowState) {
    PositionsFrame f = instance;
    if (ParamsInternalFrame.guard == 0) {
      if (f != null)
        instance.dispose();
      instance = null;
      instance = new PositionsFrame(windowState, AppConfig.getDesktop());
      f = instance;
    }
    f.display();
  }

  /**
   * Only a request to show creates a missing frame; a request to hide with no frame returns
   * without building one.
   */
  public static void updateVisibility(boolean b) {
    int i = ParamsInternalFrame.guard;
    PositionsFrame f = instance;
    if (i == 0 && f == null) {
      if (!b)
        return;
      open();
      if (i != 0)
        return;
    }
    f = instance;
    f.setFrameVisible(b);
  }

  @Override
  public void buildUi() {
    int i = ParamsInternalFrame.guard;
    PositionsFrame f = instance;
    if (i == 0) {
      if (f != null) {
        instance.dispose();
        instance = null;
      }
      instance = this;
      windowState = (ParamsWindowConfig)frameSettings;
      positionsBySelector = new ConcurrentHashMap<SubAccountId.SubAccountSelector, AccountPositions>();
      marginInfos = new ConcurrentHashMap<SubAccountId.SubAccountSelector, MarginInfo>();
      simpleMarginInfos = new ConcurrentHashMap<SubAccountId.SubAccountSelector, MarginInfo>();
      riskInfos = new ConcurrentHashMap<SubAccountId.SubAccountSelector, RiskInfo>();
      defaultTitle = SynevioLocales.getText(strings[0]);
      accountSelector = new TitleUpdateAction(this);
      f = this;
    }
    // Starts on the account-level selector for the account the selector currently holds.
    f.selectedSelector = accountSelectorFor(accountSelector.selectedAccount);
    setFrameIcon(ResourceLoader.loadIcon(strings[5]));
    subAccountCombo = new JComboBox();
    // Width is capped at 175 pixels while the height is unbounded (Integer.MAX_VALUE).
    subAccountCombo.setMaximumSize(new Dimension(175, 0x7fffffff));
    fillFilterCombo = new JComboBox();
    fillFilterCombo.setMaximumSize(new Dimension(175, 0x7fffffff));
    JToolBar toolBar = new ImageToolBar(true);
    toolBar.setFloatable(false);
    toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
    toolBar.add(accountSelector.label);
    toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
    toolBar.add(((AccountSelector2)accountSelector).accountCombo);
    toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
    toolBar.add(accountSelector.checkBox);
    toolBar.add(Box.createRigidArea(new Dimension(15, 0)));
    toolBar.add(new JLabel(strings[3]));
    toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
    toolBar.add(subAccountCombo);
    toolBar.add(Box.createRigidArea(new Dimension(15, 0)));
    toolBar.add(new JLabel(strings[8]));
    toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
    toolBar.add(fillFilterCombo);
    positionsModel = new AccountSummaryTableModel(this);
    positionsTable = new FixedWidthTable(this, positionsModel);
    JScrollPane scrollPane = new JScrollPane(positionsTable);
    List<PersistentTableColumn> newItems = windowState.buildItems();
    Iterator<PersistentTableColumn> it = windowState.items.iterator();
    // Merge stored columns with the freshly built ones: identical columns are kept as stored,
    // stored columns whose header matches a new one are replaced by the new one
    outer:
    while (it.hasNext()) {
      PersistentTableColumn col = it.next();
      for (PersistentTableColumn col1 : newItems) {
        // Each branch removes an element and then jumps straight to the next stored column. So
        // newItems is never iterated again after its own remove, and the stored-list removal goes
        // through its iterator. For example, with stored [A, B'] and new [A, B], where B' has B's
        // header: A is dropped from the new list, B' is removed, and B is appended at the end.
        if (col1.equals(col)) {
          newItems.remove(col);
          continue outer;
        }
        if (col1.getHeaderValue().equals(col.getHeaderValue())) {
          it.remove();
          continue outer;
        }
      }
    }
    windowState.items.addAll(newItems);
    // Orders the merged column list with the frame's comparator before the balance model is built
    // from it.
    Collections.sort(windowState.items, new ColumnIndexComparator2(this));
    // The positions map was just created and is still empty here, so the model receives null for
    // the selected selector's positions.
    balanceModel = new BalanceTableModel(this, windowState.items, windowState.getChangeModes(), positionsBySelector.get(selectedSelector));
    SortedTableModel tableModel = new SortedTableModel(balanceModel);
    balanceTable = new DataTable2(this, tableModel);
    tableModel.setTableHeader(balanceTable.getTableHeader());
    tableModel.setSortKey(2, 1);
    JScrollPane scrollTable = new JScrollPane(balanceTable);
    // Orientation 0 is JSplitPane.VERTICAL_SPLIT: positions go on top and balances below.
    splitPane = new JSplitPane(0, scrollPane, scrollTable);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(toolBar, strings[2]);
    getContentPane().add(splitPane, strings[4]);
    subAccountCombo.addActionListener(new SubAccountSelectionListener(this));
    fillFilterCombo.addItem(strings[6]);
    fillFilterCombo.addItem(strings[7]);
    fillFilterCombo.addItem(strings[9]);
    fillFilterCombo.addActionListener(new PositionComboListener(this));
    // Passes an empty string as the previous account, together with the account currently
    // selected.
    accountSelector.onSelectionChanged("",  accountSelector.selectedAccount);
    fillFilterCombo.setSelectedIndex(0);
  }

  /**
   * Rebuilds the sub-account combo with the selected selector first, then every other key in map
   * iteration order. The map must not be empty when the selected key is missing, because next() is
   * then called on its key iterator. For example, with keys A, B, C and B selected, the combo
   * reads B, A, C.
   */
  public void refreshSubAccountCombo() {
    int i = ParamsInternalFrame.guard;
    subAccountCombo.removeAllItems();
    Map<SubAccountId.SubAccountSelector, AccountPositions> map = positionsBySelector;
    if (i == 0) {
      if (map.get(selectedSelector) == null)
        selectedSelector = positionsBySelector.keySet().iterator().next();
      subAccountCombo.addItem(selectedSelector);
      map = positionsBySelector;
    }
    boolean flag = i != 0;
    java.util.Iterator<SubAccountId.SubAccountSelector> iterator = map.keySet().iterator();
    do
    {
      if (!flag && !iterator.hasNext())
        break;
      SubAccountId.SubAccountSelector selector = iterator.next();
      flag = selector.equals(selectedSelector);
      if (i == 0)
        if (!flag) {
          subAccountCombo.addItem(selector);
          flag = i != 0;
        } else {
          flag = i != 0;
        }
    } while (true);
    // When the guard is zero, the loop always exits with the flag false, so index 0, the selected
    // selector, becomes the combo's selection.
    if (!flag) {
      subAccountCombo.setSelectedIndex(0);
    }
  }

  public void switchAccount(String old, String current) {
    int i = ParamsInternalFrame.guard;
    boolean flag = i != 0;
    // Detaches this frame from every old positions object and uninitializes it before the maps are
    // cleared, so it stops listening to the old account's positions.
    Iterator<AccountPositions> iterator = positionsBySelector.values().iterator();
    do {
      if (!flag && !iterator.hasNext())
        break;
      AccountPositions v = !flag ? iterator.next() : null;
      v.removeListener(this);
      v.uninitializeAccount();
      flag = i != 0;
    } while (true);
    // Moves both the balance and the risk subscriptions from the old account to the new one.
    Lorritix.client.unsubscribeToAccountBalanceUpdates(old, this);
    Lorritix.client.subscribeToAccountBalanceUpdates(
            current,  this);
    Lorritix.client.unsubscribeToRisk(old, this);
    Lorritix.client.subscribeToRisk(current, this);
    SubAccountId.SubAccountSelector subAccountSelector = accountSelectorFor(current);
    defaultSelector = subAccountSelector;
    selectedSelector = subAccountSelector;
    List<AccountBalance> balance = Lorritix.client.getAccountBalance(current, AccountBalanceSearch.CURRENT_OPEN);
    // An account with no open balances still gets one placeholder balance under a placeholder id,
    // so the loop below builds an entry for it.
    if (i == 0 && balance.size() == 0)
      balance.add(AccountPositions.makeFakeBalance(AccountPositions.makeFakeId(current)));
    marginInfos.clear();
    simpleMarginInfos.clear();
    positionsBySelector.clear();
    flag = i != 0;
    Iterator<AccountBalance> iterator1 = balance.iterator();
    do {
      if (!flag && !iterator1.hasNext()) {
        break;
      }
      AccountBalance balance1 = !flag? iterator1.next() : null;
      SubAccountId subAccountId = balance1.getSubAccountId();
      SubAccountId.SubAccountSelector subAccountSelector1 = selectorFor(subAccountId);
      AccountPositions position = new AccountPositions(current, subAccountId.getCurrency(), subAccountSelector1, Lorritix.client);
      positionsBySelector.put(subAccountSelector1, position);
      // Only balances that report simple margin info get a simple-margin entry; the full margin
      // map gets an entry for every balance.
      if (i == 0 && balance1.hasMarginInfoSimple()) {
        MarginInfo marginInfo = balance1.getMarginInfo().copy();
        simpleMarginInfos.put(subAccountSelector1, marginInfo);
      }
      MarginInfo marginInfo1 = balance1.getMarginInfo().copy();
      marginInfos.put(subAccountSelector1, marginInfo1);
      flag = i != 0;
    } while (true);
    // Adds the account-level entry: positions for the account's combined USD sub-account id and
    // fresh MarginInfo objects in both margin maps. onAccountBalanceUpdated later sums the
    // matching balances into them.
    SubAccountId subAccountId1 = subAccountIdFor(current);
    AccountPositions position1 = new AccountPositions(current,  subAccountId1.getCurrency(), defaultSelector, Lorritix.client);
    positionsBySelector.put(defaultSelector, position1);
    MarginInfo marginInfo2 = new MarginInfo(subAccountId1);
    marginInfos.put(defaultSelector, marginInfo2);
    MarginInfo marginInfo3 = new MarginInfo(subAccountId1);
    simpleMarginInfos.put(defaultSelector, marginInfo3);
    // selectedSelector was just set to defaultSelector, so the currency and the exchange-rate
    // converter come from the account-level entry.
    currency = ((AccountPositions)positionsBySelector.get(selectedSelector)).getCurrency();
    exchRateConverter = Lorritix.client.getExchangeRateConverter(currency);
    // Fills the margin maps from the balance list before risk info is loaded and before the
    // positions thread starts.
    onAccountBalanceUpdated(current, balance);
    refreshRiskInfo(current);
    // The thread gets a copy of the values, not a view of the live map.
    ArrayList<AccountPositions> positions = new ArrayList<AccountPositions>(positionsBySelector.values());
    new Thread(new PositionsInitializer(this, positions)).start();
  }

  /**
   * Keys each of the account's risk infos by its sub-account selector and also stores the
   * regulated USD sub-account's info under defaultSelector. A null map leaves riskInfos empty.
   * Only the selected selector's info is then sent through onRiskUpdate, which stores it again and
   * schedules a refresh.
   */
  private void refreshRiskInfo(String account) {
    riskInfos.clear();
    Map<SubAccountId,RiskInfo> mapRisk = Lorritix.client.getRiskInfos(account);
    RiskInfo riskInfo = null;
    if(mapRisk != null) {
      boolean flag = false;
      for (Iterator<RiskInfo> riskInfoIterator = mapRisk.values().iterator(); riskInfoIterator.hasNext(); ) {
        riskInfo = riskInfoIterator.next();
        SubAccountId.SubAccountSelector selector = selectorFor(riskInfo.getSubAccountId());
        riskInfos.put(selector, riskInfo);
        flag = riskInfo.getSubAccountId().equals(SubAccountId.get(account, CurrencyCode.USD, RegCode.REGULATED));
        if (flag) {
          riskInfos.put(defaultSelector, riskInfo);
        }
      }
    }
    riskInfo = (RiskInfo)riskInfos.get(selectedSelector);
    if (riskInfo != null)
      onRiskUpdate(riskInfo);
  }

  private SubAccountId subAccountIdFor(String account) {
    return SubAccountId.get(account, CurrencyCode.USD, RegCode.COMBINED);
  }

  /**
   * Each call makes a new selector object, so map lookups with it depend on the selectors' equals
   * and hashCode.
   */
  private SubAccountId.SubAccountSelector selectorFor(SubAccountId subAccountId) {
    return new SubAccountSelectorItem(subAccountId);
  }

  private SubAccountId.SubAccountSelector accountSelectorFor(String account) {
    return new AccountSelector(account);
  }

  public void restoreDividerLocation() {
    splitPane.setDividerLocation(windowState.spacing);
  }

  /**
   * Saves the divider position and current title. Each balance column also gets its current view
   * position as its sort index.
   */
  @Override
  public void saveLayout() {
    int i = ParamsInternalFrame.guard;
    super.saveLayout();
    windowState.spacing = splitPane.getDividerLocation();
    frameSettings.title = getTitle();
    int count = balanceTable.getColumnCount();
    for (int idx = 0; i != 0 || idx < count; idx++)
      ((PersistentTableColumn)balanceTable.getColumnModel().getColumn(idx)).setSortIndex(idx);
  }

  @Override
  public void internalFrameOpened(InternalFrameEvent internalframeevent) {
    int i = ParamsInternalFrame.guard;
    super.internalFrameOpened(internalframeevent);
    // A negative spacing means no saved divider. The default puts it at height / 2.125, so a
    // 400-pixel-high frame gets 188.
    if (i != 0 || windowState.spacing < 0)
      windowState.spacing = (int)((double)getHeight() / 2.125D);
    // splitPane is null until buildUi has run.
    if (i != 0 || splitPane != null) {
      splitPane.setDividerLocation(windowState.spacing);
      splitPane.setDividerSize(3);
    }
  }

  @Override
  public void internalFrameClosed(InternalFrameEvent internalframeevent) {
    int i = ParamsInternalFrame.guard;
    boolean flag = i != 0;
    Iterator<AccountPositions> iterator = positionsBySelector.values().iterator();
    do {
      if (!flag && !iterator.hasNext())
        break;
      AccountPositions v = !flag ? iterator.next() : null;
      v.removeListener(this);
      v.uninitializeAccount();
      flag = i != 0;
    } while (true);
    Lorritix.client.unsubscribeToAccountBalanceUpdates(accountSelector.selectedAccount,  this);
    Lorritix.client.unsubscribeToRisk(accountSelector.selectedAccount,  this);
    accountSelector.dispose();
    if (i == 0)
      super.internalFrameClosed(internalframeevent);
  }

  @Override
  public void clearInstance() {
    instance = null;
  }

  @Override
  public void applyFont(Font font) {
    FontMetrics metrics = getFontMetrics(font);
    int fontHeight = metrics.getHeight() + metrics.getDescent();
    positionsTable.setRowHeight(fontHeight + 1);
    balanceTable.setRowHeight(fontHeight + 3);
    SwingUtilities.invokeLater(new TableRefresher(this));
  }

  @Override
  public void writeExternal(ObjectOutput objectoutput) throws IOException {
    // This frame is never meant to be serialized
    if (!assertionsDisabled)
      throw new AssertionError();
  }

  @Override
  public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException {
    super.readExternal(objectinput);
    long l = objectinput.readLong();
    if (ParamsInternalFrame.guard == 0) {
      if (l < 1L)
        return;
      Object obj = objectinput.readObject();
      windowState = (ParamsWindowConfig)obj;
      windowState.copyFrom(frameSettings);
      frameSettings = windowState;
    }
    restoreDividerLocation();
  }

  /**
   * Reloads the balance model and refreshes the positions balance, notifying each table after its
   * data changes.
   */
  private void refreshAllModels() {
    balanceModel.reload();
    balanceModel.fireTableDataChanged();
    positionsModel.refreshBalance();
    positionsModel.fireTableDataChanged();
  }

  /**
   * Reset is followed by a reload, and refreshAllModels then reloads the balance model a second
   * time.
   */
  void resetModels() {
    balanceModel.reset();
    balanceModel.reload();
    refreshAllModels();
  }

  private void resetModelsAndRefresh() {
    resetModels();
  }

  private void refreshPositionsModel() {
    positionsModel.fireTableDataChanged();
  }

  /**
   * Static forwarders that run the instance operations on the frame they are given.
   */
  static void refreshAllModelsOf(PositionsFrame frame) {
    frame.refreshAllModels();
  }

  static void refreshPositionsModelOf(PositionsFrame frame) {
    frame.refreshPositionsModel();
  }

  static GradientPanel2 getEventHandler(PositionsFrame frame) {
    return frame.eventHandler;
  }

  void reloadPositionsModel() {
    positionsModel.refreshBalance();
    positionsModel.fireTableDataChanged();
  }

  /**
   * For each selector, taken from a snapshot of the margin keys, the full MarginInfo is zeroed.
   * The margin of every balance whose sub-account the selector selects is then accumulated into it
   * through exchRateConverter. Simple margins repeat this only for selectors that have a simple
   * entry, and only from balances reporting simple info. For example, an account-level selector
   * that selects two sub-accounts ends up holding both margins, converted and summed. The UI
   * refresh is posted afterwards.
   */
  public void onAccountBalanceUpdated(String currentAccount, List<AccountBalance> accounts) {
    int i = ParamsInternalFrame.guard;
    boolean flag = i != 0;
    Iterator<SubAccountId.SubAccountSelector> subAccountSelectorIterator = new ArrayList<SubAccountId.SubAccountSelector>(marginInfos.keySet()).iterator();
    do {
      if (!flag && !subAccountSelectorIterator.hasNext())
        break;
      SubAccountId.SubAccountSelector selector = !flag ? subAccountSelectorIterator.next() : null;
      MarginInfo info = (MarginInfo)marginInfos.get(selector);
      info.setZeroMargin();
      Iterator<AccountBalance> iterator2 = accounts.iterator();
      boolean flag2 = i != 0;
      AccountBalance balance = null;
      do {
        if (!flag2 && !iterator2.hasNext())
          break;
        balance = !flag2 ? iterator2.next() : null;
        flag2 = selector.isSelected(balance.getSubAccountId());
        if (i == 0 && flag2) {
          info.accumulate(balance.getMarginInfo(), exchRateConverter);
          flag2 = i != 0;
        } else {
          flag2 = i != 0;
        }
      } while (true);
      info = (MarginInfo)simpleMarginInfos.get(selector);
      if (i == 0) {
        if (info == null) {
          flag = i != 0;
          continue;
        }
        info.setZeroMargin();
        Iterator<AccountBalance> accountBalanceIterator = accounts.iterator();
        boolean flag1 = i != 0;
        AccountBalance accountBalance = null;
        do {
          if (!flag1 && !accountBalanceIterator.hasNext()) {
            flag = i != 0;
            break;
          }
          accountBalance = !flag1 ? accountBalanceIterator.next() : null;
          flag1 = selector.isSelected(accountBalance.getSubAccountId());
          if (i == 0) {
            if (flag1) {
              flag1 = accountBalance.hasMarginInfoSimple();
              if (i == 0 && flag1) {
                info.accumulate(accountBalance.getMarginInfoSimple(), exchRateConverter);
                flag1 = i != 0;
              } else {
                flag1 = i != 0;
              }
            } else {
              flag1 = i != 0;
            }
          } else {
            flag1 = i != 0;
          }
        } while (true);
      }  else {
        flag = i != 0;
      }
    } while (true);
    SwingUtilities.invokeLater(new OwnerTask(this));
  }

  /**
   * Logs the update and stores it under its sub-account's selector. When the guard is zero, the
   * regulated USD sub-account's info is also copied to the account-level selector and a refresh is
   * queued on the event thread.
   */
  public void onRiskUpdate(RiskInfo riskInfo) {
    logger.info((new StringBuilder()).append(strings[1]).append(riskInfo.getSubAccountId()).toString());
    SubAccountId.SubAccountSelector selector = selectorFor(riskInfo.getSubAccountId());
    riskInfos.put(selector, riskInfo);
    if (ParamsInternalFrame.guard == 0) {
      if (riskInfo.getSubAccountId().equals(SubAccountId.get(riskInfo.getAccount(), CurrencyCode.USD, RegCode.REGULATED)))
        riskInfos.put(defaultSelector, riskInfo);
      SwingUtilities.invokeLater(new RefreshTask5(this));
    }
  }

  /**
   * Position callbacks do no table work on the caller's thread; each one only queues a task on the
   * Swing event thread.
   */
  public void accountPositionsChanged(AccountPositionsChangeEvent accountpositionschangeevent) {
    SwingUtilities.invokeLater(new PositionsChangedTask(this));
  }

  public void accountPositionsLoaded(AccountPositions accountpositions, boolean flag) {
    SwingUtilities.invokeLater(new PositionsChangedTask(this));
  }

  public void accountPositionsPriceChanged(AccountPositionsPriceChangeEvent accountpositionspricechangeevent) {
    SwingUtilities.invokeLater(new PriceChangedTask(this));
  }
}
