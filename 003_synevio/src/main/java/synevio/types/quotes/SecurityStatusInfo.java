/*
 * Holds one trading status report for a symbol or for a group on an exchange, as plain
 * serializable data. The no-argument constructor fills in defaults, the copy constructor hands
 * each field to the full constructor, and only the status time has a getter.
 */
package synevio.types.quotes;

import java.io.Serializable;

/**
 * Trading status of a security or of a security group of an exchange.
 */
public class SecurityStatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Whether the status is of one symbol or of a group.
	 */
	public enum Type {
		SYMBOL, GROUP
	}

	private String exchange;
	private Type type;
	private String symbolOrGroup;
	private SecurityStatus securityStatus;
	private long tradeDate;
	/**
	 * Boxed, so it may be null, and the getter returns it as it stands.
	 */
	private Long securityStatusTime;

	/**
	 * Starts as a symbol status with the INVALID status; the strings stay null and tradeDate stays
	 * zero.
	 */
	public SecurityStatusInfo() {
		type = Type.SYMBOL;
		securityStatus = SecurityStatus.INVALID;
	}

	public SecurityStatusInfo(String exchange, Type type, String symbolOrGroup, SecurityStatus securityStatus,
			long tradeDate, Long securityStatusTime) {
		this.exchange = exchange;
		this.type = type;
		this.symbolOrGroup = symbolOrGroup;
		this.securityStatus = securityStatus;
		this.tradeDate = tradeDate;
		this.securityStatusTime = securityStatusTime;
	}

	/**
	 * A shallow copy: the new object refers to the same strings, enum constants and Long as o.
	 */
	public SecurityStatusInfo(SecurityStatusInfo o) {
		this(o.exchange, o.type, o.symbolOrGroup, o.securityStatus, o.tradeDate, o.securityStatusTime);
	}

	public Long getSecurityStatusTime() {
		return securityStatusTime;
	}

	@Override
	public String toString() {
		// Leaves out both times; a null field shows as the word null.
		return exchange + " " + type + " " + symbolOrGroup + " " + securityStatus;
	}
}
