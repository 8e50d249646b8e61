/*
 * Combines a quantity and a price offset into one strategy parameter whose value is a Value pair,
 * backed by a QuantityParam and a PriceParam that hold the two parts. Setting the composite value
 * pushes each part into its sub-parameter. Constraint and validation runs go the other way: each
 * sub-parameter runs its own checks, and the composite value is rebuilt from them. During those
 * runs MyParamValues stands in for the caller's ParamValues. Value converts the pair to and from
 * StrategyEvent2's sub-value string format.
 */
package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;
import synevio.types.trading.strategy.StrategyEvent2;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class QuantAtOffsetParam extends StrategyParam {
	public static final String pn_QuantAtOff=unmask("");
	public static final String pn_QuantAtOffVis=unmask("");
	private static final String[] STRINGS={unmask(""),unmask(""),unmask("")};

	// strings are stored masked with a repeating five-value XOR key
	private static String unmask(String masked) {
		int[] key={110,97,34,94,78};
		char[] chars=masked.toCharArray();
		for (int i=0;i<chars.length;i++) chars[i]^=key[i%5];
		return new String(chars).intern();
	}

	public QuantAtOffsetParam() {
		this(pn_QuantAtOff,pn_QuantAtOffVis);
	}
	public QuantAtOffsetParam(String paramHashName) {
		this(paramHashName,pn_QuantAtOffVis);
	}
	/**
	 * init runs after the superclass constructor because setValue writes into the sub-parameters
	 * that init creates.
	 */
	public QuantAtOffsetParam(String paramHashName,String displayName) {
		super(paramHashName,displayName,Value.class);
		init();
	}
	/**
	 * The sub-parameters come from each original's copy() rather than shared references, and init
	 * is not called.
	 */
	public QuantAtOffsetParam(QuantAtOffsetParam that) {
		super(that);
		quantParam=that.quantParam.copy();
		priceParam=that.priceParam.copy();
	}
	public QuantAtOffsetParam copy() {
		return new QuantAtOffsetParam(this);
	}
	
	public QuantityParam quantParam;
	public PriceParam priceParam;
	
	/**
	 * Seeds the composite value from the new sub-parameters' defaults, and setValue writes those
	 * same values back into them.
	 */
	public void init() {
		quantParam=new QuantityParam();
		priceParam=new PriceParam(STRINGS[0]);
		setValue(new Value(quantParam.getValue(),priceParam.getValue()));
	}
	
	public Value getValue() {
		return (Value)super.getValue();
	}
	/**
	 * Each part is stored in its sub-parameter before the pair is stored here, so both must
	 * already exist. The assert only fires with assertions enabled; otherwise a non-Value fails at
	 * the cast.
	 */
	public QuantAtOffsetParam setValue(Object value) {
		assert (value instanceof Value);
		Value v=(Value)value;
		quantParam.setValue(v.quantity);
		priceParam.setValue(v.priceOffset);
		return (QuantAtOffsetParam)super.setValue(v);
	}
	
	public BigDecimal getPriceOffset() {
		return getValue().priceOffset;
	}
	/**
	 * Each single-part setter builds a new pair from the other current part, so the stored Value
	 * is replaced, not mutated.
	 */
	public QuantAtOffsetParam setPriceOffset(BigDecimal price) {
		return setValue(new Value(getQuantity(),price));
	}

	public Integer getQuantity() {
		return getValue().quantity;
	}
	public QuantAtOffsetParam setQuantity(Integer qty) {
		return setValue(new Value(qty,getPriceOffset()));
	}

	/**
	 * Forwards calls to the wrapped ParamValues, but a baseParam identical to either sub-parameter
	 * is swapped for the composite first. For example, getSiblingParam(quantParam, name) becomes a
	 * sibling lookup from the QuantAtOffsetParam.
	 */
	public static class MyParamValues extends ParamValues {
		ParamValues delegate;
		StrategyParam superParam;
		StrategyParam subParam1;
		StrategyParam subParam2;
		public MyParamValues(ParamValues delegate,StrategyParam superParam,StrategyParam subParam1,StrategyParam subParam2) {
			super(new LinkedList<StrategyParam>());
			this.superParam=superParam;
			this.subParam1=subParam1;
			this.subParam2=subParam2;
			this.delegate=delegate;
		}
		public StrategyParam translateParam(StrategyParam subParam) {
			if (subParam==subParam1 || subParam==subParam2)
				return superParam;
			return subParam;
		}
		public StrategyParam getSiblingParam(StrategyParam baseParam, String paramName) {
			return delegate.getSiblingParam(translateParam(baseParam),paramName);
		}
		public StrategyParam getSubParam(SubStrategyParam baseParam, String paramName) {
			return delegate.getSubParam((SubStrategyParam)translateParam(baseParam),paramName);
		}
		public int hashCode() {
			return delegate.hashCode();
		}
		public StrategyParam getParam(String paramHashName) {
			return delegate.getParam(paramHashName);
		}
		public <T>T getValue(String paramHashName) {
			return delegate.getValue(paramHashName);
		}
		public <T>T getSiblingValue(StrategyParam baseParam, String paramName) {
			return delegate.getSiblingValue(translateParam(baseParam),paramName);
		}
		public <T>T getSubValue(SubStrategyParam baseParam, String paramName) {
			return delegate.getSubValue((SubStrategyParam)translateParam(baseParam),paramName);
		}
		public boolean equals(Object that) {
			return delegate.equals(that);
		}
		public List<StrategyParam> getParams() {
			return delegate.getParams();
		}
		public <T>T getSpecialValue(String specialParamHashName) {
			return delegate.getSpecialValue(specialParamHashName);
		}
		public ParamValues putSpecialValue(String specialParamHashName,Object value) {
			if (delegate!=null) delegate.putSpecialValue(specialParamHashName,value);
			return this;
		}
		public String toString() {
			return delegate.toString();
		}
	}
	/**
	 * The quantity constraint runs first. The price call sits left of || so it runs even when
	 * quantity changed. The value is rebuilt from both, and true means either reported a change.
	 */
	public boolean constraintRun(SynevioClient st,ParamValues values) {
		ParamValues adjustedValues=new MyParamValues(values,this,quantParam,priceParam);
		boolean quantChanged=quantParam.constraintRun(st,adjustedValues);
		boolean changed=priceParam.constraintRun(st,adjustedValues) || quantChanged;
		setValue(new Value(quantParam.getValue(),priceParam.getPrice()));
		return changed;
	}
	/**
	 * Both messages null gives null, and only one gives that one alone. Both give the quantity
	 * message, then STRINGS[2], then the price message. The result is also stored via setErrMsg.
	 */
	public String validatorRun(SynevioClient st,ParamValues values) {
		ParamValues adjustedValues=new MyParamValues(values,this,quantParam,priceParam);
		String quantErrMsg=quantParam.validatorRun(st,adjustedValues);
		String priceErrMsg=priceParam.validatorRun(st,adjustedValues);
		String appendErrMsg="";
		if (priceErrMsg!=null) appendErrMsg=STRINGS[2]+priceErrMsg;
		if (quantErrMsg==null) appendErrMsg=priceErrMsg;
		else appendErrMsg=quantErrMsg+appendErrMsg;
		setErrMsg(appendErrMsg);
		return appendErrMsg;
	}
	public String getParamId() {
		return STRINGS[1];
	}
	
	@Override
	public String getValuesToString(Object value,String address) {
		return Value.valueToString(value,address)+getSettings();
	}
	@Override
	public Object getValueFromString(String valueString) {
		return Value.stringToValue(valueString);
	}
	public String getValueFormulaFromString(String valueString) {
		return Value.stringToValueFormula(valueString);
	}
	
	public static class Value {
		public int quantity;
		public BigDecimal priceOffset;
		public Value() {
			quantity=1;
			priceOffset=BigDecimal.ZERO;
		}
		public Value(int quantity,BigDecimal priceOffset) {
			this.quantity=quantity;
			this.priceOffset=priceOffset;
		}
		/**
		 * Offsets compare through compareTo, so 1.5 and 1.50 are equal despite different scales.
		 */
		public boolean equals(Object that) {
			if (that==null) return false;
			else if (!(that instanceof Value)) return false;
			Value value=(Value)that;
			if (quantity!=value.quantity || priceOffset.compareTo(value.priceOffset)!=0)
				return false;
			return true;
		}
		public int hashCode() {
			return quantity^priceOffset.toPlainString().hashCode();
		}
		public static final String ParamId=unmask("");
		private static final String[] STRINGS={unmask(""),unmask("")};

		// strings are stored masked with a repeating five-value XOR key
		private static String unmask(String masked) {
			int[] key={122,13,7,49,127};
			char[] chars=masked.toCharArray();
			for (int i=0;i<chars.length;i++) chars[i]^=key[i%5];
			return new String(chars).intern();
		}

		/**
		 * Slot 0 holds the offset, slot 1 the quantity, slot 2 the address and slot 3 ParamId. A
		 * null value puts STRINGS[0] in slots 0 and 1, which stringToValue reads back as null.
		 */
		public static String valueToString(Object value,String address) {
			if (value==null) return StrategyEvent2.combineSubVals(STRINGS[0],STRINGS[0],address,ParamId,"");
			Value quantOffsetValue=(Value)value;
			return StrategyEvent2.combineSubVals(quantOffsetValue.priceOffset.toPlainString(),""+quantOffsetValue.quantity,address,ParamId,"");
		} 
		/**
		 * An empty offset slot yields a null offset, and non-numeric text throws
		 * NumberFormatException.
		 */
		public static Value stringToValue(String address) {
			if (StrategyEvent2.getSubVal(0,address).equals(STRINGS[0])) return null;
			String[] subValues=StrategyEvent2.splitSubValues(address);
			assert(subValues[3].equals(ParamId));
			BigDecimal priceOffset=subValues[0].length()==0?null:new BigDecimal(subValues[0]);
			int qty=Integer.valueOf(subValues[1]).intValue();
			return new Value(qty,priceOffset);
		}
		/**
		 * Returns slot 2, where valueToString places its address argument.
		 */
		public static String stringToValueFormula(String address) {
			return StrategyEvent2.getSubVal(2,address);
		}
		public String toString() {
			return quantity+STRINGS[1]+(priceOffset.signum()<0?"":"")+priceOffset.toPlainString();
		}
	}
}
