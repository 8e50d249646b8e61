/*
 * Holds one cash movement on a sub-account as public fields (id, entry type, business date, amount
 * and description), with a getter and setter for each. Hashing and equals rest on the id alone,
 * while equalsAfterSerialization compares every field. copy, the copy constructor and copyFrom all
 * transfer the same six fields by reference. toString joins the fields behind labels kept in a
 * static array that is filled when the class loads.
 */
package synevio.types.account;

import synevio.types.Utils;

import java.math.BigDecimal;

public class CashEntry {

    public Long id;

    public CashEntryType cashEntryType;

	public SubAccountId subAccountId;

    public BusinessDate date;

    /**
     * Defaults to BigDecimal.ZERO, so an entry built with the no-arg constructor has an amount
     * rather than null.
     */
    public BigDecimal cashAmount = BigDecimal.ZERO;

    public String description = "";


    /**
     * New entries default to the CASH type, while id, sub-account and date stay null until they
     * are set.
     */
    public CashEntry() {
        cashEntryType = CashEntryType.CASH;
    }

    /**
     * Copies references only, so the new entry shares its date, sub-account and amount objects
     * with c.
     */
    public CashEntry(CashEntry c) {
        description = c.description;
        cashAmount = c.cashAmount;
        subAccountId = c.subAccountId;
        cashEntryType = c.cashEntryType;
        id = c.id;
        date = c.date;
    }

    public CashEntry copy() {
        return new CashEntry(this);
    }

    /**
     * Overwrites every field of this existing instance, so a held reference takes on another
     * entry's values. It lists the same six fields as the copy constructor, so a field added to
     * one must be added to the other.
     */
    public void copyFrom(CashEntry c) {
        description = c.description;
        cashAmount = c.cashAmount;
        subAccountId = c.subAccountId;
        cashEntryType = c.cashEntryType;
        id = c.id;
        date = c.date;
    }

    /**
     * Dereferences id, so id must be set before an entry goes into a hash-based collection. This
     * matches equals, which also uses only id: two entries both with id 7 but with amounts 10 and
     * 20 hash and compare the same.
     */
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!( o instanceof CashEntry ))
            return false;
        CashEntry e = (CashEntry) o;

        if (!id.equals(e.id))
            return false;

        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The labels are taken from S in reverse index order, 5 down to 0, and each one comes
        // before one field.
        sb.append(S[5]);
        sb.append(date);
        sb.append("");
        sb.append(S[3]);
        sb.append(description);
        sb.append("");
        sb.append(S[4]);
        sb.append(cashAmount);
        sb.append("");
        sb.append(S[2]);
        sb.append(subAccountId);
        sb.append("");
        sb.append(S[1]);
        sb.append(cashEntryType);
        sb.append("");
        sb.append(S[0]);
        sb.append(id);
        sb.append("");

        return sb.toString();
    }

    /**
     * Checks all six fields in turn and returns false at the first mismatch, which covers the
     * fields that equals ignores.
     */
    public boolean equalsAfterSerialization(CashEntry that) {
        if (!Utils.equalBusinessDate(date, that.date))
            return false;
        if (!Utils.equalString(description, that.description))
            return false;
        if (!Utils.equalBigDecimal(cashAmount, that.cashAmount))
            return false;
        if (!SubAccountId.equalSubAccountId(subAccountId, that.subAccountId))
            return false;
        if (!Utils.equalEnum(cashEntryType, that.cashEntryType))
            return false;
        if (!Utils.equalLong(id, that.id))
            return false;
        return true;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long v) {
        id = v;
    }

    public CashEntryType getCashEntryType() {
        return cashEntryType;
    }

    public void setCashEntryType(CashEntryType v) {
        cashEntryType = v;
    }

    public SubAccountId getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(SubAccountId v) {
        subAccountId = v;
    }

    public BusinessDate getDate() {
        return date;
    }

    public void setDate(BusinessDate v) {
        date = v;
    }

    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(BigDecimal v) {
        cashAmount = v;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String v) {
        description = v;
    }

    /**
     * Filled once by the static initializer below, and each element is interned.
     */
    private static final String[] S = new String[6];
    static {
        // Strings are stored XOR-encoded with a 5-character rolling key
        String[] encoded = { "", "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] c = encoded[n].toCharArray();
            for (int i = 0; i < c.length; i++) {
                c[i] = (char) (c[i] ^ (char) (i % 5 == 0 ? '!' : (i % 5 == 1 ? 'E' : (i % 5 == 2 ? 'F' : (i % 5 == 3 ? '6' : '}')))));
            }
            S[n] = new String(c).intern();
        }
    }
}
