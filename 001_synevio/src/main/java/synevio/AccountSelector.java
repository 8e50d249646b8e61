/*
 * Selects the sub-accounts of one named account. An item passes only when its account equals the
 * stored name and its registration code is neither COMBINED nor INVALID. Equality and hashing use
 * only the account name, so two selectors for the same account are interchangeable as set or map
 * keys.
 */
package synevio;

import synevio.types.account.SubAccountId;
import synevio.types.account.SubAccountId.SubAccountSelector;
import synevio.types.trading.RegCode;

class AccountSelector implements SubAccountSelector {
    String accountName;
    
    public AccountSelector(String accountName) {
        this.accountName = accountName;
    }
    
    private final static String displayName = decode("");
    
    // Decodes an XOR-obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Returns the same static label for every instance, whatever the account name; toString relies
     * on it.
     */
    public String getName() {
        return AccountSelector.displayName;
    }
    
    @Override
    public boolean isSelected(SubAccountId item) {
        // For example, with accountName "A", an item for account "A" coded COMBINED is rejected,
        // while the same account with any code other than COMBINED or INVALID is accepted.
        return item.getAccount().equals(this.accountName) && item.getRegCode() != RegCode.COMBINED && item.getRegCode() != RegCode.INVALID;
    }
    
    @Override
    public String toString() {
        return this.getName();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AccountSelector)) {
            return false;
        }
        final AccountSelector selector = (AccountSelector)obj;
        return this.accountName.equals(selector.accountName);
    }
    
    @Override
    public int hashCode() {
        return this.accountName.hashCode();
    }
}
