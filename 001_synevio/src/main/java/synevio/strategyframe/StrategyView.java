/*
 * Runs a Swing internal frame in which the user picks a strategy type, edits its parameters, and
 * then either saves the strategy (existing mode) or submits it to the server as a new strategy.
 * The static openers (openForRequest, then openStrategy, then openStrategyWindow) build a
 * ParamValuesMap whose parent is the shared paramMappings and then construct the view. setupWindow
 * builds the toolbar and the button panel, then calls selectType, which loads the type's input
 * params, applies the customizer, runs constraints and validators, and turns the params into
 * ParamEditor rows through layoutParams. Editor changes come back through attach. validateAll
 * copies editor values into the params, reruns the checks, and relays out the rows when their
 * structure or visibility changed. OK goes through onOk to trySave or submitNew, which hand the
 * work to a task queued on the event thread or on the shared single-thread executor.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.OptionChainFrame;
import synevio.autostrategy.AutoStrategies;
import synevio.autostrategy.StrategyTable;
import synevio.guiBuilder.GradientPanel;
import synevio.guiBuilder.ParamEditor;
import synevio.guiBuilder.ParamEditorHook;
import synevio.guiBuilder.ProportionalGridLayout;
import synevio.guiBuilder.WeightedLayout;
import synevio.types.account.AverageMethod;
import synevio.SynevioLocales;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;
import synevio.types.trading.strategy.Actors;
import synevio.types.trading.strategy.ParamValuesMap;
import synevio.types.trading.strategy.Strategies;
import synevio.types.trading.strategy.Strategy;
import synevio.types.trading.strategy.StrategyExecuteHow;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StringParam;
import synevio.types.trading.strategy.variables.SubStrategyParam;
import synevio.types.trading.strategy.variables.SymbolParam;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;

import zenvolio.fast.ChartContext;
import synevio.AppConfig;
import zenvolio.fast.ParamsWindow;
import ui.MarginButton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StrategyView extends ChartContext implements ParamEditorHook, FocusListener {
   public static final Logger log = LogManager.getLogger(StrategyView.class.getSimpleName());
   /**
    * Remembers, for each parent component, where this frame last stood and where the parent was at
    * that moment, so a reopened frame returns to its old place unless the parent has moved.
    */
   public static HashMap<Component, MenuBackgroundPainter> positions = new HashMap<>();
   /**
    * Shared by every view, so strategy submissions run one at a time, in submission order, off the
    * event thread.
    */
   public static Executor executor = Executors.newSingleThreadExecutor();
   /**
    * Set as the parent of every window's values map in openStrategyWindow.
    */
   public static ParamValuesMap paramMappings;
   /**
    * Filled lazily on the first displayName call and then reused by every view.
    */
   public static Map<String, String> displayNames;
   /**
    * Key under which every view reads and writes its parameter mappings in the values maps.
    */
   public static String mappingKey;
   /**
    * Per-window values map: selectType reads stored values from it, and selectType and validateAll
    * write the current params back after the checks.
    */
   ParamValuesMap values;
   JComboBox<String> typeCombo;
   MarginButton okButton;
   MarginButton cancelButton;
   MarginButton newButton;
   MarginButton infoButton;
   JTextField nameField;
   /**
    * True when an already saved strategy is being edited; this changes the button labels, shows
    * the name field and reset button, and routes OK to trySave instead of submitNew.
    */
   public boolean existing;
   String typeType;
   String stratType;
   Strategy strategy;
   private JPanel paramsPanel;
   private JToolBar toolBar;
   private JPanel buttonPanel;
   private JScrollPane scrollPane;
   private synevio.hansolo.custom.SwitchCheckBox switchButton;
   private JLabel titleLabel;
   private JLabel noteLabel;
   private JLabel hintLabel;
   private JLabel errorLabel;
   /**
    * Holds every param seen by the last collectRows, mapped to its editor or to null when the
    * param is invisible; visibilityChanged and hasErrors rely on hidden params being present as
    * keys.
    */
   Map<StrategyParam, ParamEditor> paramComponents;
   /**
    * Collects the editors of earlier layouts each time collectRows starts a top-level rebuild.
    */
   Map<StrategyParam, ParamEditor> hiddenComponents;
   /**
    * Top-level params in display order; snapshot, buildCustomizer, assignId and submitNew read
    * from it.
    */
   List<StrategyParam> topParams;
   /**
    * Editors in row order, rebuilt by every layoutParams call and read by the refresh, validation
    * and error loops.
    */
   List<ParamEditor> componentList;
   /**
    * While true, attach ignores editor events; selectType sets it for the whole reload, and attach
    * sets it before queuing a reset.
    */
   boolean updating;
   /**
    * Set while selectType changes the combo selection itself, so onTypeChanged does not start a
    * second reload.
    */
   boolean loadingType;
   AutoStrategies dialog;
   public StrategyConsumer callback;
   public long strategyId;
   public String strategyName;
   public boolean nameAuto;
   public String description;
   /**
    * Server-side id for a new strategy; zero together with idPending makes the next assignId call
    * request a fresh one.
    */
   public long newStrategyId;
   public boolean idPending;
   public StrategyCustomizer customizer;
   private static final String[] texts;

   static {
      // Builds the 79-entry text table once at class load; every texts[n] used below indexes into
      // it.
      String[] strings = new String[79];
      for(int index = 0; index < strings.length; index++) {
         strings[index] = decode("");
      }

      texts = strings;
      paramMappings = new ParamValuesMap();
      mappingKey = decode("");
   }

   // Texts are stored XOR-encoded and decoded once when the class is loaded.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         // The key cycles with period five over character positions; because XOR is its own
         // inverse, applying decode twice returns the input.
         switch(index % 5) {
         case 0:
            key = 93;
            break;
         case 1:
            key = 14;
            break;
         case 2:
            key = 121;
            break;
         case 3:
            key = 127;
            break;
         default:
            key = 14;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      // Interning lets equal decoded texts share a single String instance.
      return new String(chars).intern();
   }

   /**
    * Builds a fresh map holding the mappings of the given params under the shared mappingKey.
    */
   private static ParamValuesMap makeMappings(String type, List<StrategyParam> params) {
      ParamValuesMap map = new ParamValuesMap();
      map.addMappingsForStrategy2(mappingKey, params);
      return map;
   }

   /**
    * Prefills a customizer from an order request and opens the template loaded for that symbol as
    * a new, not yet existing, strategy.
    */
   public static void openForRequest(String typeType, String stratType, OrderRequest request, StrategyConsumer listener, Component parent) {
      StrategyCustomizer customizer = new StrategyCustomizer();
      customizer.account = Lorritix.account;
      customizer.orderType = request.getOrderType();
      customizer.side = request.getOrderSide();
      customizer.quantity = request.getQuantity();
      customizer.price = request.getPrice();
      BigDecimal auxPrice;
      // The auxiliary price falls back to the order price when the request has no limit price; a
      // request with limit price 10.5 gets aux 10.5, one without gets its own price.
      if(request.getWithLimitPrice() == null) {
         auxPrice = request.getPrice();
      } else {
         auxPrice = request.getWithLimitPrice();
      }

      customizer.auxPrice = auxPrice;
      customizer.exchSym = request.getExchSym();
      SavedStrategy strategy = AutoStrategies.loadTemplate(texts[35], request.getExchSym(), false);
      openStrategy(texts[7], strategy, customizer, listener, false, parent);
   }

   public static void openStrategy(String typeType, SavedStrategy strategy, StrategyCustomizer customizer, StrategyConsumer listener, boolean existing, Component parent) {
      // With no strategy given, the default template is loaded for the customizer's symbol, taken
      // from the saved templates when editing an existing strategy.
      if(strategy == null) {
         if(existing) {
            strategy = AutoStrategies.loadSavedTemplate(texts[37], customizer.exchSym, false);
         } else {
            strategy = AutoStrategies.loadTemplate(texts[37], customizer.exchSym, false);
         }
      }

      List params = Strategies.customizeInputParams(strategy.stratType, strategy.params, customizer);
      ParamValuesMap map = makeMappings(strategy.stratType, params);
      String stratType = strategy.stratType;
      // When editing, one type is shown as another; this matches buildToolBar, which removes the
      // texts[36] type from the combo in existing mode.
      if(existing && strategy.stratType.equals(texts[36])) {
         stratType = texts[38];
      }

      openStrategyWindow(typeType, stratType, strategy.id, map, listener, parent, existing, customizer);
   }

   /**
    * The parent map is attached before construction, because the constructor's selectType already
    * reads values from the map.
    */
   public static void openStrategyWindow(String typeType, String stratType, long id, ParamValuesMap values, StrategyConsumer listener, Component parent, boolean existing, StrategyCustomizer customizer) {
      values.setParentMap(paramMappings);
      new StrategyView(typeType, stratType, id, values, listener, parent, existing, customizer).display();
   }

   public StrategyView(String typeType, String stratType, long id, ParamValuesMap values, StrategyConsumer listener, Component parent, boolean existing, StrategyCustomizer customizer) {
      super(new ParamsWindow(SynevioLocales.getText(texts[29])), parent);
      this.frameSettings.externalizable = false;
      this.existing = existing;
      this.callback = listener;
      this.strategyId = id;
      this.description = "";
      this.strategyName = "";
      this.customizer = customizer;
      this.typeType = typeType;
      // A null type is replaced by the default type for typeType; a type outside the filtered list
      // is replaced the same way on the next lines.
      if(stratType == null) {
         stratType = Strategies.chooseTypeFromTypeType(typeType);
      }

      List types = Strategies.filterStratTypes(Strategies.getStrategyTypesByTypeType(this.typeType));
      if(!types.contains(stratType)) {
         this.stratType = Strategies.chooseTypeFromTypeType(typeType);
      } else {
         this.stratType = stratType;
      }

      this.values = values;
      this.paramComponents = new HashMap<>();
      this.hiddenComponents = new HashMap<>();
      this.topParams = new ArrayList<>();
      // For an existing strategy, a blank name or one equal to the generated default makes the
      // name automatic, so it follows later type changes through refreshName.
      if(this.existing) {
         this.strategyName = AutoStrategies.getNameById(id);
         if(this.strategyName == null || this.strategyName.length() == 0 || this.strategyName.equals(this.defaultName())) {
            this.strategyName = this.defaultName();
            this.nameAuto = true;
         } else {
            this.nameAuto = false;
         }
      } else {
         // For a new strategy, the name stored for this id is kept as the description that
         // checkTarget later resolves to a target id.
         this.description = AutoStrategies.getNameById(id);
      }

      // Zero plus pending forces the first assignId call to ask the client for a new strategy id.
      this.newStrategyId = 0L;
      this.idPending = true;
      // Must run after the fields above are set, because selectType reads values, customizer,
      // strategyName and strategyId.
      this.setupWindow();
      this.frameSettings.externalizable = false;
      this.frameSettings.size = new Dimension(520, 480);
      this.frameSettings.visible = true;
      MenuBackgroundPainter position = positions.get(parent);
      // A recorded position is reused only if the parent still stands where it stood when the
      // position was recorded; otherwise the frame is centred and a new record is stored.
      if(position != null && position.parentLocation != null && position.frameLocation != null && position.parentLocation.equals(parent.getLocation())) {
         this.frameSettings.centerToParent = false;
         this.frameSettings.location = position.frameLocation;
      } else {
         this.frameSettings.centerToParent = true;
         position = new MenuBackgroundPainter(this);
         position.parentLocation = parent.getLocation();
         position.frameLocation = this.frameSettings.location;
         positions.put(parent, position);
      }

      this.updateTitle();
      this.display();
   }

   /**
    * Existing strategies get texts[43] followed by the current name as their title; new ones get
    * the fixed texts[42].
    */
   private void updateTitle() {
      if(this.existing) {
         this.frameSettings.title = new StringBuilder(texts[43]).append(this.strategyName).toString();
      } else {
         this.frameSettings.title = texts[42];
      }

      this.setTitle(this.frameSettings.title);
   }

   /**
    * Returns true when the name is automatic and has been brought in line with the current type. A
    * name the user typed stays untouched and returns false, unless it equals the default name
    * exactly, in which case the name becomes automatic again.
    */
   private boolean refreshName() {
      if(!this.existing) {
         return false;
      }

      if(!this.nameAuto) {
         if(!this.strategyName.equals(this.defaultName())) {
            return false;
         }

         this.nameAuto = true;
      }

      String name = this.defaultName();
      if(!name.equals(this.strategyName)) {
         this.strategyName = name;
         this.updateTitle();
         this.nameField.setText(this.strategyName);
      }

      return true;
   }

   /**
    * Display name of the current type, a space, then the strategy id; id 42 gives "<display name>
    * 42".
    */
   private String defaultName() {
      return new StringBuilder(String.valueOf(displayName(this.stratType))).append(" ").append(this.strategyId).toString();
   }

   /**
    * Several types share one display name; any type missing from the map gets the fallback
    * texts[56].
    */
   private static String displayName(String type) {
      if(displayNames == null) {
         displayNames = new HashMap<>();
         displayNames.put(texts[71], texts[70]);
         displayNames.put(texts[76], texts[77]);
         displayNames.put(texts[65], texts[70]);
         displayNames.put(texts[63], texts[77]);
         displayNames.put(texts[78], "");
         displayNames.put(texts[72], texts[57]);
         displayNames.put(texts[69], texts[58]);
         displayNames.put(texts[68], texts[73]);
         displayNames.put(texts[67], texts[55]);
         displayNames.put(texts[66], texts[74]);
         displayNames.put(texts[38], texts[61]);
         displayNames.put(texts[36], texts[60]);
         displayNames.put(texts[59], texts[62]);
         displayNames.put(texts[75], texts[64]);
      }

      String name = displayNames.get(type);
      if(name == null) {
         return texts[56];
      }

      return name;
   }

   /**
    * The order of steps matters: buildToolBar creates typeCombo and buildButtonPanel creates
    * nameField, and selectType uses both.
    */
   public void setupWindow() {
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.setFrameIcon(ResourceLoader.loadIcon(texts[11]));
      JPanel panel = new JPanel();
      panel.setBorder(new LineBorder(Color.GRAY, 1));
      this.setContentPane(panel);
      this.setLayout(new BorderLayout(10, 0));
      this.buildToolBar();
      this.buildButtonPanel();
      this.selectType(this.stratType, true);
      this.typeCombo.setEnabled(true);
   }

   @Override
   public void attach(ParamEditor editor) {
      if(this.updating) {
         return;
      }

      if(!editor.refreshFromFormula()) {
         return;
      }

      this.updateError(editor);
      StrategyParam param = editor.param;
      Object value = editor.getValue2();
      if(editor.supportsFormula()) {
         if(param.getValueFormula().equals(value)) {
            return;
         }
      } else if(editor.param.getValue().equals(value)) {
         return;
      }

      this.updating = true;
      SwingUtilities.invokeLater(new StrategyResetTask(this));
   }

   /**
    * Pushes param state back into the existing editors after validation, without rebuilding the
    * rows: label, formula or value, then the error indicator.
    */
   private void refreshEditors() {
      Iterator iterator = this.componentList.iterator();

      while(iterator.hasNext()) {
         ParamEditor editor = (ParamEditor)iterator.next();
         editor.setLabelText(editor.param.getVisibleName());
         if(editor.supportsFormula()) {
            editor.setFormulaAndValue(editor.param.getValueOrFormula(), editor.param.getValue());
         } else {
            editor.setValue2((Object)editor.param.getValue());
         }

         editor.clearIndicator();
         this.updateError(editor);
      }
   }

   /**
    * Updates the editor of the named param and returns at once. The focus policy is installed only
    * when no editor matches, and in that case it covers every editor's component in row order.
    */
   private void updateParam(String name) {
      Vector components = new Vector();
      Iterator iterator = this.componentList.iterator();

      while(iterator.hasNext()) {
         ParamEditor editor = (ParamEditor)iterator.next();
         if(editor.param.getName().equals(name)) {
            editor.setValue2((Object)editor.param.getValue());
            this.updateError(editor);
            return;
         }

         components.add(editor.getComponent());
      }

      this.setFocusTraversalPolicy(new ComponentFocusPolicy(components));
   }

   /**
    * Builds a message from the editor's own input error and the param's validation error, wrapped
    * in texts[31] and texts[32] and separated by texts[30] when an input error is present. With
    * neither error, the indicator is cleared.
    */
   private void updateError(ParamEditor editor) {
      String inputError = editor.getFormula();
      String errMsg = editor.param.getErrMsg();
      if(inputError == null && errMsg == null) {
         editor.clearIndicator();
         return;
      }

      StringBuilder builder = new StringBuilder(texts[31]);
      builder = builder.append(inputError == null ? "" : inputError);
      builder = builder.append(inputError == null ? "" : texts[30]);
      editor.setErrorMessage(builder.append(errMsg == null ? "" : errMsg).append(texts[32]).toString());
   }

   /**
    * Works in three phases: it detects sub-strategy changes, copies parsed editor values into the
    * params, and then runs constraints and validators. It refreshes the editors in place, or
    * relays out the rows when structure or visibility changed; it returns true on both paths.
    */
   private boolean validateAll() {
      this.readName();
      boolean structureChanged = false;
      Iterator iterator = this.componentList.iterator();

      while(iterator.hasNext()) {
         ParamEditor editor = (ParamEditor)iterator.next();
         if(!editor.refreshFromFormula()) {
            continue;
         }

         // Only a sub-strategy whose chosen value differs from the editor's value changes the
         // structure, because it brings a different set of nested params.
         if(!(editor.param instanceof SubStrategyParam)) {
            continue;
         }

         if(!editor.param.getValue().equals(editor.getValue2())) {
            structureChanged = true;
         }
      }

      iterator = this.componentList.iterator();

      while(iterator.hasNext()) {
         ParamEditor editor = (ParamEditor)iterator.next();
         // An editor whose input did not parse (getFormula not null) keeps its param unchanged.
         if(editor.getFormula() == null) {
            this.applyValue(editor);
         }
      }

      List<StrategyParam> params = this.copyTopParams();
      if(structureChanged) {
         // When the structure changed, the mappings are read back with the flag set to true, so
         // the new nested params pick up their stored values.
         this.values.getMappingsForStrategy2(mappingKey, params, true);
      }

      SavedStrategy saved = new SavedStrategy(this.strategyId, this.strategyName, this.stratType, params);
      StrategyParam.paramsConstraintsRun(Lorritix.client, saved);
      StrategyParam.paramsValidatorsRun(Lorritix.client, saved);
      this.values.addMappingsForStrategy2(mappingKey, this.copyTopParams());
      // If the editor set still matches the params, only the values are refreshed; otherwise the
      // rows are rebuilt.
      if(!structureChanged && !this.visibilityChanged(params, 0)) {
         this.refreshEditors();
         return true;
      }

      this.layoutParams(params);
      return true;
   }

   private void readName() {
      this.strategyName = this.nameField.getText().trim();
   }

   /**
    * Read-only params are skipped. Formula-capable editors store their text as the formula, and
    * other editors set the value directly.
    */
   private void applyValue(ParamEditor editor) {
      if(!editor.param.getEditable()) {
         return;
      }

      if(editor.supportsFormula()) {
         String formula = (String)editor.getValue2();
         editor.param.setValueFormula(formula);
         return;
      }

      editor.param.setValue(editor.getValue2());
   }

   /**
    * Returns true when any param has no entry at all (it is new), when editor presence disagrees
    * with visibility, when editability differs, or when the same holds in any nested sub-strategy.
    */
   private boolean visibilityChanged(List<StrategyParam> params, int depth) {
      Iterator iterator = params.iterator();

      while(iterator.hasNext()) {
         StrategyParam param = (StrategyParam)iterator.next();
         if(!this.paramComponents.containsKey(param)) {
            return true;
         }

         ParamEditor editor = this.paramComponents.get(param);
         // Parsed as (editor != null) != visible: a visible param without an editor, or a hidden
         // one with an editor, both count as a change.
         if(editor != null != param.getVisible()) {
            return true;
         }

         if(editor != null && param.getEditable() != editor.isEditable()) {
            return true;
         }

         if(param instanceof SubStrategyParam && this.visibilityChanged(((SubStrategyParam)param).getSubParams(), depth + 1)) {
            return true;
         }
      }

      // Only the top level compares the total number of editors.
      if(depth == 0 && this.paramComponents.size() != StrategyParam.countParams(params)) {
         // A count mismatch means params laid out before have disappeared, which the per-param
         // checks above cannot detect.
         return true;
      }

      return false;
   }

   /**
    * Registers this view as focus listener on the component and, recursively, on every nested
    * JComponent.
    */
   private void addFocusListeners(JComponent component) {
      component.addFocusListener(this);
      Component[] components = component.getComponents();

      for(int index = 0; index < components.length; index++) {
         Component child = components[index];
         if(child instanceof JComponent) {
            this.addFocusListeners((JComponent)child);
         }
      }
   }

   /**
    * The first call creates the grid panel and scroll pane; later calls empty the panel and refill
    * it, keeping the scroll position.
    */
   private void rebuildLayout() {
      int scrollValue = 0;
      int visibleBottom = 0;
      if(this.scrollPane != null) {
         scrollValue = this.scrollPane.getVerticalScrollBar().getValue();
         // Bottom of the visible area; a scroll value of 300 with 200 pixels visible gives 500.
         visibleBottom = scrollValue + this.scrollPane.getVerticalScrollBar().getVisibleAmount();
         this.paramsPanel.removeAll();
      } else {
         this.paramsPanel = new JPanel();
         ProportionalGridLayout layout = new ProportionalGridLayout(100, 1);
         this.paramsPanel.setLayout(layout);
         this.paramsPanel.setOpaque(true);
         this.paramsPanel.setBackground(new Color(232, 232, 232));
         this.scrollPane = new JScrollPane(this.paramsPanel);
         this.scrollPane.getVerticalScrollBar().setUnitIncrement(16);
         this.getContentPane().add(this.scrollPane, texts[12]);
      }

      Iterator iterator = this.componentList.iterator();

      while(iterator.hasNext()) {
         ParamEditor editor = (ParamEditor)iterator.next();
         // The name param is skipped here because it is edited through the name field, and
         // blank-named params are skipped because addRows shows their children at the same depth
         // instead.
         if(this.isNameParam(editor.param)) {
            continue;
         }

         if(this.isBlankName(editor.param)) {
            continue;
         }

         // A separator goes before the texts[5] param and another after the texts[4] param.
         if(editor.param.getName().equals(texts[5])) {
            this.addSeparator();
         }

         this.addParamRow(editor);
         if(editor.param.getName().equals(texts[4])) {
            this.addSeparator();
         }

         this.addFocusListeners(editor.getComponent());
      }

      // Keep the panel at least as tall as before so the scroll position is preserved.
      int height = this.paramsPanel.getPreferredSize().height;
      if(height >= visibleBottom) {
         this.paramsPanel.add(Box.createVerticalGlue());
      } else {
         // A panel 380 pixels tall with visibleBottom 500 gets a 120-pixel strut, so setting the
         // scroll value back to 300 is not clamped.
         this.paramsPanel.add(Box.createVerticalStrut(visibleBottom - height));
      }

      this.scrollPane.getVerticalScrollBar().setValue(scrollValue);
      this.paramsPanel.revalidate();
      this.paramsPanel.repaint();
   }

   /**
    * A separator is a label-only row with no param and no hook.
    */
   public void addSeparator() {
      this.addParamRow(new LabelFieldBuilder(this, (StrategyParam)null, texts[19], texts[19], (ParamEditorHook)null));
   }

   /**
    * Adds one row: a label panel and a field panel placed by WeightedLayout under the texts[13]
    * and texts[14] constraints.
    */
   public void addParamRow(ParamEditor editor) {
      JPanel row = new JPanel();
      this.paramsPanel.add(row);
      WeightedLayout rowLayout = new WeightedLayout();
      row.setLayout(rowLayout);
      row.setBorder((Border)null);
      row.setOpaque(false);
      // Caps the row at 40 pixels per row span, so an editor spanning 2 rows may grow to 80.
      row.setMaximumSize(new Dimension(32767, 40 * editor.getRowSpan()));
      JLabel label = editor.getLabel();
      label.setPreferredSize(new Dimension(label.getPreferredSize().width, label.getPreferredSize().height + 0));
      GradientPanel labelPanel = new GradientPanel();
      labelPanel.add(label);
      FlowLayout labelLayout = new FlowLayout(0);
      labelLayout.setVgap(0);
      labelPanel.setLayout(labelLayout);
      rowLayout.addLayoutComponent(texts[13], labelPanel);
      Border labelBorder = BorderFactory.createLineBorder(Color.WHITE);
      // Negative depth means no indentation; otherwise each nesting level indents 25 pixels, so
      // depth 2 starts 50 pixels in.
      if(editor.index < 0) {
         labelPanel.setBorder(labelBorder);
      } else {
         labelPanel.setBorder(BorderFactory.createCompoundBorder(labelBorder, BorderFactory.createEmptyBorder(2, 25 * editor.index, 0, 0)));
      }

      row.add(labelPanel);
      JComponent component = editor.getComponent();
      component.setPreferredSize(new Dimension(this.isNew() ? 200 : 200, component.getPreferredSize().height));
      GradientPanel fieldPanel = new GradientPanel();
      FlowLayout fieldLayout = new FlowLayout(0);
      fieldLayout.setHgap(1);
      fieldLayout.setVgap(0);
      fieldPanel.setLayout(fieldLayout);
      rowLayout.addLayoutComponent(texts[14], fieldPanel);
      Border fieldBorder = BorderFactory.createLineBorder(Color.WHITE);
      int margin = 1;
      if(editor.index < 0) {
         fieldPanel.setBorder(fieldBorder);
      } else {
         fieldPanel.setBorder(BorderFactory.createCompoundBorder(fieldBorder, BorderFactory.createEmptyBorder(margin, 25 * editor.index, margin, 0)));
      }

      fieldPanel.add(component);
      if(editor.getExtraComponent() != null) {
         fieldPanel.add(editor.getExtraComponent());
      }

      fieldPanel.add(editor.getIconLabel());
      fieldPanel.setPreferredSize(new Dimension(10, component.getPreferredSize().height + 2 * margin));
      row.add(fieldPanel);
      // The row is as tall as the taller of label and field, plus 3 pixels.
      row.setPreferredSize(new Dimension(10, Math.max(label.getPreferredSize().height, fieldPanel.getPreferredSize().height) + 3));
   }

   /**
    * Hides any open chooser dialog and forgets it.
    */
   public void hideDialog() {
      if(this.dialog != null) {
         this.dialog.setVisible(false);
      }

      this.dialog = null;
   }

   /**
    * Replaces any previous toolbar, so the method can be called again to rebuild the toolbar.
    */
   public void buildToolBar() {
      if(this.toolBar != null) {
         this.getContentPane().remove(this.toolBar);
      }

      this.toolBar = new JToolBar();
      JLabel typeLabel = new JLabel(new StringBuilder(" ").append(SynevioLocales.getText(texts[51])).append(texts[52]).toString());
      List types = Strategies.filterStratTypes(Strategies.getStrategyTypesByTypeType(this.typeType));
      // In existing mode the texts[36] type cannot be chosen; openStrategy maps it to texts[38]
      // instead.
      if(this.existing && types.contains(texts[36])) {
         types.remove(texts[36]);
      }

      this.typeCombo = new JComboBox<>((String[])types.toArray(new String[types.size()]));
      this.typeCombo.setRenderer(new StrategyComboRenderer(this));
      this.typeCombo.setSelectedItem(this.stratType);
      this.typeCombo.setMinimumSize(this.typeCombo.getPreferredSize());
      this.typeCombo.setMaximumSize(this.typeCombo.getPreferredSize());
      // Selecting another item reaches onTypeChanged, which reloads the params unless loadingType
      // is set.
      this.typeCombo.addItemListener(new ItemSelectListener(this));
      this.infoButton = new MarginButton();
      this.infoButton.setToolTipText(SynevioLocales.getText(texts[25]));
      ImageIcon infoIcon = ResourceLoader.loadIcon(texts[48]);
      this.infoButton.setIcon(infoIcon);
      this.infoButton.addActionListener(new ButtonActionListener(this));
      this.newButton = new MarginButton();
      this.newButton.setToolTipText(SynevioLocales.getText(texts[21]));
      ImageIcon newIcon = ResourceLoader.loadIcon(texts[54]);
      this.newButton.setIcon(newIcon);
      this.newButton.addActionListener(new RefreshActionListener(this));
      this.switchButton = new synevio.hansolo.custom.SwitchCheckBox();
      this.switchButton.setText(" ");
      this.switchButton.setOpaque(false);
      this.switchButton.setColored(false);
      this.switchButton.addItemListener(e -> { if (this.switchButton.isSelected()) this.enterEditMode(); else this.enterTestMode(); });
      this.titleLabel = new JLabel(texts[53]);
      this.titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.noteLabel = new JLabel(texts[49]);
      this.noteLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.noteLabel.setEnabled(false);
      JButton resetButton = new JButton(StrategyTable.resetIcon);
      resetButton.setToolTipText(texts[47]);
      // Reset reloads the current type's default params, discarding edits; the button is added
      // only in existing mode.
      resetButton.addActionListener(e -> this.selectType(this.stratType, false));
      this.toolBar.add(typeLabel);
      this.toolBar.add(this.typeCombo);
      this.toolBar.addSeparator();
      this.toolBar.add(this.infoButton);
      if(this.existing) {
         this.toolBar.add(resetButton);
      }

      this.getContentPane().add(this.toolBar, texts[50]);
   }

   protected void cancel() {
      this.onCancel((ActionEvent)null);
   }

   /**
    * Choosing a base strategy opens it in a new window for a new strategy with the same owner,
    * prefilled from this window's current param values.
    */
   protected void chooseBase() {
      this.dialog = AutoStrategies.showChooser(true, SynevioLocales.getText(texts[8]), texts[7], this.stratType, texts[9], strategy -> openStrategy(this.typeType, strategy, this.buildCustomizer(), this.callback, false, this.owner), this.strategyId, this.buildCustomizer(), this);
   }

   /**
    * Reads the customizer fields from the top-level params by exact name. Only the account param
    * is checked for absence; the other six are expected to be present.
    */
   protected StrategyCustomizer buildCustomizer() {
      StrategyCustomizer customizer = new StrategyCustomizer();
      StrategyParam accountParam = StrategyParam.getExactParam(texts[2], this.topParams);
      if(accountParam != null) {
         customizer.account = (String)accountParam.getValue();
      }

      customizer.exchSym = (String)StrategyParam.getExactParam(texts[5], this.topParams).getValue();
      customizer.orderDuration = (OrderDuration)StrategyParam.getExactParam(texts[4], this.topParams).getValue();
      customizer.orderType = (OrderType)StrategyParam.getExactParam(texts[6], this.topParams).getValue();
      customizer.price = (BigDecimal)StrategyParam.getExactParam(texts[1], this.topParams).getValue();
      customizer.quantity = (Integer)StrategyParam.getExactParam(texts[0], this.topParams).getValue();
      customizer.side = (OrderSide)StrategyParam.getExactParam(texts[3], this.topParams).getValue();
      return customizer;
   }

   /**
    * Opens a copy of the current state as a new strategy without a callback.
    */
   protected void duplicate() {
      StrategyCustomizer customizer = this.buildCustomizer();
      openStrategy(this.typeType, this.snapshot(), customizer, null, false, this.owner);
   }

   protected void showInfo() {
      new StrategyEditFrame(this);
   }

   /**
    * Returns false when the name param is missing, or when its name is non-blank and still
    * available. Otherwise it makes the name unique, writes it to the param and editor, and returns
    * true.
    */
   protected boolean ensureUniqueName() {
      StringParam nameParam = (StringParam)StrategyParam.getMatchingParam2(texts[33], this.topParams);
      if(nameParam == null) {
         log.error(texts[44]);
         return false;
      }

      ParamEditor editor = this.paramComponents.get(nameParam);
      if(editor != null) {
         nameParam.setValue(editor.getValue2());
      }

      String value = nameParam.getValue();
      if(value.trim().length() > 0 && AutoStrategies.isNameAvailable(this.strategyId, value)) {
         return false;
      }

      // A taken name over 40 characters is cut to 40; a blank name becomes the type, texts[46],
      // and the strategy id.
      if(value.length() > 40) {
         value = value.substring(0, 40);
      } else if(value.trim().length() == 0) {
         value = new StringBuilder(String.valueOf(this.stratType)).append(texts[46]).append(this.strategyId).toString();
      }

      String candidate = value;
      int suffix = 2;

      // Appends texts[45] and a counter starting at 2, so a taken "Alpha" is tried as "Alpha" +
      // texts[45] + "2", then with "3", until a free name is found.
      while(!AutoStrategies.isNameAvailable(this.strategyId, candidate)) {
         candidate = new StringBuilder(String.valueOf(value)).append(texts[45]).append(suffix++).append("").toString();
      }

      nameParam.setValue(candidate);
      if(editor != null) {
         editor.setValue2((Object)candidate);
      }

      return true;
   }

   /**
    * Rebuilds the bottom panel. The button labels differ between saving an existing strategy and
    * creating a new one.
    */
   public void buildButtonPanel() {
      if(this.buttonPanel != null) {
         this.getContentPane().remove(this.buttonPanel);
      }

      this.buttonPanel = new JPanel();
      this.buttonPanel.setOpaque(true);
      EmptyBorder border = new EmptyBorder(8, 8, 8, 0);
      this.buttonPanel.setBorder(border);
      FlowLayout layout = new FlowLayout(1, 5, 0);
      this.buttonPanel.setLayout(layout);
      String okText = this.existing ? texts[21] : texts[18];
      this.okButton = new MarginButton(SynevioLocales.getText(okText));
      this.okButton.addActionListener(new ForwardingActionListener(this));
      // Makes Enter trigger OK.
      this.getRootPane().setDefaultButton(this.okButton);
      String cancelText = this.existing ? texts[23] : texts[17];
      this.cancelButton = new MarginButton(SynevioLocales.getText(cancelText));
      this.cancelButton.addActionListener(new ControllerActionListener(this));
      this.cancelButton.setPreferredSize(this.okButton.getPreferredSize());
      this.infoButton = new MarginButton(SynevioLocales.getText(texts[25]));
      this.infoButton.addActionListener(new ActionRelay(this));
      this.nameField = new JTextField();
      FontMetrics fontMetrics = this.getFontMetrics(this.nameField.getFont());
      // The name field is as wide as texts[20] in its font and one text line high.
      Dimension size = new Dimension(fontMetrics.stringWidth(texts[20]), fontMetrics.getMaxDescent() + fontMetrics.getMaxAscent() + 2);
      this.nameField.setMinimumSize(size);
      this.nameField.setPreferredSize(size);
      this.nameField.getDocument().addDocumentListener(new DocumentChangeListener(this));
      this.buttonPanel.add(this.okButton);
      // The name field appears only when editing an existing strategy.
      if(this.existing) {
         this.buttonPanel.add(this.nameField);
         this.buttonPanel.add(new JLabel(texts[19]));
      } else {
         this.buttonPanel.add(new JLabel(texts[22]));
      }

      this.buttonPanel.add(this.cancelButton);
      this.buttonPanel.setBackground(new Color(230, 230, 230));
      this.getContentPane().add(this.buttonPanel, texts[24]);
   }

   /**
    * Ignores combo events caused by selectType's own setSelectedItem call.
    */
   public void onTypeChanged() {
      if(this.loadingType) {
         return;
      }

      this.selectType((String)this.typeCombo.getSelectedItem(), false);
   }

   public boolean isNew() {
      return !this.existing;
   }

   public void enterEditMode() {
      assert this.isNew();
      this.switchMode(true);
   }

   public void enterTestMode() {
      this.switchMode(false);
   }

   /**
    * Shows the advanced params, switches every param, nested ones included, into design or test
    * mode, and rebuilds the rows.
    */
   private void switchMode(boolean design) {
      this.setParamsVisible(true);
      this.configureParams(design);
      this.layoutParams(this.copyTopParams());
   }

   public void configureParams(boolean design) {
      Iterator iterator = StrategyParam.linearizeList(this.copyTopParams(), null).iterator();

      while(iterator.hasNext()) {
         ((StrategyParam)iterator.next()).configureParamsDesignOrTest(design);
      }
   }

   public void setParamsVisible(boolean visible) {
      this.applyHiddenState(this.copyTopParams(), visible);
   }

   /**
    * Only the top-level params whose names start with the texts[10] prefix are shown or hidden,
    * and made editable or read-only, together; collectRows moves these params to the end of the
    * list.
    */
   public void applyHiddenState(List<StrategyParam> params, boolean visible) {
      Iterator iterator = params.iterator();

      while(iterator.hasNext()) {
         StrategyParam param = (StrategyParam)iterator.next();
         if(param.getName().startsWith(texts[10])) {
            param.setVisible(visible);
            param.setEditable(visible);
         }
      }
   }

   /**
    * collectRows must run first: it rebuilds componentList, paramComponents and topParams, which
    * rebuildLayout then reads.
    */
   public void layoutParams(List<StrategyParam> params) {
      this.componentList = this.collectRows(params, 0, null);
      this.rebuildLayout();
   }

   /**
    * Reloads the whole form for a type: it syncs the combo, fetches the type's params, customizes
    * and checks them, lays them out, then refreshes the id and the automatic name.
    */
   public void selectType(String type, boolean initial) {
      try {
         // Guards the programmatic combo change so onTypeChanged does not start a reload from
         // inside this one.
         this.loadingType = true;
         try {
            String selected = (String)this.typeCombo.getSelectedItem();
            if(!selected.equals(type)) {
               this.typeCombo.setSelectedItem(type);
            }
         } finally {
            this.loadingType = false;
         }

         // Stays set for the whole reload, so events from freshly built editors are ignored; the
         // outer finally clears it on every exit, including the early return.
         this.updating = true;
         Strategy found = Strategies.getStrategyByType(type);
         // An unknown type returns here, leaving the previous params and layout in place.
         if(found == null) {
            return;
         }

         this.stratType = type;
         this.strategy = found;
         List inputParams = found.getInputParams();
         if(this.customizer != null) {
            inputParams = Strategies.customizeInputParams(this.stratType, inputParams, this.customizer);
         }

         // The texts[5] param gets a symbol validator before the validators run below.
         StrategyParam.getExactParam(texts[5], inputParams).addValidator(new SymbolParam.SymbolValidator());
         // Stored values are read with the flag false, unlike the structure-change path in
         // validateAll.
         this.values.getMappingsForStrategy2(mappingKey, inputParams, false);
         SavedStrategy saved = new SavedStrategy(this.strategyId, this.strategyName, this.stratType, inputParams);
         this.nameField.setText(this.strategyName);
         StrategyParam.paramsConstraintsRun(Lorritix.client, saved);
         StrategyParam.paramsValidatorsRun(Lorritix.client, saved);
         // Advanced params start visible only when editing an existing strategy.
         this.applyHiddenState(inputParams, this.existing);
         this.values.addMappingsForStrategy2(mappingKey, inputParams);
         this.layoutParams(inputParams);
         this.assignId();
         this.refreshName();
      } finally {
         this.updating = false;
      }
   }

   /**
    * Moves the params named with the texts[10] prefix to the end of the list, in place and keeping
    * their order, so [a, +b, c, +d] becomes [a, c, +b, +d], then builds the editors.
    */
   private List<ParamEditor> collectRows(List<StrategyParam> params, int depth, List<ParamEditor> editors) {
      List<StrategyParam> advanced = new ArrayList<>(10);

      // Advanced params are moved to the end of the list.
      for(int index = 0; index < params.size(); index++) {
         StrategyParam param = params.get(index);
         if(param.getName().startsWith(texts[10])) {
            params.remove(index);
            advanced.add(param);
            // After a removal the next element shifts into this index, so the index steps back to
            // avoid skipping it.
            index--;
         }
      }

      params.addAll(advanced);
      if(editors == null) {
         editors = new ArrayList<>();
      }

      // Only the top-level call archives the old editors and clears the maps that addRow refills.
      if(depth == 0) {
         this.hiddenComponents.putAll(this.paramComponents);
         this.paramComponents.clear();
         this.topParams.clear();
      }

      return this.addRows(params, depth, editors);
   }

   /**
    * Walks depth-first. Children of a blank-named sub-strategy stay at its depth, and all other
    * children are indented one level.
    */
   private List<ParamEditor> addRows(List<StrategyParam> params, int depth, List<ParamEditor> editors) {
      Iterator iterator = params.iterator();

      while(iterator.hasNext()) {
         StrategyParam param = (StrategyParam)iterator.next();
         this.addRow(param, depth, editors);
         if(param instanceof SubStrategyParam) {
            List subParams = ((SubStrategyParam)param).getSubParams();
            int subDepth = this.isBlankName(param) ? depth : depth + 1;
            this.addRows(subParams, subDepth, editors);
         }
      }

      return editors;
   }

   private boolean isBlankName(StrategyParam param) {
      return param.getName().equals("");
   }

   private boolean isNameParam(StrategyParam param) {
      return param.getName().equals(texts[33]);
   }

   /**
    * An invisible param gets a null editor entry, so visibilityChanged can tell it apart from a
    * param never seen before.
    */
   private void addRow(StrategyParam param, int depth, List<ParamEditor> editors) {
      if(param.getVisible()) {
         ParamEditor editor = ParamEditor.createEditor(param, this, param.getAllowFormulaDesign(), null);
         editor.setIndex(depth);
         // New strategies show editors in formula mode.
         editor.setFormulaMode(this.isNew());
         editors.add(editor);
         this.paramComponents.put(param, editor);
         assert editor.param == param;
         this.updateError(editor);
      } else {
         this.paramComponents.put(param, null);
      }

      if(param.isTopLevelParam()) {
         this.topParams.add(param);
      }
   }

   // Takes the focus from the editor being typed in, so that it commits its text.
   private void stopEditing() {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
   }

   /**
    * Existing strategies need a valid form and a name no other saved strategy uses; new ones need
    * a valid form and a resolved target id.
    */
   public boolean trySave() {
      this.hideDialog();
      this.stopEditing();
      boolean valid;
      if(this.existing) {
         valid = this.validateForm() && this.validateId();
      } else {
         valid = this.validateForm() && this.checkTarget();
      }

      if(!valid) {
         return false;
      }

      SavedStrategy saved = this.snapshot();
      // The description is the edited name for existing strategies and the originally loaded name
      // for new ones.
      saved.desc = this.existing ? this.strategyName : this.description;
      StrategyConsumer listener = this.callback;
      // The save and the callback run later on the event thread.
      SwingUtilities.invokeLater(new SaveStrategyTask(this, saved, listener));
      return true;
   }

   @Override
   public void onOk(ActionEvent event) {
      boolean buttonShown = true;
      this.okButton.requestFocus();
      if(!buttonShown) {
         log.error(texts[26]);
      } else if(!this.okButton.isFocusOwner()) {
         // Saving resumes once the button has received the focus.
         log.info(texts[27]);
         PendingActionFocusListener focusListener = new PendingActionFocusListener(this, event);
         this.okButton.addFocusListener(focusListener);
         return;
      } else {
         log.info(texts[28]);
      }

      if(this.existing) {
         if(this.trySave()) {
            super.onOk(event);
         }

         return;
      }

      this.hideDialog();
      if(this.submitNew()) {
         super.onOk(event);
      }
   }

   @Override
   protected void onCancel(ActionEvent event) {
      this.hideDialog();
      this.stopEditing();
      super.onCancel(event);
   }

   public static void submitOrder(OrderRequest request) {
      Lorritix.client.submitOrderRequest(request);
   }

   /**
    * Applies the customizer if one is given, then runs constraints and validators. If validation
    * fails, the errors are logged and the strategy is opened in a window on the main frame for
    * correction; otherwise it is submitted on the shared executor.
    */
   public static void runStrategy(SavedStrategy strategy, StrategyCustomizer customizer) {
      List params = customizer == null ? strategy.params : Strategies.customizeInputParams(strategy.stratType, strategy.params, customizer);
      StrategyInfo info = SavedStrategy.createStrategyInfo(Lorritix.client, strategy.stratType, Lorritix.account, params);
      info.runConstraints(Lorritix.client);
      if(!info.runValidators(Lorritix.client)) {
         info.logValidationErrors();
         openStrategy(strategy.stratType, strategy, customizer, null, false, AppConfig.mainFrame);
         return;
      }

      executor.execute(new StrategySubmitter(info));
   }

   /**
    * Requires a valid form and an id, copies the top-level inputs into a StrategyInfo set to
    * execute on the server, and queues its submission on the executor.
    */
   public boolean submitNew() {
      if(this.validateForm() && this.assignId()) {
         StrategyInfo info = new StrategyInfo(this.newStrategyId, this.stratType);
         info.copyInputs(this.topParams);
         info.updateCurrentAccounts(Lorritix.account);
         info.setAccountsToTrade(texts[34]);
         info.setHeartbeatInterval(63072000);
         info.setName((String)StrategyParam.getMatchingValue2(texts[33], this.topParams));
         info.setAvgMethod(AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT);
         info.setExecuteHow(StrategyExecuteHow.EXECUTE_ON_SERVER);
         info.setPreferredTz(TimeZone.getDefault());
         info.setTrader(Lorritix.client.getTrader());
         executor.execute(new StrategySubmitTask(this, info));
         return true;
      }

      return false;
   }

   /**
    * Fails and shows an error dialog when any param, hidden ones included, has a validation
    * message, or when any editor holds unparsed input.
    */
   public boolean validateForm() {
      if(this.validateAll() && !this.hasErrors()) {
         return true;
      }

      JOptionPane.showMessageDialog(this, SynevioLocales.getText(texts[15]), SynevioLocales.getText(texts[16]), 0);
      return false;
   }

   /**
    * Requests an id when one is pending or zero, then sets the name param to the trimmed name, a
    * space, and the id; "Alpha" with id 17 gives "Alpha 17". Returns true on every path.
    */
   public boolean assignId() {
      if(this.idPending || this.newStrategyId == 0L) {
         this.newStrategyId = Lorritix.client.getStrategyId();
         this.idPending = false;
      }

      this.readName();
      String name = new StringBuilder(String.valueOf(this.strategyName == null ? "" : new StringBuilder(String.valueOf(this.strategyName)).append(" ").toString())).append("").append(this.newStrategyId).toString();
      StringParam nameParam = (StringParam)StrategyParam.getMatchingParam2(texts[33], this.topParams);
      if(nameParam == null) {
         return true;
      }

      nameParam.setValue(name);
      this.updateParam(nameParam.getName());
      return true;
   }

   /**
    * The name must be non-empty and must not belong to a different saved strategy; finding this
    * strategy's own id counts as valid.
    */
   public boolean validateId() {
      if(this.strategyName != null && this.strategyName.length() > 0) {
         SavedStrategy found = AutoStrategies.findByName(this.strategyName);
         if(found == null) {
            return true;
         }

         if(found.id != this.strategyId) {
            JOptionPane.showMessageDialog(this, SynevioLocales.getText(texts[40]), SynevioLocales.getText(texts[16]), 0);
            return false;
         }

         return true;
      }

      JOptionPane.showMessageDialog(this, SynevioLocales.getText(texts[39]), SynevioLocales.getText(texts[16]), 0);
      return false;
   }

   /**
    * Resolves where a new strategy will be stored, using the name loaded in the constructor. A
    * null or empty description fails.
    */
   public boolean checkTarget() {
      if(this.description == null) {
         return false;
      }

      if(this.description.length() > 0) {
         long targetId = AutoStrategies.getIdFromDescription(this.description);
         // No saved strategy carries this description: the current id is kept when it is non-zero
         // and unused, otherwise a new id is taken.
         if(targetId == 0L) {
            if(this.strategyId != 0L && AutoStrategies.findById(Long.valueOf(this.strategyId)) == null) {
               return true;
            }

            this.strategyId = SavedStrategy.getNewId();
            return true;
         }

         if(targetId != this.strategyId) {
            // With OK_CANCEL_OPTION, an answer of 2 is CANCEL_OPTION; any other answer adopts the
            // existing strategy's id, so the save overwrites it.
            int answer = JOptionPane.showConfirmDialog(this, SynevioLocales.getText(texts[41]), SynevioLocales.getText(texts[16]), 2);
            if(answer == 2) {
               return false;
            }

            this.strategyId = targetId;
            return true;
         }

         return true;
      }

      return false;
   }

   /**
    * Unlike readName, takes the field text untrimmed and updates the title immediately.
    */
   private void syncName() {
      this.strategyName = this.nameField.getText();
      this.updateTitle();
   }

   /**
    * Built from the current type, name, id, and the top-level params passed through
    * Actors.copyParams.
    */
   private SavedStrategy snapshot() {
      return new SavedStrategy(this.strategyId, this.strategyName, this.stratType, Actors.copyParams(this.topParams));
   }

   /**
    * Checks every param known to the layout, hidden ones included, and then every editor with
    * unparsed input.
    */
   private boolean hasErrors() {
      Iterator iterator = this.paramComponents.keySet().iterator();

      while(iterator.hasNext()) {
         if(((StrategyParam)iterator.next()).getErrMsg() != null) {
            return true;
         }
      }

      iterator = this.componentList.iterator();

      while(iterator.hasNext()) {
         if(((ParamEditor)iterator.next()).getFormula() != null) {
            return true;
         }
      }

      return false;
   }

   /**
    * Callers get their own list, because collectRows clears topParams and reorders its argument in
    * place while it iterates.
    */
   private List<StrategyParam> copyTopParams() {
      return new ArrayList<>(this.topParams);
   }

   @Override
   public void internalFrameClosing(InternalFrameEvent event) {
      super.internalFrameClosing(event);
      if(this.owner == null) {
         return;
      }

      OptionChainFrame.closeIfOwner(this);
      MenuBackgroundPainter position = positions.get(this.owner);
      if(position == null) {
         position = new MenuBackgroundPainter(this);
      }

      position.frameLocation = this.getLocation();
      position.parentLocation = this.owner.getLocation();
      positions.put(this.owner, position);
   }

   public String getTypeType() {
      return this.typeType;
   }

   public String getStratType() {
      return this.stratType;
   }

   public ParamValuesMap getValues() {
      return this.values;
   }

   @Override
   public void focusGained(FocusEvent event) {
   }

   @Override
   public void focusLost(FocusEvent event) {
   }

   @Override
   public void detach(ParamEditor editor) {
   }

   @Override
   public void refresh(ParamEditor editor) {
   }

   @Override
   public boolean isActive() {
      return false;
   }

   /**
    * Package-private static accessors that expose private members to other classes in this
    * package.
    */
   static boolean runValidation(StrategyView view) {
      return view.validateAll();
   }

   static JLabel getHintLabel(StrategyView view) {
      return view.hintLabel;
   }

   static void setHintLabel(StrategyView view, JLabel label) {
      view.hintLabel = label;
   }

   static JLabel getErrorLabel(StrategyView view) {
      return view.errorLabel;
   }

   static void setErrorLabel(StrategyView view, JLabel label) {
      view.errorLabel = label;
   }

   static JLabel getTitleLabel(StrategyView view) {
      return view.titleLabel;
   }

   static JLabel getNoteLabel(StrategyView view) {
      return view.noteLabel;
   }

   static void refreshNameFromField(StrategyView view) {
      view.syncName();
   }
}
