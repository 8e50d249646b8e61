package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;

/**
 * A Boolean parameter, editable but hidden, that keeps its previous value so hasSwitched can tell
 * whether the latest value differs from it. Its constraint looks at the AllowPotentialParam
 * children inside sibling SubStrategyParams. Unchecking this parameter clears checked children. A
 * child that has just been checked turns this parameter back on. Both the constraint and its
 * callers must keep prevValue up to date, because that field alone decides what counts as a
 * switch.
 */
public class AllowPotentialParam extends BooleanParam
{
	public static final String pn_AllowPotential = decode("");
	public static final String pn_AllowPotentialVis = decode("");
	private static final String paramId;
	
	static
	{
		paramId = decode("");
	}	
	
	/**
	 * Left null by the copy constructor, so hasSwitched on a copy returns true until prevValue is
	 * set.
	 */
	public Boolean prevValue;

	// Strings are stored masked with a rolling five-value XOR key.
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public AllowPotentialParam() {
        this(AllowPotentialParam.pn_AllowPotential, Boolean.FALSE);
    }
	
	public AllowPotentialParam(final String s, final Boolean b) {
        super(s, b);
        this.setVisibleName(AllowPotentialParam.pn_AllowPotentialVis);
        this.prevValue = b;
        this.init2();
	}
	
	public AllowPotentialParam(final AllowPotentialParam allowPotentialParam) {
        super(allowPotentialParam);
	}
	
	private void init2() {
		this.setEditable(true);
		this.setVisible(false);
		this.addConstraint(new AllowPotentialConstraint1());
	}
	
	public AllowPotentialParam copy() {
        return new AllowPotentialParam(this);
    }
	
	public boolean hasSwitched()
	{
		// Example: prevValue false and value true gives true; equal values give false.
		return !getValue().equals(this.prevValue);
	}

	@Override
	public String getParamId() 
	{
		return paramId;
	}

	
	/**
	 * Returns true when it changed this parameter or any child parameter, which tells the caller
	 * that values were modified.
	 */
	public static class AllowPotentialConstraint1 extends Constraint
	{
		private static final String[] messages;

        static {
            messages = new String[3];
            messages[0] = decode("");
            messages[1] = decode("");
            messages[2] = decode("");
        }

		// Strings are stored masked with a rolling five-value XOR key.
		private static String decode(final String s) {
			final char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 79;
						break;
					case 1:
						key = 116;
						break;
					case 2:
						key = 80;
						break;
					case 3:
						key = 117;
						break;
					default:
						key = 110;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		@Override
		public boolean run(SynevioClient client, StrategyParam param, ParamValues paramValues) 
		{	
			boolean changed = false;
		
			//tick box has been unchecked
			if(!(Boolean) param.getValue())
			{
				// This parameter went from checked to unchecked, so every checked child is cleared
				// and its prevValue is set to true, which makes the child's hasSwitched true
				// afterwards.
				if(((AllowPotentialParam)param).hasSwitched())
				{					
					for(StrategyParam sibling: paramValues.getSiblingParams(param))
					{						
						if(sibling instanceof SubStrategyParam)
							for(StrategyParam subParam: ((SubStrategyParam)sibling).getSubParams())
							{
								if(subParam instanceof AllowPotentialParam)
								{
									AllowPotentialParam subAllowPotential = (AllowPotentialParam) subParam;
									if(subAllowPotential.getValue())
									{
										subAllowPotential.prevValue = subAllowPotential.getValue();
										subAllowPotential.setValue(Boolean.FALSE);
										
										logger.info(messages[2] + subAllowPotential.getName() + messages[0]);
										changed = true;
									}									
								}
							}
					}					

				}
				else	
				{
					// This parameter was already unchecked. A child that is checked now but was
					// not checked before forces this parameter back on.
					for(StrategyParam sibling: paramValues.getSiblingParams(param))
					{
						if(sibling instanceof SubStrategyParam)
							for(StrategyParam subParam: ((SubStrategyParam)sibling).getSubParams())
							{
								if(subParam instanceof AllowPotentialParam)
								{
									AllowPotentialParam subAllowPotential = (AllowPotentialParam) subParam;
									if(subAllowPotential.getValue() && subAllowPotential.hasSwitched())
									{
										subAllowPotential.prevValue = subAllowPotential.getValue();
										// prevValue is set to false right after, so this
										// parameter's hasSwitched becomes true for the next run.
										param.setValue(Boolean.TRUE);
										
										logger.info(messages[2] + param.getName() + messages[1]);
										((AllowPotentialParam) param).prevValue = Boolean.FALSE;
										changed = true;
									}									
								}
							}
					}
				}
			}
			else
			{
				// This parameter is checked, and a child that has just been checked gets the same
				// prevValue bookkeeping as in the branch above. Nothing is logged here.
				for(StrategyParam sibling: paramValues.getSiblingParams(param))
				{
					if(sibling instanceof SubStrategyParam)
						for(StrategyParam subParam: ((SubStrategyParam)sibling).getSubParams())
						{
							if(subParam instanceof AllowPotentialParam)
							{
								AllowPotentialParam subAllowPotential = (AllowPotentialParam) subParam;
								if(subAllowPotential.getValue() && subAllowPotential.hasSwitched())
								{
									subAllowPotential.prevValue = subAllowPotential.getValue();
									param.setValue(Boolean.TRUE);
									((AllowPotentialParam) param).prevValue = Boolean.FALSE;
									
									changed = true;
								}									
							}
						}
				}
				
			}
			return changed;   
		}
		
	}

	
	
}
