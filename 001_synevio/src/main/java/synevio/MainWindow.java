/*
 * Builds a JFrame that holds a scrollable tree table over a FileTreeModel, a status label, and a
 * menu bar with file actions and a look-and-feel menu. The constructor calls the overridable
 * create methods in a fixed order: frame, menu bar, model, tree, then status label. createTree can
 * therefore read this.model, but the menu bar is built before the model exists. createTree also
 * creates a repeating 700 ms timer that refresh starts, and updateStatus redraws the label from
 * selectedPath, blinkCounter and the model total. A root refresh is queued on the event thread
 * once the frame is shown.
 */
package synevio;

import java.awt.Color;
import java.awt.Container;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * Frame showing a tree table with a status bar and a look-and-feel menu.
 * The protected creation methods may be overridden by subclasses.
 */
public class MainWindow {
  /**
   * Counts every MainWindow constructed, subclasses included; this class only ever increments it.
   */
  protected static int instanceCount = 0;

  protected FileTreeModel model;
  protected TreeTable treeView;
  /* State */
  protected int selectedRow;
  protected TreePath selectedPath;
  /**
   * updateStatus reads this value to pick the blink colour; nothing in this class changes it.
   */
  protected int blinkCounter;
  protected Timer timer;
  /* Components */
  protected JLabel statusLabel;
  protected JFrame frame;
  protected String title;

  // String table decoded at class load.
  private static final String[] strings = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
  };

  public MainWindow(String title) {
    this.title = title;
    instanceCount++;
    this.frame = createFrame();
    Container cp = frame.getContentPane();
    /* Create widgets */
    final JMenuBar menuBar = this.createMenuBar();
    // createModel must run before createTree, since createTree builds the TreeTable from
    // this.model.
    this.model = createModel(title);
    this.treeView = createTree();
    this.statusLabel = createStatusLabel();
    /* Layout */
    cp.add(new JScrollPane(treeView));
    // The status label is added with a layout constraint from the string table, while the scroll
    // pane is added without one.
    cp.add(statusLabel, strings[10]);
    // -1 stands for no selected row.
    this.selectedRow = -1;

    frame.setJMenuBar(menuBar);
    frame.pack();
    frame.setVisible(true);
    // RootRefreshTask is posted with invokeLater instead of running inside the constructor.
    SwingUtilities.invokeLater(new RootRefreshTask(this));
  }

  /* Creation methods, for easy overriding */

  protected JLabel createStatusLabel() {
    JLabel statusLabel = new JLabel(" ");
    statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    statusLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
    return statusLabel;
  }

  protected TreeTable createTree() {
    TreeTable tree = new TreeTable(this.model);
    TableColumnModel colModel = tree.getColumnModel();
    // The column model must have an index 1; PieChartCellRenderer draws those cells.
    colModel.getColumn(1).setCellRenderer(new PieChartCellRenderer(this));
    TreeSelectionHandler handler = new TreeSelectionHandler(this);
    // refresh calls methods on this timer, so an override of createTree must still assign timer.
    timer = new Timer(700, handler);
    timer.setRepeats(true);
    // The same handler gets timer ticks every 700 ms and tree expansion events.
    tree.getTree().addTreeExpansionListener(handler);
    return tree;
  }

  protected FileTreeModel createModel(String title) {
    return new FileTreeModel(title);
  }

  protected JFrame createFrame() {
    // The frame title comes from the string table; the constructor's title argument only goes to
    // the field and to createModel.
    JFrame frame = new JFrame(strings[9]);
    frame.addWindowListener(new ExitOnCloseListener(this));
    return frame;
  }

  protected JMenuBar createMenuBar() {
    JMenu mainMenu = new JMenu(
            strings[7]);
    JMenuItem openItem = new JMenuItem(strings[4]);
    openItem.addActionListener(new OpenFileListener(this));
    mainMenu.add(openItem);
    mainMenu.addSeparator();
    JMenuItem treeActionItem = new JMenuItem(strings[8]);
    treeActionItem.addActionListener(new TreeSelectionActionListener(this));
    mainMenu.add(treeActionItem);
    JMenuItem delegateItem = new JMenuItem(strings[3]);
    delegateItem.addActionListener(new ActionDelegate2(this));
    mainMenu.add(delegateItem);
    mainMenu.addSeparator();
    JMenuItem exitItem = new JMenuItem(strings[6]);
    exitItem.addActionListener(new ExitListener(this));
    mainMenu.add(exitItem);
    JMenuBar mb = new JMenuBar();
    final UIManager.LookAndFeelInfo[] laf = UIManager
            .getInstalledLookAndFeels();
    final ButtonGroup group = new ButtonGroup();
    JMenu lafMenu = new JMenu(strings[5]);
    mb.add(mainMenu);
    mb.add(lafMenu);
    // Each installed look and feel gets a radio item in one ButtonGroup, so at most one stays
    // selected. The current look and feel is matched by name, and its LookAndFeelInfo is stored as
    // a client property.
    for (int i = 0; i < laf.length; i++) {
      JRadioButtonMenuItem menu = new JRadioButtonMenuItem(laf[i].getName());
      lafMenu.add(menu);
      boolean selected = UIManager.getLookAndFeel().getName()
              .equals(laf[i].getName());
      menu.setSelected(selected);
      menu.putClientProperty(strings[2], laf[i]);
      menu.addItemListener(new LookAndFeelItemListener(this));
      group.add(menu);
    }
    return mb;
  }

  protected void refresh(Object modifiedNode) {
    // Starts the timer only when it is not running, so repeated refreshes leave a running timer
    // alone.
    model.reload(modifiedNode);
    if (!timer.isRunning()) {
      timer.start();
    }
  }

  protected void updateStatus() {
    // A selected path takes priority and its node text is shown. The colour follows blinkCounter %
    // 4: red for 0 and 1, blue for 2 and 3; for example, 5 % 4 = 1 gives red.
    if (selectedPath != null) {
      statusLabel.setText(strings[1] +
              this.model.getNodeText(this.selectedPath.getLastPathComponent()));
      statusLabel.setForeground(this.blinkCounter % 4 < 2 ? Color.red
              : Color.blue);
    } else if (!model.isBusy()) {
      statusLabel.setText(strings[0] +
              NumberFormat.getInstance().format(model.getTotal(model.getRoot())));
      statusLabel.setForeground(Color.black);
    }
  }

  /**
   * XORs each character with one of five masks chosen by its position modulo 5 and interns the
   * result.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 122;
          break;
        case 1:
          mask = 64;
          break;
        case 2:
          mask = 117;
          break;
        case 3:
          mask = 23;
          break;
        default:
          mask = 120;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

}
