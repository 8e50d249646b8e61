/*
 * Defines a strategy parameter whose value is an account name picked from a list, with
 * CurrentAccount as both its default and its initial value in the convenience constructors. Each
 * constructor except the copy constructor attaches a customizer constraint; when the strategy
 * customizer flags an account override, that constraint locks the parameter and forces its value
 * to the customizer's account. The static table strs supplies the parameter id, the invalid value
 * and extra super-constructor arguments.
 */
package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;
import synevio.types.account.UserAndGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AccountParam extends PickFromList
{
	public static final String pn_Account = decode("");
	public static final String pn_AccountOut = decode("");
	public static final String CurrentAccount = decode("");
    /**
     * Index 0 is the parameter id, index 1 the invalid value, and indices 1 and 2 are also passed
     * to the PickFromList constructor.
     */
    private static final String[] strs;
    
    static
    {
        strs = new String[3];
        strs[0] = decode("");
        strs[1] = decode("");
        strs[2] = decode("");
    }

    // Strings are stored masked with a rolling five-value XOR key.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public AccountParam() {
        this(AccountParam.pn_Account, AccountParam.CurrentAccount);
    }
    
    public AccountParam(final String s) {
        this(s, AccountParam.CurrentAccount);
    }
    
    /**
     * s is the parameter name, and s2 fills two argument positions of the super call, so the
     * initial value and the matching slot share one string.
     */
    public AccountParam(final String s, final String s2) {
        super(s, s2, s2, AccountParam.strs[2], AccountParam.strs[1], false);
        this.addCustomizerConstraint();
    }
    
    /**
     * Only the super copy runs here, so addCustomizerConstraint is not called a second time for
     * the copy.
     */
    public AccountParam(final AccountParam accountParam) {
        super(accountParam);
    }
    
    @Override
    public AccountParam copy() {
        return new AccountParam(this);
    }
    
    @Override
    public String getValue() {
        // Throws ClassCastException if something other than a String was stored as the value.
        return (String)super.getValue();
    }
    
    @Override
    public Object getValueDefault() {
        return AccountParam.CurrentAccount;
    }
    
    @Override
    public Object getValueInvalid() {
        return AccountParam.strs[1];
    }
    
    @Override
    public int getAlignment() {
        return 0;
    }
    
    /**
     * Puts CurrentAccount first, then each entry's account in set iteration order; duplicate
     * account names are kept.
     */
    private static List<String> makeAcctList(final Set<UserAndGroup> set) {
        final List<String> list = new ArrayList<String>(set.size());
        list.add(AccountParam.CurrentAccount);
        for (final UserAndGroup userAndGroup : set) {
            list.add(userAndGroup.account);
        }
        return list;
    }
    
    /**
     * Builds the same sequence as makeAcctList, typed as List<Object>.
     */
    private static List<Object> makeAcctObjList(final Set<UserAndGroup> set) {
        final List<Object> list = new ArrayList<Object>(set.size());
        list.add(AccountParam.CurrentAccount);
        for (final UserAndGroup userAndGroup : set) {
            list.add(userAndGroup.account);
        }
        return list;
    }
    
    @Override
    public String getParamId() {
        return AccountParam.strs[0];
    }
    
    public AccountParam addCustomizerConstraint() {
        this.addConstraint(new CustomizerConstraint() {
            @Override
            public boolean run(final SynevioClient synevioClient, final StrategyParam strategyParam, final ParamValues paramValues, final StrategyCustomizer strategyCustomizer) {
                if (strategyCustomizer.accountOver) {
                    final boolean editable = strategyParam.getEditable();
                    strategyParam.setEditable(false);
                    strategyParam.setValue(strategyCustomizer.account);
                    return editable;
                }
                return false;
            }
        });
        return this;
    }
}
