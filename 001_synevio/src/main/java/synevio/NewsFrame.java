/*
 * Internal frame that lists news headlines in a sortable table above a read-only pane showing the
 * chosen story, with a search field on top. At most one frame is kept in the static instance.
 * createAndShow, showState and buildUi release any other frame first, and its columns, divider and
 * filter are saved into sharedState so the next frame starts from them. Opening the frame starts a
 * loader thread and closing it starts an unsubscribe thread; the loaded flag limits each to one
 * run per open or close. Headline updates enter through updateNewsHeadline, and story text goes
 * through showMessage, which moves itself onto the event thread.
 */
package synevio;

import synevio.listeners.NewsHeadlinesListener;
import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.news.NewsHeadline;
import synevio.utils.ResourceLoader;
import zenvolio.fast.ChartContext;
import ui.MarginButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.io.ObjectInput;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.TableColumn;

public class NewsFrame extends ChartContext implements InternalFrameListener, NewsHeadlinesListener
{
  private static final long serialVersionUID = 1L;

  /**
   * The current frame, or null once it is released or closed.
   */
  public static NewsFrame instance;
  /**
   * State left by the last released frame; constructors reuse it so size, filter and divider
   * survive a close.
   */
  public static ColumnsParamsWindow sharedState;

  protected ColumnsParamsWindow state;
  SortedTable table;
  /**
   * A value of -1 means no row is selected; selectRow clears this row before it selects another.
   */
  int selectedRow;
  JScrollPane tableScroll;
  JScrollPane textScroll;
  HeadlineTableModel model;
  static SimpleDateFormat dateFormat;
  JSplitPane splitPane;
  Color background;
  JTextField searchField;
  MarginButton searchButton;
  JTextPane textPane;
  /**
   * True between a started load and the matching unsubscribe.
   */
  boolean loaded;
  /**
   * Created once by reload; later reloads do not replace it.
   */
  SwingWorker<List<Integer>, Integer> worker;

  static final int rowHeight;
  static final int halfRowHeight;

  /**
   * Saves and disposes any current frame, then builds a new one with a localized title and
   * displays it. frameSettings.visible is cleared before display.
   */
  public static void createAndShow() {
    NewsFrame current = instance;
    if (ParamsInternalFrame.guard == 0) {
      if (current != null) NewsFrame.release();

      instance = null;
      NewsFrame.instance = new NewsFrame(SynevioLocales.getText(strings[14]));
      instance.frameSettings.visible = false;
      current = instance;
    }

    current.display();
  }
    
  /**
   * Order matters: state is saved and copied into sharedState before dispose, so the replacement
   * frame inherits it. instance must be non-null when this is called.
   */
  private static void release() {
    instance.saveState();
    sharedState = instance.state;
    instance.dispose();
    instance = null;
  }

  /**
   * Works like createAndShow, but the new frame takes the given state with the desktop as its
   * parent instead of reusing sharedState.
   */
  public static void showState(ColumnsParamsWindow state)
  {
    NewsFrame current = instance;
    if (ParamsInternalFrame.guard == 0) {
      if (current != null) NewsFrame.release();

      instance = null;
      instance = new NewsFrame(state, AppConfig.desktop);
      current = instance;
    }

    current.display();
  }

  /**
   * Showing with no frame creates one. Hiding with no frame returns at once. Hiding an existing
   * frame makes it invisible and then releases it.
   */
  public static void setShown(boolean visible)
  {
    if (ParamsInternalFrame.guard == 0 && instance == null) {
      if (visible == false) return;
      createAndShow();
    }
    
    instance.setFrameVisible(visible);
    
    if (visible == false)
      NewsFrame.release();
  }

  public void showMessage(String category, String message) {
    if (ParamsInternalFrame.guard != 0) return;
    // Off the event thread the call is posted again through invokeLater, so the text pane is only
    // touched on the event dispatch thread.
    if (SwingUtilities.isEventDispatchThread() == false) SwingUtilities.invokeLater(new NotifyTask(this, category, message));
    else {
      textPane.setText(new StringBuilder(NewsFrame.strings[13]).append(message).append(NewsFrame.strings[12]).toString());
      textPane.repaint();
      // The scroll reset is queued so it runs after the current event, once the new text is in
      // place.
      SwingUtilities.invokeLater(new ScrollResetTask2(this));
    }
  }

  // Shows the story of a headline that the model has loaded.
  public void display(String story, NewsHeadline headline) {
    if (headline == null || story == null) return;
    showMessage(headline.getSource(), story);
  }

  public NewsFrame()
  {
    // Falls back to fresh default state when no frame has left saved state.
    this(sharedState != null ? sharedState : new ColumnsParamsWindow(), null);
  }

  public NewsFrame(String titleBarText) {
    // The default size of 688x280 applies only when no saved state exists.
    this(titleBarText, 
      null, 
      NewsFrame.sharedState != null ? NewsFrame.sharedState.size : new Dimension(688, 280));
  }

  public NewsFrame(ColumnsParamsWindow state, Component c)
  {
    super(state, c);
    this.state = state;
  }

  public NewsFrame(String titleBarText, Point location, Dimension size)
  {
    // Saved state is reconfigured with the new title, location and size rather than replaced.
    this(NewsFrame.sharedState != null ? NewsFrame.sharedState.configure(titleBarText, location, size) : new ColumnsParamsWindow(titleBarText, location, size), 
      AppConfig.desktop);
  }

  @Override
  public void buildUi()
  {
    // Registers this frame as the single instance, releasing any other frame first, then builds
    // the table, the story pane and the search panel.
    NewsFrame current = instance;
    if (ParamsInternalFrame.guard == 0) {
      if (current != null && current != this) {
        NewsFrame.release();
      }
      NewsFrame.instance = this;
      current = this;
    }

    // frameSettings must be a ColumnsParamsWindow, or the cast fails.
    current.state = ((ColumnsParamsWindow)this.frameSettings);

    setFrameIcon(ResourceLoader.loadIcon(NewsFrame.strings[2]));
    getContentPane().setLayout(new BorderLayout());

    this.background = Color.white;

    EventCellRenderer rend = new EventCellRenderer(this);

    this.model = new HeadlineTableModel(this);
    // The filter text is restored from state, so the table starts filtered like the previous
    // frame.
    this.model.filter = this.state.label;
    this.table = new SortedTable(this, this.model);

    this.table.addMouseListener(new RowClickListener2(this));
    this.table.addKeyListener(new ListNavigationKeyListener(this));
    this.selectedRow = -1;

    // Rows are made three pixels taller than the table default; applyFont later sets its own
    // height.
    int height = this.table.getRowHeight();
    height += 3;
    this.table.setRowHeight(height);
    this.table.setAutoscrolls(true);

    this.selectedRow = -1;

    ToggleHeaderRenderer thr = new ToggleHeaderRenderer(false, false);

    TableColumn col = new TableColumn();
    // Every column shares one cell renderer and one header renderer.
    for (int i = 0; i < this.table.getColumnCount(); i++) {
      col = this.table.getColumnModel().getColumn(i);
      col.setCellRenderer(rend);
      col.setHeaderRenderer(thr);
    }

    this.tableScroll = new JScrollPane(this.table);
    this.textPane = new JTextPane();
    this.textPane.setBorder(new EmptyBorder(10, 10, 10, 10));
    this.textPane.setContentType(NewsFrame.strings[0]);
    this.textPane.setEditable(false);
    this.textPane.setText(NewsFrame.strings[4]);

    this.textScroll = new JScrollPane(this.textPane);
    this.textScroll.getViewport().setViewPosition(new Point(0, 0));
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    // 0 is JSplitPane.VERTICAL_SPLIT, so the table sits above the story pane.
    this.splitPane = new JSplitPane(0, this.tableScroll, this.textScroll);
    // state.sortOrder holds the divider position, and saveState writes it back.
    this.splitPane.setDividerLocation(this.state.sortOrder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(createSearchPanel(), NewsFrame.strings[3]);
    getContentPane().add(this.splitPane, NewsFrame.strings[1]);
  }

  @Override
  public void saveState() {
    // Stores each column's current position as its sort index, plus the divider location and the
    // filter text. Every column must be a PersistentTableColumn or the cast fails.
    super.saveState();
    int sz = this.table.getColumnCount();
    for (int i = 0; i < sz; i++) {
      ((PersistentTableColumn)this.table.getColumnModel().getColumn(i)).setSortIndex(i);
    }
    this.state.sortOrder = this.splitPane.getDividerLocation();
    this.state.label = this.model.filter;
  }

  /**
   * Synchronized so that two callers cannot both create a worker. The first call creates and
   * starts a PollingWorker and returns. Later calls only change the model's row limit and log the
   * count, since a SwingWorker runs only once.
   */
  public synchronized void reload(int count) {
    this.model.setMaxRows(count);
    
    if (ParamsInternalFrame.guard != 0 || this.worker == null) {
      if (ParamsInternalFrame.guard == 0) this.worker = new PollingWorker(this);
      this.worker.execute();
      logger.info(new StringBuilder(NewsFrame.strings[10]).append(count).toString());
      if (ParamsInternalFrame.guard == 0) return;
    }
    logger.info(new StringBuilder(NewsFrame.strings[9]).append(count).toString());
  }

  @Override
  public void clearInstance()
  {
    NewsFrame.instance = null;
  }

  public JPanel createSearchPanel() {
    JPanel jp = new JPanel();
    jp.setBorder(new EmptyBorder(2, 2, 2, 2));
    jp.setLayout(new BorderLayout(3, 0));
    this.searchField = new JTextField();
    this.searchField.setText(this.state.label);
    // Field and button get the same listener type, so pressing Enter and clicking the button are
    // handled alike.
    this.searchField.addActionListener(new LookupActionListener(this));
    this.searchButton = new MarginButton(SynevioLocales.getText(NewsFrame.strings[6]));
    this.searchButton.addActionListener(new LookupActionListener(this));
    jp.add(this.searchField, NewsFrame.strings[1]);
    jp.add(this.searchButton, NewsFrame.strings[7]);
    return jp;
  }

  @Override
  public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
  {
    // After the superclass restores frameSettings, its values are copied into this frame's own
    // state object, which then replaces frameSettings, so both fields hold one object before
    // display.
    super.readExternal(oi);

    this.state.copyFrom(this.frameSettings);
    this.frameSettings = this.state;

    display();
  }

  @Override
  public void paint(Graphics g)
  {
    Graphics2D g2 = (Graphics2D)g;
    // LCD text antialiasing is added only on Windows; super.paint draws the children after the
    // hints are set.
    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    if (ParamsInternalFrame.guard == 0) {
      if (Utils.isWindowsOS()) {
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
      }
      super.paint(g);
    }
  }

  @Override
  public JMenuItem getMenuItem() {
    return AppConfig.newsMenuItem;
  }

  @Override
  public void applyFont(Font font)
  {
    FontMetrics fm = getFontMetrics(font);

    // Row height is font height plus descent: a height of 15 and a descent of 3 give 18-pixel
    // rows. The refresh is queued on the event thread.
    this.table.setRowHeight(fm.getHeight() + fm.getDescent());

    SwingUtilities.invokeLater(new TableRefresher2(this));
  }

  @Override
  public void internalFrameOpened(InternalFrameEvent e) {
    super.internalFrameOpened(e);
    if (ParamsInternalFrame.guard == 0) {
      // The loaded flag keeps the loader thread to one start per open, even if the event repeats.
      if (this.loaded) return;
      logger.info(NewsFrame.strings[8]);
    }
    this.loaded = true;

    (new NewsLoaderThread(this)).start();
  }

  @Override
  public void internalFrameClosing(InternalFrameEvent e) {
    super.internalFrameClosing(e);
  }

  @Override
  public void internalFrameClosed(InternalFrameEvent e) {
    super.internalFrameClosed(e);
    // Clears instance. If headlines were loaded, it then resets loaded and starts the unsubscribe
    // thread, mirroring internalFrameOpened.
    NewsFrame.instance = null;

    if (ParamsInternalFrame.guard == 0) {
      if (!this.loaded) return;
      logger.info(NewsFrame.strings[5]);
    }
    this.loaded = false;
    (new NewsUnsubscribeThread(this)).start();
  }

  @Override
  public void componentHidden(ComponentEvent e) {
    super.componentHidden(e);
    logger.info(NewsFrame.strings[11]);
  }

  @Override
  public void componentShown(ComponentEvent e) {
    super.componentShown(e);
    logger.info(NewsFrame.strings[15]);
  }
  
  
  public void updateNewsHeadline(NewsHeadline h) {
    // The position is read before the model changes, because the update can shift rows.
    boolean atTop = isScrolledToTop(this.table);
    
    boolean changed = this.model.updateHeadline(h, true);
    if (ParamsInternalFrame.guard == 0) {
      // A view at the top is left alone. Otherwise the view moves down one row and the row
      // reported by findHeadlineRow is selected.
      if (atTop == false && changed) {
        scrollDownOneRow();
        selectRow(this.model.findHeadlineRow());
      }
      SwingUtilities.invokeLater(new TableRefresher2(this));
    }
  }
  
  private boolean isScrolledToTop(JTable table) {
    // The table's parent must be a JViewport; a view y of 0 means the first row touches the top
    // edge.
    JViewport viewport = (JViewport)table.getParent();
    int y = viewport.getViewRect().y;
    if (ParamsInternalFrame.guard != 0) return (y & 1) != 0;
    return y == 0;
  }
  
  public boolean isRowVisible(JTable table, int row)
  {
    if (ParamsInternalFrame.guard != 0) return (row & 1) != 0;
    // Out-of-range rows report false. Otherwise the row's cell rectangle, spacing included, is
    // tested against the visible rectangle.
    if (row < 0 || row >= this.model.getRowCount()) return false;
    
    JViewport viewport = (JViewport)table.getParent();
    Rectangle rect = table.getCellRect(row, 0, true);
    
    return viewport.getViewRect().intersects(rect);
  }
  
  public void scrollDownOneRow()
  {
    if (ParamsInternalFrame.guard != 0) return;
    // Off the event thread the scroll is posted again through LoadTask.
    if (SwingUtilities.isEventDispatchThread() == false)
      SwingUtilities.invokeLater(new LoadTask(this));
    else
    {
      SortedTable table = this.table;
      if (!(table.getParent() instanceof JViewport)) return;
      if (this.model.getRowCount() != 0) {
        JViewport viewport = (JViewport)table.getParent();
        
        Rectangle firstRowRect = table.getCellRect(0, 0, true);
        
        Rectangle lastRowRec = table.getCellRect(this.model.getRowCount() - 1, 0, true);
        
        Rectangle viewRect = viewport.getViewRect();
        
        // Stops when one more step would pass the last row. For example, view y 100, height 200,
        // row height 20 and a last row ending at 310 give 320 > 310, so no scroll happens.
        if (viewRect.y + viewRect.height + firstRowRect.height > lastRowRec.y + lastRowRec.height) return;
        
        Point p = viewport.getViewPosition();
        // The step is the first row's height, which assumes all rows are the same height.
        p.y += firstRowRect.height;
        
        viewport.setViewPosition(p);
      }
    }
  }
  
  public void scrollToRow(JTable table, int row)
  {
    if (ParamsInternalFrame.guard == 0) {
      if (isRowVisible(table, row)) return;
      if (!(table.getParent() instanceof JViewport)) return;
    }
    else if (!isRowVisible(table, row)) return;
    JViewport viewport = (JViewport)table.getParent();
    // A row of -1 means nothing is selected, so there is nothing to scroll to.
    if (row == -1) return;
    Rectangle visibleRect = viewport.getViewRect();
    Rectangle cellRect = table.getCellRect(row, 0, true);
    
    if (ParamsInternalFrame.guard == 0) {
      if (cellRect.y >= visibleRect.y + visibleRect.height) {
        // row lies below the view: align its bottom edge with the bottom of the view
        visibleRect.y = cellRect.y + cellRect.height - visibleRect.height;
        viewport.setViewPosition(new Point(visibleRect.x, visibleRect.y));
        return;
      }
      if (cellRect.y + cellRect.height / 2 > visibleRect.y) return;
    }
    else if (cellRect.y > visibleRect.y + visibleRect.height) return;
    
    // The row lies above the view, so its top edge becomes the top of the view.
    visibleRect.y = cellRect.y;
    
    viewport.setViewPosition(new Point(visibleRect.x, visibleRect.y));
  }

  public void selectRow(int row)
  {
    if (ParamsInternalFrame.guard == 0) {
      // Clears the previous single-row selection before selecting the new row; passing -1 only
      // clears it.
      if (this.selectedRow != -1) {
        this.table.removeRowSelectionInterval(this.selectedRow, this.selectedRow);
      }
      this.selectedRow = row;
    }
    if (this.selectedRow != -1) {
      this.table.setRowSelectionInterval(this.selectedRow, this.selectedRow);
    }
  }

  
  /**
   * Indexed text table, filled once by the static initializer and read by fixed index throughout
   * the frame.
   */
  private static final String[] strings;

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decrypted = new String[16];
    for (int i = 0; i < encoded.length; i++) {
      decrypted[i] = decrypt(encoded[i]);
    }

    strings = decrypted;
    dateFormat = null;
    rowHeight = Lorritix.rowHeight;
    // Integer division, so an odd row height such as 17 gives 8.
    halfRowHeight = rowHeight / 2;
    lastUpdate = 0L;
  }

  // Each character is XOR-ed with a key that cycles through five values.
  private static String decrypt(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 53;
        break;
      case 1:
        key = 12;
        break;
      case 2:
        key = 82;
        break;
      case 3:
        key = 28;
        break;
      default:
        key = 116;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning returns the pooled copy, so equal decoded strings share one instance.
    return new String(chars).intern();
  }
  
  static long lastUpdate;
}
