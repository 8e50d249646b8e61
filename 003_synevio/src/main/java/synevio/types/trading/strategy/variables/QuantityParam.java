/*
 * Integer quantity parameter bounded from 1 to Integer.MAX_VALUE, stepping by one, right-aligned,
 * with no security definition or popup menu. The non-copy constructors each add a customizer
 * constraint that can lock the value.
 */
package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class QuantityParam extends IntegerParam implements SpinnerSaavyParam {
	public static final String pn_QuantityOut=unmask("");
	public static final String pn_Quantity=unmask("");
	private static final String[] STRINGS={unmask(""),unmask("")};

	// strings are stored masked with a repeating five-value XOR key
	private static String unmask(String masked) {
		int[] key={11,11,103,69,73};
		char[] chars=masked.toCharArray();
		for (int i=0;i<chars.length;i++) chars[i]^=key[i%5];
		return new String(chars).intern();
	}

	public QuantityParam() {
		this(pn_Quantity,-876542310,1,Integer.MAX_VALUE);
		// It is set after delegation, so this formula applies only to the no-arg form.
		valueFormula=STRINGS[0];
	}
	public QuantityParam(String paramHashName) {
		super(paramHashName,1,1,Integer.MAX_VALUE);
		addCustomizerConstraint();
	}
	public QuantityParam(String paramHashName,Integer defaultVal,Integer minVal,Integer maxVal) {
		super(paramHashName,defaultVal,minVal,maxVal);
		addCustomizerConstraint();
	}
	public QuantityParam(QuantityParam that) {
		super(that);
	}
	public QuantityParam copy() {
		return new QuantityParam(this);
	}
	public Integer getValue() {
		return (Integer)super.getValue();
	}
	@Override
	public int getAlignment() {
		return JLabel.RIGHT;
	}
	@Override
	public BigDecimal getIncrement() {
		return BigDecimal.ONE;
	}
	public SecurityDefinition getSecurityDefinition() {
		return null;
	}
	public JPopupMenu getPopupMenu() {
		return null;
	}

	@Override
	public String getParamId() {
		return STRINGS[1];
	}
	
	public QuantityParam addCustomizerConstraint() {
		addConstraint(new CustomizerConstraint() {
			// When the customizer overrides quantity, the param is locked and takes the
			// customizer's quantity. The result says whether it was editable beforehand, so an
			// already-locked param reports no change.
			public boolean run(SynevioClient st, StrategyParam param, ParamValues paramValues,StrategyCustomizer customizer) {
				if (customizer.quantityOver) {
					boolean canChange=param.getEditable();
					param.setEditable(false);
					param.setValue(customizer.quantity);
					return canChange;
				}
				return false;
			}
		});
		return this;
	}
}
