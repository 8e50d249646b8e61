/*
 * Base for strategy-parameter editors: each holds the parameter, a label, an icon label used as an
 * error indicator, a component supplied by the subclass, and a formula string. The static
 * createEditor overloads dispatch on the runtime parameter type and the formula mode to choose a
 * concrete editor. Before choosing, they push the parameter's current value into any existing
 * editor, and some branches then reuse that editor. refreshFromFormula links the parts: onRefresh
 * runs first, then computeFormula, whose result is stored as the formula and, when non-null, shown
 * as the error tooltip. The static bypassChecks flag, shared by all editors, skips many of the
 * guards.
 */
package synevio.guiBuilder;

import synevio.Lorritix;
import synevio.types.Defs;
import synevio.types.trading.strategy.Actors;
import synevio.types.trading.strategy.FormAndValue;
import synevio.types.trading.strategy.variables.AccountParam;
import synevio.types.trading.strategy.variables.BigDecimalParam;
import synevio.types.trading.strategy.variables.EnumParam;
import synevio.types.trading.strategy.variables.IntegerParam;
import synevio.types.trading.strategy.variables.ListOfParam;
import synevio.types.trading.strategy.variables.LongParam;
import synevio.types.trading.strategy.variables.PickFromList;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.QuantAtOffsetParam;
import synevio.types.trading.strategy.variables.QuantityParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StringParam;
import synevio.types.trading.strategy.variables.SubStrategyParam;
import synevio.types.trading.strategy.variables.SymbolParam;
import synevio.utils.ResourceLoader;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/* Superclass for parameter editors; createEditor builds the component that represents a strategy parameter field.
 */
public abstract class ParamEditor
        {
        protected ParamEditorHook owner;
        /**
         * The logger is static but reassigned by every constructor, so it stays null until the
         * first editor is built.
         */
        protected static Logger log = null;
        protected JLabel label;
        protected JComponent component;
        protected JLabel iconLabel;
        protected String formula;
        public int index;
        public StrategyParam param;
        boolean formulaMode;
        /**
         * These icons are shared by all editors: the constructor starts the icon label with
         * blankIcon, and setErrorMessage swaps in errorIcon.
         */
        public static ImageIcon errorIcon = ResourceLoader.loadIcon("");
        public static ImageIcon blankIcon = ResourceLoader.loadIcon("");
        public static boolean bypassChecks;
        public ParamEditor(StrategyParam param, String labelText, String labelToolTip, ParamEditorHook hook) {
            log = LogManager.getLogger(ParamEditor.class);
            this.param = param;
            label = new JLabel(labelText);
            label.setToolTipText(labelToolTip);
            owner = hook;
            iconLabel = new JLabel(blankIcon); // contains nothing but lets you know where formula errors are
            iconLabel.setToolTipText(null);
            }


       /**
        * Subclasses must call this in their constructor, because getComponent and
        * setComponentEnabled read the field directly.
        */
       void setComponent(JComponent component) { this.component = component; }

        public JComponent getComponent() { return component; }

        public abstract Object getValue2();
        public abstract void setValue2(Object value);

        /**
         * Delegates to setFormulaAndValue, which does nothing here; only subclasses that override
         * it use the formula and value.
         */
        public void setFromFormAndValue(FormAndValue formAndValue) {setFormulaAndValue(formAndValue.formula,formAndValue.value);}
        public void setFormulaAndValue(String formula, Object value){}

        public void setFormulaMode(boolean formulaMode) { this.formulaMode = formulaMode; }
        public JLabel getLabel() { return label; }
        public Object getTextValue() { return label.getText(); }
        /**
         * A missing label yields an empty string instead of failing, unless bypassChecks is set.
         */
        public String getLabelText() { return !bypassChecks && label == null ? "" : label.getText(); }

        /**
         * setText runs only when the text differs; labelText must not be null, because equals is
         * called on it.
         */
        public void setLabelText(String labelText) { if(!bypassChecks && !labelText.equals(getLabelText())) { label.setText(labelText); }
        }
        public JLabel getIconLabel() { return iconLabel; }
        public void setIndex(int i) { index=i; }

        public abstract String computeFormula();


        public void setComponentEnabled(boolean b)
        {
            getComponent().setEnabled(b);
        }

        /**
         * Pushes the parameter's value into an existing editor but still always returns a new
         * LabelParamPanel; while bypassChecks is set, existingComponent must be non-null.
         */
        public static ParamEditor createEditor(StrategyParam param, ParamEditorHook hook, ParamEditor existingComponent)
        {
            if(!bypassChecks) {
                if (existingComponent != null) {
                    existingComponent.setValue2(param.getValue());
                }
            } else
            {
                existingComponent.setValue2(param.getValue());
            }

           return new LabelParamPanel(param, param.getVisibleName(), param.getValue(), param.getValueClass(), hook);
        }


        /**
         * Branches are tried in order and the first match returns. An existing editor is reused
         * only for account, enum, sub-strategy, long and quantity parameters; the other types
         * always get a new editor even when one is passed in.
         */
        public static ParamEditor createEditor(StrategyParam param, ParamEditorHook hook, boolean isFormulaMode, ParamEditor existingComponent)
        {
            boolean bypass=bypassChecks;
            if(!bypass) {
                if (existingComponent != null) {
                    // The existing editor first follows the parameter's editable flag, then
                    // receives its value, plus the formula when it supports one.
                    existingComponent.setComponentEnabled(param.getEditable());
                    if (existingComponent.supportsFormula()) // formula-capable editors take the formula as well as the value
                    {
                        existingComponent.setFormulaAndValue(param.getValueOrFormula(), param.getValue());
                    } else
                        existingComponent.setValue2(param.getValue());
                }
            } else
                existingComponent.setValue2(param.getValue());
            if(!bypass && param instanceof AccountParam) return existingComponent!=null?existingComponent:new StrategyParamPanel(param, param.getVisibleName(), hook);
            if(!bypass && param instanceof EnumParam && isFormulaMode) return existingComponent!=null?existingComponent:new EnumComboEditor((EnumParam)param, hook);
            if(!bypass && param instanceof EnumParam && !isFormulaMode) return existingComponent!=null?existingComponent:new EnumParamField((EnumParam)param, (((EnumParam)param)).getVisibleName(), ((EnumParam)param).getValue(),hook);
            if(!bypass && param instanceof SubStrategyParam) {
                SubStrategyParam subStrategyParam = (SubStrategyParam) param;
                if (existingComponent == null) {
                    // Candidate actor types come from Actors; the current value is appended when
                    // missing so the combo can still show it, e.g. a value "X" absent from the
                    // filtered list is added at the end.
                    List items = Actors.filterActorTypes(Actors.getActorTypesByTypeType(subStrategyParam.typeType, subStrategyParam.restrictToSimpleTypes));
                    if (!items.contains(param.getValue()))
                        items.add((String) param.getValue());
                    return new OptionComboEditor(subStrategyParam, hook, subStrategyParam.getVisibleName(), items, subStrategyParam.getValue());
                }
                return existingComponent;
            }
            // While hook.isActive() the spinner starts at Defs.INVALID_BIG_DECIMAL instead of the
            // parameter's value; the range is the full long range with a step of one.
            if(!bypass && param instanceof LongParam) return existingComponent!=null?existingComponent:new SpinnerParamEditor((LongParam)param,((LongParam)param).getVisibleName(), hook.isActive() ? Defs.INVALID_BIG_DECIMAL : BigDecimal.valueOf(((LongParam)param).getValue()),BigDecimal.valueOf(Long.MIN_VALUE), BigDecimal.valueOf(Long.MAX_VALUE),BigDecimal.ONE,hook);
            // The quantity bounds are cut to int through intValue before they become BigDecimal
            // spinner limits.
            if(!bypass && param instanceof QuantityParam && !isFormulaMode) return existingComponent!=null?existingComponent:
                    new SpinnerParamEditor((QuantityParam)param,((QuantityParam)param).getVisibleName(),
                            hook.isActive() ? Defs.INVALID_BIG_DECIMAL: BigDecimal.valueOf(((QuantityParam)param).getValue()),BigDecimal.valueOf(((QuantityParam)param).getMin().intValue()),BigDecimal.valueOf(((QuantityParam)param).getMax().intValue()),BigDecimal.ONE, hook);
            // Formula mode uses a StrategySpinnerComponent fed from getValues2 instead of a single
            // initial value.
            if(!bypass && param instanceof QuantityParam && isFormulaMode) return existingComponent!=null?existingComponent:
                    new StrategySpinnerComponent((QuantityParam)param, ((QuantityParam)param).getVisibleName(), ((QuantityParam) param).getValues2(), BigDecimal.valueOf(((QuantityParam)param).getMin().intValue()),BigDecimal.valueOf(((QuantityParam)param).getMax().intValue()),BigDecimal.ONE, hook, false);
            if(!bypass && param instanceof IntegerParam) return
                    new SpinnerParamEditor((IntegerParam)param,((IntegerParam)param).getVisibleName(),
                            hook.isActive() ? Defs.INVALID_BIG_DECIMAL: BigDecimal.valueOf(((IntegerParam)param).getValue()),BigDecimal.valueOf(Integer.MIN_VALUE),BigDecimal.valueOf(Integer.MAX_VALUE),BigDecimal.ONE, hook);
            if(!bypass && param instanceof PriceParam && !isFormulaMode) {
                PriceParam priceParam = (PriceParam)param;
                // The security definition must be loaded before it is read below; when none is
                // found, the step comes from getIncr instead of from the definition.
                priceParam.initSecurityDefinition(Lorritix.client);
                BigDecimal initialValue = hook.isActive() ? Defs.INVALID_BIG_DECIMAL : priceParam.getPrice();
                if(priceParam.getSecurityDefinition() == null) return new SpinnerParamEditor((PriceParam)param,((PriceParam)param).getVisibleName(),initialValue,((PriceParam)param).getMinimum(),((PriceParam)param).getMaximum(),((PriceParam)param).getIncr(),hook);

                return new SpinnerParamEditor((PriceParam)param,((PriceParam)param).getVisibleName(),initialValue,((PriceParam)param).getMinimum(),((PriceParam)param).getMaximum(),((PriceParam)param).getSecurityDefinition(),hook);
            }
            if(!bypass && param instanceof PriceParam && isFormulaMode) {
                PriceParam priceParam = (PriceParam)param;
                priceParam.initSecurityDefinition(Lorritix.client);
                if(priceParam.getSecurityDefinition() == null) {
                    BigDecimal bigDecimal = priceParam.getIncrement();
                    // compareTo ignores scale, so an increment of 1.0 still equals a marker of
                    // 1.00; a match falls back to PriceParam.DefaultIncr.
                    if(bigDecimal.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) bigDecimal = PriceParam.DefaultIncr;
                    return new StrategySpinnerComponent((PriceParam) param, ((PriceParam) param).getVisibleName(), ((PriceParam) param).getValues2(), priceParam.getMinimum(), ((PriceParam) param).getMaximum(), bigDecimal, hook, false);

                }
                return new StrategySpinnerComponent((PriceParam)param, ((PriceParam)param).getVisibleName(), ((PriceParam)param).getValues2(), priceParam.getMinimum(), ((PriceParam)param).getMaximum(),priceParam.getSecurityDefinition(), hook, false);
            }

            if(!bypass && param instanceof BigDecimalParam) return
                    new SpinnerParamEditor((BigDecimalParam)param,((BigDecimalParam)param).getVisibleName(),
                            hook.isActive() ? Defs.INVALID_BIG_DECIMAL: ((BigDecimalParam)param).getValue(),((BigDecimalParam)param).getMinimum(),((BigDecimalParam)param).getMaximum(),((BigDecimalParam)param).getIncr(),hook);
            if(!bypass && param instanceof PickFromList){
                PickFromList pickFromList = (PickFromList) param;
                // An editable list gets a ComboBoxEditor2 seeded with the current value; otherwise
                // a ChoiceEditor is built from the names and values alone.
                if (pickFromList.getEditableValue())return new ComboBoxEditor2(param,pickFromList.getVisibleName(),pickFromList.objectNames,pickFromList.objectValues,pickFromList.getValue(),hook); else return new ChoiceEditor(param,((PickFromList)param).getVisibleName(),pickFromList.objectNames,pickFromList.objectValues,hook);
            }

            if(!bypass && param instanceof SymbolParam && !isFormulaMode ) return new TabOwner((SymbolParam)param, ((SymbolParam)param).getVisibleName(), ((SymbolParam)param).getValue(),hook);
            if(!bypass && param instanceof SymbolParam && isFormulaMode ) return new SecurityPanel((SymbolParam)param, ((SymbolParam)param).getVisibleName(), hook);
            if(!bypass && param instanceof StringParam)  return new FormattedTextEditor((StringParam)param, ((StringParam)param).getVisibleName(), ((StringParam)param).getValue(),String.class,hook);
            if(!bypass && param instanceof QuantAtOffsetParam) return new QuantAtOffsetEditor((QuantAtOffsetParam)param,((QuantAtOffsetParam)param).getVisibleName(),((QuantAtOffsetParam)param).getName(),hook);
            // The parameter's name goes to ListOfEditor's formula argument, which becomes the
            // label tooltip.
            if(!bypass && param instanceof ListOfParam) return new ListOfEditor((ListOfParam)param,((ListOfParam)param).getVisibleName(),((ListOfParam)param).getName(),((ListOfParam)param).getValue(),hook);
            // Reached when no type matches, and always while bypassChecks is set.
            return null;

        }

        public boolean isEditable() {
            return param.getEditable();
        }

        public void clearIndicator()
        {
            if(!bypassChecks) {
                // When the icon is already null, the method returns before clearing the tooltip;
                // the blank icon set by the constructor counts as present, so the first call
                // removes it.
                if (getIconLabel().getIcon() == null) return;
                getIconLabel().setIcon(null);
            }
            getIconLabel().setToolTipText(null);
        }

        public void setErrorMessage(String errorMessage)
        {
            String savedErrorMessage = getIconLabel().getToolTipText();
            if(!bypassChecks) {
                // Repeating the message already shown returns early; otherwise the tooltip is set
                // before the icon. While bypassChecks is set, the tooltip is left as it was and
                // only the icon changes.
                if (savedErrorMessage != null && savedErrorMessage.equals(errorMessage)) return;
                getIconLabel().setToolTipText(errorMessage);
            }
            getIconLabel().setIcon(errorIcon);
        }

        public String getFormula() { return formula; }
        public void setFormula(String formula) { this.formula=formula; }

        /**
         * Default layout height of one row; subclasses needing more rows override it.
         */
        public int getRowSpan() { return 1;}

        /*
        Hook for subclasses, called before the formula is recomputed.
         */
        public void onRefresh() {};
       /*
       Optional extra component; none by default.
        */
        public JComponent getExtraComponent() { return null; }

        /**
         * Decides in createEditor whether an existing editor receives setFormulaAndValue or only
         * setValue2.
         */
        public boolean supportsFormula() { return false; } // which fields support the formula interface for that param


        public boolean refreshFromFormula()
        {
            // onRefresh must run before computeFormula, so subclasses can update state that the
            // computation reads.
            onRefresh();
            String errorMessage = computeFormula();
            // The formula field receives computeFormula's result, meaning an error message or
            // null; e.g. "bad" leaves formula "bad", a "bad" tooltip and a return of false, while
            // null clears the indicator and returns true.
            setFormula(errorMessage);
            if(!bypassChecks) {
                if (errorMessage != null) {
                    setErrorMessage(errorMessage);
                    return false;
                }
                clearIndicator();
            }
            return true;
        }

        }
