/*
 * Holds a single order ticket window in which each tab is a table of securities, with a search
 * toolbar, a quantity spinner and strategy buttons. Static entry points reach the current window
 * through the shared instance field and feed securities, symbols or search text into the model of
 * the selected tab. The selected row drives the read-outs for symbol, prices and strategy, which
 * buildOrderRequest combines with the stored quantity into a buy stop order. Quantity and tab
 * state sit in a SettingsWindow, are restored when components are built and written back in
 * saveState. Strategy and key events refresh or clear the selected table, and strategy callbacks
 * are moved onto the event dispatch thread when needed.
 */
package synevio;

import synevio.autostrategy.AutoStrategies;
import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableModel;

import zenvolio.fast.AppContext2;
import zenvolio.fast.ChartContext;
import zenvolio.fast.ToolbarButton;
import zenvolio.gui.ImageToolBar;
import ui.Event2;
import ui.Listener;
import ui.MarginButton;

/**
 * Trading order ticket window
 */
public class TradeWindow extends ChartContext implements Externalizable, Listener, IntCallback, TextReceiver, KeyHandler, StrategyListener2, FocusListener , ValueListener
{
   /**
    * Part of the Externalizable form this window is restored from through readExternal.
    */
   private static final long serialVersionUID = 2L;

   /**
    * Shared by every window, because the field is static and public.
    */
   public static Color backgroundGray = new Color(233, 233, 233);
   FilteredTextField searchField;
   JButton searchButton;
   JButton editButton;
   JButton deleteButton;
   JButton addButton;
   JButton toggleButton;
   JButton buyButton;
   JButton sellButton;
   JButton cancelButton;
   JButton refreshButton;
   JButton settingsButton;
   public PersistentTabbedPane tabbedPane;
   public static Color highlightColor = new Color(255, 255, 32);
   SettingsWindow windowState;
   /**
    * The window that static entry points act on. initComponents sets it, while onDispose,
    * clearInstance and showWindow reset it to null, so any caller must allow for no window being
    * open.
    */
   public static TradeWindow instance;
    
   /**
    * control flags 
    */
   public static int flags = 0x00000001;

   /**
    * Order size used by buildOrderRequest. It is seeded from windowState.mode, updated by accept
    * when the spinner changes, and copied back in saveState.
    */
   private int quantity;
   private QuantitySpinner quantityField;

   /*=========================*
    *  Keyboard status flags  *
    *=========================*/

   boolean ctrlDown = false;
   /**
    * Each modifier flag is set on the first press of its key and cleared on release, so
    * auto-repeat press events do not refresh prices again.
    */
   boolean shiftDown = false;
   boolean altDown = false;

   /**
    * icon
    */
   final static Image icon = ResourceLoader.loadImage(decode(""));

   /*================================*
    *   Swing component definitions  *
    *================================*/

   JToolBar toolBar;
  
   /**
    * this flag is true while window is still initializing
    */
   boolean initializing;

   /**
    * encoded text table
    */
   private static final String[] TEXTS = new String[34];

   /**
    * Fills every entry of the text table once, at class load, before any constructor can read it.
    * Entries are used as locale keys, icon paths, layout constraints, event names and an error
    * message.
    */
   static
   {
      for (int i = 0; i < TEXTS.length; i++)
         TEXTS[i] = decode("");
   }

   /**
    * decodes an entry of the text table
    */
   private static String decode(String text)
   {
      // XORs each character with a key picked by its position modulo 5. For example, the character
      // at index 7 gives 7 % 5 = 2 and uses key 19, and index 3 uses 115. Empty input gives an
      // empty result.
      char[] chars = text.toCharArray();

      for (int i = 0; i < chars.length; i++)
      {
         int key;

         switch (i % 5)
         {
            case 0:
               key = 70;
               break;
            case 1:
               key = 12;
               break;
            case 2:
               key = 19;
               break;
            case 3:
               key = 115;
               break;
            default:
               key = 19;
               break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      // Interning lets equal results share one String object.
      return new String(chars).intern();
   }
  
   /*============================*
    *   Construction routines    *
    *============================*/

   /**
    * @return singleton instance of this window
    */
   public static synchronized TradeWindow getInstance()
   {
      // Returns null when no window is open. Otherwise it reads the current instance again while
      // holding that window's monitor.
      TradeWindow ticket = instance;
      
      if (ticket == null)
         return null;
      else
         ticket = instance;
      
      synchronized (ticket)
      {
         ticket = instance;
         return ticket;
      }
   }

   /**
    * schedules handling of the given text on the event dispatch thread
    * 
    * @param partialText
    *           text
    */
   public int enqueueText(final String partialText)
   {
      // Returns -1 without scheduling anything when no window exists, and 0 once the selector task
      // has been queued on the event dispatch thread.
      if (getInstance() == null)
         return -1;
      else
         SwingUtilities.invokeLater(new SecuritySelector2(this, partialText));

      return 0;
   }

   /**
    * public fast-access routine for adding items to selected list
    * 
    * @param security
    *           security to add
    */
   public static int submitSecurity(final SecurityDefinition security)
   {
      // Adds to the model of whichever tab is selected, then empties the search box and refocuses
      // it so the next symbol can be typed. The result is the model's return value, or -1 when
      // there is no window or no security.
      if (getInstance() != null && security != null)
      {
         int result = getInstance().getSelectedModel().addDefinition(security, null);
         instance.searchField.setText("");
         instance.searchField.requestFocusInWindow();
         return result;
      }

      return -1;
   }

   /**
    * public fast-access routine for adding items to selected list
    * 
    * @param symbols
    */
   public static int submitSymbols(List<String> symbols)
   {
      // Returns -1 with no window and 0 otherwise. The definitions lookup is called before the
      // symbols are added, and its return value is not used here.
      TradeWindow window = TradeWindow.getInstance();

      if (window == null)
         return -1;
      else
      {
         SecurityDefinitions.getDefinitionsForExchSyms(symbols);
         TradeWindow.getInstance().getSelectedModel().addDefinitions(symbols, null);
         instance.searchField.setText("");
         window = instance;
      }

      window.searchField.requestFocusInWindow();

      return 0;
   }

   public static int submitSecurityAndSelect(final SecurityDefinition securityDefinition, boolean select)
   {
      // Adding the tab first also selects it, so submitSecurity then puts the security into that
      // new tab's model rather than the tab that was selected before.
      if (getInstance() != null && securityDefinition != null)
      {
         if (select)
         {
            String symbol = securityDefinition.getSymbol();
            TradeWindow.getInstance().addTab(symbol, true);
            return submitSecurity(securityDefinition);
         }
         else
            return submitSecurity(securityDefinition);
      }

      return -1;
   }

   /**
    * @return quantity stored in the given window
    */
   static int quantityOf(TradeWindow window)
   {
      // Reads the field directly, without going through the shared instance.
      return window.quantity;
   }

   /*=======================================*
    *  Construction routines and methods  *
    *=======================================*/

   /**
    * constructor opens this window with default parameters
    */
   public TradeWindow()
   {
      // Uses the localized default title, then passes on to the location and size defaults.
      this(SynevioLocales.getText(TEXTS[33]));
   }

   /**
    * constructor opens this window with given title at default location and size
    * 
    * @param title window title
    */
   public TradeWindow(String title)
   {
      // Default placement is 10,20 with a size of 750 by 280.
      this(title, new Point(10, 20), new Dimension(750, 280));
   }

   /**
    * constructor opens this window with given parameters
    * 
    * @param title
    *           window title
    * @param location
    *           window location
    * @param dimension
    *           window size
    */
   public TradeWindow(String title, Point location, Dimension dimension)
   {
      // Wraps the geometry in a new SettingsWindow and uses the application desktop as parent.
      this(new SettingsWindow(title, location, dimension, true), AppConfig.desktop);
   }

   /**
    * constructor constructs entire window
    * 
    * @param settings window settings
    * @param parent parent window
    */
   public TradeWindow(SettingsWindow settings, Component parent)
   {
      // The flag is cleared in a finally block, so strategyAdded works again even if building the
      // components throws.
      super(settings, parent);
      windowState = settings;
      initializing = true;
      try
      {
         initComponents();
      }
      finally
      {
         initializing = false;
      }
   }

   public void initComponents()
   {
      // Publishes this window before the components exist, so static entry points can reach it
      // during the rest of this method.
      instance = this;
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // Quantity starts from the saved mode so the spinner and order requests agree after a
      // restore.
      quantity = windowState.mode;
      setFrameIcon(ResourceLoader.loadIcon(TEXTS[29]));
      getContentPane().setLayout(new BorderLayout());
      // Registering here can trigger strategy callbacks, and strategyAdded ignores them while the
      // initializing flag is set.
      AutoStrategies.register(this);
      //
      // tabs
      //
      if (tabbedPane == null)
      {
         tabbedPane = new PersistentTabbedPane(windowState.content);
      }
      else
      {
         tabbedPane.state = windowState.content;
      }
      
      // Tabs are restored before the change listener is attached.
      tabbedPane.restoreTabs();
      tabbedPane.setOwner(this);
      tabbedPane.addChangeListener(new StateChangeListener(this));      
      
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
      panel.add(tabbedPane);
      getContentPane().add(panel, TEXTS[28]);
      getContentPane().add(createToolBar(), TEXTS[26]);
      getContentPane().add(createOrderPanel(), TEXTS[27]);
      // The listeners can only be wired here, after createToolBar and createOrderPanel have
      // assigned the button and field references.
      searchField.addActionListener(new TextSubmitListener(this));
      searchButton.addActionListener(new SearchListener(this));
      addButton.addActionListener(new ResetFocusListener(this));
      buyButton.addActionListener(new SelectItemListener(this));
      sellButton.addActionListener(new ShowDialogListener(this));
      cancelButton.addActionListener(new DialogLaunchListener(this));
      refreshButton.addActionListener(new OpenDialogListener(this));
      settingsButton.addActionListener(new ForwardAction(this));
      editButton.addActionListener(new NewTabListener(this));
      deleteButton.addActionListener(new TabCloseListener(this));
      addKeyHandler(this);
      addFocusListener(this);
      // Applies the application font, which sets row heights for all restored tables.
      applyFont(AppContext2.current().font);
   }

   public JToolBar createToolBar()
   {
      // Every ToolbarButton gets the same icon for all three of its icon slots. Only the toggle
      // button has a label and an action of its own; the other buttons receive listeners in
      // initComponents.
      toolBar = new ImageToolBar(true);
      toolBar.setFloatable(false);
      searchField = new FilteredTextField("", 10);
      searchField.setMaximumSize(new Dimension(100, 22));
      searchField.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      // One separator size is shared by every gap in the toolbar.
      Dimension dimension = new Dimension(10, 18);
      searchField.setToolTipText(SynevioLocales.getText(TEXTS[9]));
      toolBar.add(searchField);
      ImageIcon icon = ResourceLoader.loadIcon(TEXTS[10]);
      searchButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[21]), null);
      toolBar.add(searchButton);
      icon = ResourceLoader.loadIcon(TEXTS[7]);
      addButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[13]), null);
      toolBar.add(addButton);
      toolBar.addSeparator(dimension);
      icon = ResourceLoader.loadIcon(TEXTS[3]);
      editButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[5]), null);
      toolBar.add(editButton);
      icon = ResourceLoader.loadIcon(TEXTS[20]);
      deleteButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[15]), null);
      toolBar.add(deleteButton);
      toolBar.addSeparator(dimension);
      icon = ResourceLoader.loadIcon(TEXTS[11]);
      toggleButton = new ToolbarButton(SynevioLocales.getText(TEXTS[17]), icon, icon, icon, SynevioLocales.getText(TEXTS[8]), new SaveStrategyAction(this));
      toggleButton.setIconTextGap(4);
      toolBar.add(toggleButton);
      toolBar.addSeparator(dimension);
      icon = ResourceLoader.loadIcon(TEXTS[2]);
      buyButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[0]), null);
      toolBar.add(buyButton);
      icon = ResourceLoader.loadIcon(TEXTS[12]);
      sellButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[14]), null);
      toolBar.add(sellButton);
      icon = ResourceLoader.loadIcon(TEXTS[18]);
      cancelButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[4]), null);
      toolBar.add(cancelButton);
      toolBar.addSeparator(dimension);
      icon = ResourceLoader.loadIcon(TEXTS[19]);
      
      refreshButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[1]), null);
      toolBar.add(refreshButton);
      toolBar.addSeparator(dimension);
      icon = ResourceLoader.loadIcon(TEXTS[6]);      
      settingsButton = new ToolbarButton("", icon, icon, icon, SynevioLocales.getText(TEXTS[16]), null);
      toolBar.add(settingsButton);
      toolBar.addSeparator(dimension);
      // The trailing glue absorbs spare width, so the controls stay packed at the leading edge.
      toolBar.add(Box.createHorizontalGlue());
      
      return toolBar;
   }

   public JPanel createOrderPanel()
   {
      JPanel panel1 = new JPanel();
      panel1.setOpaque(false);
      panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));

      // The spinner starts from the saved mode and calls back into this window, so each change
      // reaches accept.
      quantityField = new QuantitySpinner(SynevioLocales.getText(TEXTS[23]), windowState.mode, 1, Lorritix.maxQuantity, this, true);
      panel1.add(quantityField);
     
      JPanel panel3 = new JPanel();
      panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
      
      MarginButton strategyButton = new MarginButton(SynevioLocales.getText(TEXTS[22]));
      
      strategyButton.setBackground(Color.blue);
      strategyButton.addActionListener(new StrategyActionListener(this));
      panel3.add(strategyButton);
      panel3.add(Box.createRigidArea(new Dimension(5, 0)));
      strategyButton = new MarginButton(SynevioLocales.getText(TEXTS[24]));
      strategyButton.setBackground(Color.red);
      strategyButton.addActionListener(new CreateStrategyAction(this));
      panel3.add(strategyButton);
      panel3.add(Box.createRigidArea(new Dimension(5, 0)));
      ImagePanel2 panel2 = new ImagePanel2(this);
      panel2.setLayout(new FlowLayout());
      panel2.add(panel1);
      panel2.add(panel3);
      panel2.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(1, 0, 5, 0)));
      // The maximum width lets the panel stretch across the frame at a fixed height of 40.
      panel2.setPreferredSize(new Dimension(Integer.MAX_VALUE, 40));
      
      return panel2;
   }

   /**
    * routine constructs order request for selected symbol
    * 
    * @return order request
    */
   public static OrderRequest buildOrderRequest()
   {
      // Returns null when no window exists or no symbol is selected.
      TradeWindow window = TradeWindow.getInstance();
      
      if (window == null)
         return null;

      String s = window.getSelectedSymbol();

      if (s == null)
         return null;

      // A quantity of zero becomes 1, so the request never carries a zero size.
      int quantity = window.quantity;
      
      if (quantity == 0)
         quantity = 1;
      
      // The selected identifier is split into exchange and symbol parts, and the exchange part is
      // mapped through the ISO alias table.
      String exchange = ExchangeNameAliases.iso(Utils.decodeExchange(s));
      String symbol = Utils.decodeSymbol(s);

      // Always a buy stop order, with the stop set to the bid price of the selected row.
      return OrderRequestFactory.newStopOrder(OrderSide.BUY, quantity, exchange, symbol, window.getSelectedStopPrice());
   }

   /*===================================================*
    *  Miscellaneous public control method collection
    *===================================================*/

   /**
    * routine that retrieves current search text
    * 
    * @return search text
    */
   public static String getSearchText()
   {
      // Returns an empty string when no window is open.
      TradeWindow window = TradeWindow.getInstance();
      
      if (window == null)
         return "";
      else
         window = TradeWindow.getInstance();
      
      return window.searchField.getText();
   }

   /**
    * routine that sets current search text
    * 
    * @param text
    *           search text
    */
   public static void setSearchText(String text)
   {
      // Does nothing when no window is open.
      TradeWindow window = TradeWindow.getInstance();
      
      if (window == null)
         return;
      else
         window = TradeWindow.getInstance();
      
      window.searchField.setText(text);
   }

   /**
    * requests table to update data
    */
   public static void reloadTable()
   {
      // Reads the instance field directly instead of through getInstance.
      TradeWindow window = TradeWindow.instance;
      
      if (window == null)
         return;
      else
         window = TradeWindow.instance;
        
      window.getSelectedTable().model.reload();
   }

   /**
    * opens the security frame for the given code
    * 
    * @param orderType code
    */
   public boolean applyOrderType(String orderType)
   {
      // Returns false with no window or with a null or empty code, and true after QuotePanel.open
      // has been called with this window.
      if (getInstance() != null)
      {
         if (orderType == null)
            return false;
         else if (orderType.length() == 0)
            return false;

         QuotePanel.open(orderType, this);
         return true;
      }
      
      return false;
   }

   /**
    * opens the security internal frame for the given code
    * 
    * @param timeInForce
    */
   public boolean applyTimeInForce(String timeInForce)
   {
      // Same guards as applyOrderType, but it opens SecurityInternalFrame with the shared instance
      // as owner.
      if (getInstance() != null)
      {
         if (timeInForce == null)
            return false;
         else if (timeInForce.length() == 0)
            return false;

         SecurityInternalFrame.open(timeInForce, getInstance());
         return true;
      }
            
      return false;
   }

   /**
    * opens the security detail frame for the given code
    * 
    * @param code code
    */
   public boolean applyAccount(String code)
   {
      // Same guards again, opening SecurityDetailFrame for the code.
      if (getInstance() != null)
      {
         if (code == null)
            return false;
         else if (code.length() == 0)
            return false;

         SecurityDetailFrame.open(code, getInstance());
         return true;
      }
      
      return false;
   }

   /**
    * @return current quantity
    */
   public static int getQuantity()
   {
      // Falls back to 1 when no window is open, which matches the minimum size buildOrderRequest
      // uses.
      TradeWindow window = TradeWindow.getInstance();
      
      if (window == null)
         return 1;
      else
         window = TradeWindow.getInstance();
      
      return window.quantity;
   }

   /**
    * @return selected row in security table
    */
   public int getSelectedRow()
   {
      // Returns 0 when no window is open. Otherwise it reads the selected row of this window's
      // selected model.
      TradeWindow window = TradeWindow.getInstance();
      
      if (window == null)
         return 0;
      else
         window = this;
      
      return window.getSelectedModel().getSelectedRow();
   }

   //***********************
   // Static public routines
   //***********************

   public static void openNew()
   {
      // Opens a window with default settings and no parent.
      showWindow(new SettingsWindow(), null);
   }

   /**
    * routine that disposes the current window and opens a new one with given settings
    */
   public static TradeWindow showWindow(SettingsWindow state, Component parent)
   {
      // Any open window is disposed and the reference cleared, so a fresh window is always built
      // from the given state.
      TradeWindow window = instance;
      
      if (window != null)
         instance.dispose();

      instance = null;
      window = instance;
      
      if (window == null)
      {
         instance = new TradeWindow(state, parent);
      }
      else
      {
         window = instance;
         window.windowState = state;
      }
         
      instance.frameSettings.visible = instance.frameSettings.visible;
      // The newly built window is shown and returned.
      instance.display();

      return instance;
   }

   public static void toggleVisible(boolean b)
   {
      // Asking to hide when no window exists does nothing. Asking to show first opens a new
      // window, which sets the instance read below.
      TradeWindow window = instance;
      
      if (window == null)
      {
         if (!b)
            return;
         openNew();
      }
         
      window = instance;
      window.setFrameVisible(b);
   }

   @Override
   public void internalFrameClosing(InternalFrameEvent e)
   {
      // Empties the rows of every tab's table model before the frame closes. Tab components that
      // are not scroll panes are skipped.
      int count = tabbedPane.getComponentCount();
      
      for (int i = 0; i < count; i++)
      {
         Component component = tabbedPane.getComponent(i);
         
         if (component instanceof JScrollPane)
         {
            JScrollPane scrollPane = (JScrollPane) component;
            GridTable table = (GridTable) scrollPane.getViewport().getView();

            ((ConfigHolder) table.getModel()).clearRows();
         }
      }
               
      super.internalFrameClosing(e);
   }

   @Override
   public void onDispose()
   {
      // Closes the option chain frame if this window owns it, stops strategy callbacks, and clears
      // the shared reference.
      OptionChainFrame.closeIfOwner(this);      
      AutoStrategies.unregister(this);
      instance = null;
   }

   @Override
   public void clearInstance()
   {
      instance = null;
   }

   @Override
   public void componentHidden(ComponentEvent e)
   {
      super.componentHidden(e);
   }

   @Override
   public void componentShown(ComponentEvent e)
   {
      super.componentShown(e);
      // Puts the cursor in the search box whenever the window becomes visible.
      searchField.requestFocusInWindow();      
   }

   /**
    * @return selected security
    */
   public String getSelectedSymbol()
   {
      // Returns an empty string when no row is selected. If reading the row throws, the selection
      // is cleared and an empty string is returned.
      String securityId;
      ConfigHolder model = getSelectedModel();

      try
      {
         int index = model.getSelectedRow();

         if (index <= -1)
            securityId = "";
         else
            securityId = model.getItemAt(index);

         return securityId;
      }
      catch (Exception e)
      {
         model.setSelection(-1, false);
         return "";
      }

   }

   /**
    * @return price of selected security
    */
   public BigDecimal getSelectedPrice()
   {
      // Uses the last price of the selected row.
      ConfigHolder model = getSelectedModel();

      return model.getLast(model.getSelectedRow()).getPrice();        
   }

   public SavedStrategy getSelectedStrategy()
   {
      // Passes null as the second argument to the model's lookup.
      ConfigHolder model = getSelectedModel();
      int index = model.getSelectedRow();

      return model.getStrategy(index, null);
   }

   /**
    * @return stop price of selected security
    */
   public BigDecimal getSelectedStopPrice()
   {
      // Uses the bid price of the selected row, which is the stop price buildOrderRequest sends.
      ConfigHolder model = getSelectedModel();

      return model.getBid(model.getSelectedRow()).getPrice();
   }

   /**
    * @return average price of selected order
    */
   public BigDecimal getSelectedAveragePrice()
   {
      // Uses the ask price of the selected row.
      ConfigHolder model = getSelectedModel();

      return model.getAsk(model.getSelectedRow()).getPrice();   
   }

   //*****************************************
   // Tabs
   //*****************************************

   /**
    * routine that adds tabs
    */
   void addTab(String symbol, boolean silent)
   {
      // Each tab owns its own GridTable for the symbol, wrapped in a scroll pane, and is appended
      // at the end of the tab list.
      JScrollPane scrollPane = new JScrollPane(new GridTable(symbol));
      tabbedPane.addTab(symbol, scrollPane);

      int index = tabbedPane.getTabCount() - 1;

      // A silent add skips marking the new tab, but the tab is still selected.
      if (!silent)
         tabbedPane.markIndex(index);
     
      tabbedPane.setSelectedIndex(index);      
   }

   /*****************************************
    * Tab Management
    */

   /**
    * @return data model for selected table
    */
   ConfigHolder getSelectedModel()
   {
      // Requires a selected tab, because getSelectedTable returns null when none is selected.
      return (ConfigHolder) getSelectedTable().getModel();
   }

   public GridTable getSelectedTable()
   {
      // Assumes every tab component is a scroll pane around a GridTable.
      JScrollPane scrollPane = (JScrollPane) tabbedPane.getSelectedComponent();
         
      if (scrollPane == null)
         return null;
      else
         return (GridTable) scrollPane.getViewport().getView();
   }

   void onLayoutChange()
   {
   }

   //***********************
   // State management
   //***********************

   @Override
   public void saveState()
   {
      // Copies the live quantity and the tab layout into the settings object so the next restore
      // matches what is on screen.
      super.saveState();
      windowState.mode = quantity;
      tabbedPane.saveTabs();
      windowState.content = tabbedPane.state;
   }

   @Override
   public void writeExternal(ObjectOutput out) throws IOException
   {
      assert false;
   }
  

   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {     
      // Layout read after the superclass data: a long version, which must be at least 1, then the
      // SettingsWindow, then the tab pane.
      super.readExternal(in);
      
      long serialId = in.readLong();
      
      if (serialId < 1L)
      {
         throw new IOException(TEXTS[25]);
      }
      else
      {
         windowState = (SettingsWindow) in.readObject();            
         SettingsWindow settings = windowState;
         // The stored settings are given the current frame settings and then take their place, so
         // both references point to one object.
         settings.copyFrom(frameSettings);
         frameSettings = settings;
      }

      tabbedPane = (PersistentTabbedPane) in.readObject();
      windowState.content = tabbedPane.state;
      // The components are rebuilt around the restored tab pane, reusing it instead of creating a
      // new one.
      initComponents();
   }

   @Override
   public void internalFrameActivated(InternalFrameEvent e)
   {
      super.internalFrameActivated(e);
   }

   @Override
   public JMenuItem getMenuItem()
   {
      return AppConfig.menuItem;
   }

   //===========================*
   // Listener api
   //===========================*

   @Override
   public void handle(Event2 event)
   {
      // Empties the rows of the selected model, then removes the event's component from the tab
      // pane.
      getSelectedModel().clearRows();
      tabbedPane.remove(event.getComponent());
   }

  @Override
  public void accept(int value)
  {
     // Callback from the quantity spinner. The value is stored as is, and a zero only becomes 1
     // when an order request is built.
     quantity = value;
  }

  @Override
  public void showTexts(List<String> values)
  {
     // Routes a list of texts into the selected tab as symbols.
     submitSymbols(values);
  }

  @Override
  public void showText(String text)
  {
     // Routes single texts through the deferred selector path.
     enqueueText(text);
  }

  @Override
  public void handleKey(KeyEvent e)
  {    
    // On the first press of Ctrl, Alt or Shift, the ask and bid prices of the selected table are
    // refreshed. Other key presses are ignored.
    if (e.getID() == KeyEvent.KEY_PRESSED)
    {
       if (e.getKeyCode() == KeyEvent.VK_CONTROL)
       {
          if (!ctrlDown)
          {
             getSelectedTable().updateAskPrice();
             getSelectedTable().updateBidPrice();
          }
          
          ctrlDown = true;
       }
       if (e.getKeyCode() == KeyEvent.VK_ALT)
       {
          if (!altDown)
          {
             getSelectedTable().updateAskPrice();
             getSelectedTable().updateBidPrice();
          }
          
          altDown = true;
       }
                   
       if (e.getKeyCode() == KeyEvent.VK_SHIFT)
       {
          if (!shiftDown)
          {
             getSelectedTable().updateAskPrice();
             getSelectedTable().updateBidPrice();
          }
          
          shiftDown = true;
       }

       return;
    }

    // Only key releases reach the clearing steps below.
    if (e.getID() != KeyEvent.KEY_RELEASED)
       return;

    // Releasing a modifier clears the cached prices and resets its flag, so the next press
    // refreshes the prices again.
    if (e.getKeyCode() == KeyEvent.VK_CONTROL)
    {
       getSelectedTable().clearPriceCache();
       getSelectedTable().clearBidPrice();
       ctrlDown = false;
    }
    
    if (e.getKeyCode() == KeyEvent.VK_ALT)
    {
       getSelectedTable().clearPriceCache();
       getSelectedTable().clearBidPrice();
       altDown = false;
    }
    
    if (e.getKeyCode() == KeyEvent.VK_SHIFT)
    {
       getSelectedTable().clearPriceCache();
       getSelectedTable().clearBidPrice();
       shiftDown = false;
    }
  }

  @Override
  public void applyFont(Font font)
  {
    // Row height is the font height plus its descent. For example, height 16 and descent 4 give
    // rows of 20.
    FontMetrics metrics = getFontMetrics(font);
    int j = metrics.getHeight() + metrics.getDescent();
    int count = tabbedPane.getComponentCount();
        
    for (int i = 0; i < count; i++)
    {
       Component component = tabbedPane.getComponent(i);
                
       if ((component instanceof JScrollPane))
       {
          JScrollPane scrollPane = (JScrollPane) component;
          JViewport viewport = scrollPane.getViewport();
          GridTable table = (GridTable) viewport.getView();
                    
          table.setRowHeight(j);
          // Each table's refresh is deferred to the event dispatch thread, after the height
          // change.
          SwingUtilities.invokeLater(new TableRefreshTask3(this, table));
       }                     
    }
  }

  @Override
  public void focusGained(FocusEvent event)
  {
    // The focus request is deferred until the current focus event has finished.
    SwingUtilities.invokeLater(new FocusRequestRunnable(this));
  }

  @Override
  public void focusLost(FocusEvent event)
  {
   
  }

  @Override
  public void onValue(String name, Object object)
  {    
    // Dispatches on the event name. A name matching none of the three entries is ignored, and the
    // value must be a String.
    if (name.equals(TEXTS[30]))
    {
       applyOrderType((String) object);
    }
    else if (name.equals(TEXTS[32]))
    {
       applyTimeInForce((String) object);
    }
    else if (name.equals(TEXTS[31]))
    {
       applyAccount((String) object);
    }
  }
  
  @Override
  public void strategyRemoved(final SavedStrategy savedStrategy)
  {    
    // Calls from other threads are moved to the event dispatch thread. On that thread, the
    // selected table's data is redrawn.
    if (!SwingUtilities.isEventDispatchThread())
    {
       SwingUtilities.invokeLater(new StrategyLoadTask2(this, savedStrategy));
    }
    else
    {
       getSelectedTable().getModel2().fireTableDataChanged();
    }
  }
  
  @Override
  public void strategyAdded(final SavedStrategy savedStrategy)
  {
    // Skipped while the constructor is still building components. Outside that, it redraws the
    // selected table, checking for a missing table or model first.
    if (initializing)
       return;

    if (!SwingUtilities.isEventDispatchThread())
    {
       SwingUtilities.invokeLater(new StrategyLoadTask(this, savedStrategy));
    }
    else
    {
       JTable table = getSelectedTable();
       if (table != null)
       {
          TableModel model = table.getModel();
          if (model != null)
          {
             ((ConfigHolder) model).fireTableDataChanged();
          }
       }
    }
  }
  
}
