/*
 * Holds a strategy's named formulas under a colon-separated prefix and resolves, reads and writes
 * them for one context. getForm starts a lookup at the full prefix and walks up one level at a
 * time to the empty prefix, so a deeper context can shadow a shared name. Writes always go to the
 * full prefix. Access to the formula map is synchronized on the map itself, and every effective
 * write bumps the shared counter through updateFormulas so holders of that counter can tell the
 * formulas changed.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.types.Utils;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.FormulaFromText;
import synevio.types.trading.strategy.variables.ParamValues;

import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class StrategyActorFormula extends StrategyActor {
    private static final long serialVersionUID = 1L;
    
    SynevioClient cc;
    ParamValues pv;
    /**
     * Change counter that may be shared by several contexts; it may be null, in which case
     * updateFormulas does nothing.
     */
    public AtomicLong counter;
    
    private static final String[] TEXTS;
    
    static {
        String[] strs = new String[4];
        strs[0] = decode("");
        strs[1] = decode("");
        strs[2] = decode("");
        strs[3] = decode("");
        TEXTS = strs;
    }
    
    // xors each char with a repeating five-value key; the loop body runs once per character
    private static String decode(String str0) {
        char[] origCh = str0.toCharArray();
        int j = 0;
        while (j < origCh.length) {
            int key;
            switch (j % 5) {
            case 0:
                key = 31;
                break;
            case 1:
                key = 47;
                break;
            case 2:
                key = 116;
                break;
            case 3:
                key = 59;
                break;
            default:
                key = 72;
                break;
            }
            origCh[j] = (char) (origCh[j] ^ key);
            j++;
        }
        return new String(origCh).intern();
    }
    
    public StrategyActorFormula(String paramPrefix, SynevioClient cctmp, ParamValues pvtmp,
            TreeMap<String, Formula<?>> formVarsTmp, AtomicLong counterTmp) {
        this.cc = cctmp;
        this.pv = pvtmp;
        this.counter = counterTmp;
        this.formVars = formVarsTmp;
        // The prefix is expected to end with ':', because getForm strips levels back to each
        // colon; a missing colon is only logged and the prefix is kept as given.
        this.paramPrefix = paramPrefix.trim();
        if (this.paramPrefix.length() > 0
                && this.paramPrefix.charAt(this.paramPrefix.length() - 1) != ':')
            logger.error(TEXTS[1]);
    }
    
    public void setFormulaContext(String paramPrefix, SynevioClient cctmp, ParamValues pvtmp,
            TreeMap<String, Formula<?>> formVarsTmp, AtomicLong counterTmp) {
        this.cc = cctmp;
        this.pv = pvtmp;
        this.counter = counterTmp;
        this.formVars = formVarsTmp;
        this.paramPrefix = paramPrefix.trim();
        if (this.paramPrefix.length() > 0
                && this.paramPrefix.charAt(this.paramPrefix.length() - 1) != ':')
            logger.error(TEXTS[1]);
    }
    
    public Object getFormulaValue(String var, Formula<?> fromForm) {
        // getForm is called without fromForm here, so on a miss only the error below is recorded.
        Formula<?> form = getForm(var);
        
        if (form == null) {
            if (fromForm != null) {
                // log an error since someone wanted a formula and couldn't find it
                fromForm.addError(TEXTS[0] + var);
            }
            return null;
        }
        
        // Returns null both when no formula is found and when the found formula's value is null.
        return form.getValue();
    }
    
    public Object getFormulaValue(String var) {
        return getFormulaValue(var, null);
    }
    
    public Formula<?> getForm(String formName, Formula<?> fromForm) {
        formName = formName.trim();
        synchronized (formVars) {
            // look for the most granular param list first, then walk up one prefix level at a time
            
            String prefLevel = paramPrefix;
            String fullVarName;
            while (true) {
                fullVarName = prefLevel + formName;
                
                Formula<?> out = formVars.get(fullVarName);
                if (out != null) {
                    return out;
                }
                else {
                    if (prefLevel.equals("")) {
                        if (fromForm != null) {
                            // log an error since someone wanted a formula and couldn't find it
                            fromForm.addError(TEXTS[2] + formName);
                        }
                        return null;
                    }
                    // Example: prefix "a:b:c:" and name "x" try "a:b:c:x", then "a:b:x", "a:x" and
                    // finally "x". The search starts at length minus two so the trailing colon
                    // itself is skipped.
                    int prev = prefLevel.lastIndexOf(':', prefLevel.length() - 2);
                    // With no earlier colon the next try is the bare name, and a miss there ends
                    // the loop with null.
                    if (prev == -1) {
                        prefLevel = "";
                        continue;
                    }
                    
                    prefLevel = prefLevel.substring(0, prev + 1);
                }
            }
        }
    }
    
    public Formula<?> getForm(String formName) {
        return this.getForm(formName, null);
    }
    
    public boolean setFormulaValue(String formName, Object value) {
        this.initFormVars();
        
        synchronized (formVars) {
            formName = formName.trim();
            
            // Writes always target the full prefix, even when getForm would resolve the name at a
            // shallower level, so the new value shadows an inherited one rather than replacing it.
            String actualFormName = paramPrefix + formName;
            
            Formula<?> form = formVars.get(actualFormName);
            
            // check if this is a nop (i.e. formula already exists with same value)
            if (form != null && form.isSimpleValue()) {
                // A replaced non-simple formula always counts as a change, even if its current
                // value equals the new one.
                if (Utils.equalObject(form.getValue(), value))
                    return false;
            }
            
            Formula<?> fSimple = new Formula<Object>(value);
            fSimple.setName(actualFormName);
            formVars.put(actualFormName, fSimple);
        }
        
        // The counter is bumped outside the lock, after the map already holds the new formula.
        updateFormulas();
        
        return true;
    }
    
    public <T> boolean setFormula(String formName, Formula<T> formFromInputting) {
        this.initFormVars();
        
        synchronized (formVars) {
            formName = formName.trim();
            formFromInputting.setName(paramPrefix.trim() + formName);
            
            // check if this is a nop (i.e. the replaced formula is provably the same)
            
            Formula<?> origForm = formVars.put(formFromInputting.getName(), formFromInputting);
            
            if (origForm != null && ((Formula)origForm).provablySame(formFromInputting))
                return false;
        }
        
        updateFormulas();
        
        return true;
    }
    
    public long getFormulaCounter() {
        return counter.get();
    }
    
    public void updateFormulas() {
        if (counter != null)
            counter.addAndGet(1);
    }
    
    public SynevioClient getSynevioClient() {
        return this.cc;
    }
    
    public Long getStrategyId() {
        // Reads the id from the formula value named by TEXTS[3].
        return getFormulaValueLong(TEXTS[3]);
    }

    @Override
    public boolean isValidParamName(String paramName, String methodName) {
        if (paramName != null) {
            // The prefix check runs only with assertions enabled; otherwise paramName has no
            // effect.
            assert FormulaFromText.Operator.normalize(paramName)
                    .startsWith(FormulaFromText.Operator.normalize(paramPrefix));
        }
        
        // Validity depends only on whether methodName resolves through the prefix walk.
        Formula<?> fForm = this.getForm(methodName);
        
        if (fForm == null)
            return false;
        
        return true;
    }
}
