/*
 * Carries one trade's effect on an AccountPositions to its listeners: what kind of trade change it
 * was, which positions it touched, and the order update that caused it. The two helpers test the
 * kind.
 */
package synevio.types.account;

import synevio.types.trading.OrderUpdate;

/**
 * Tells the listeners of an AccountPositions that a trade changed its positions.
 */
public class AccountPositionsChangeEvent {
	public enum Type {
		TradeNew, TradeCancel, TradeCorrect
	}

	/**
	 * All fields are public and not final, so receivers read them directly and may change them.
	 */
	public Type type;
	public AccountPositions accountPosition;
	public OrderUpdate orderUpdate;

	public AccountPositionsChangeEvent(Type type, AccountPositions accountPosition, OrderUpdate orderUpdate) {
		this.type = type;
		this.accountPosition = accountPosition;
		this.orderUpdate = orderUpdate;
	}

	public boolean isTradeCancel() {
		return type == Type.TradeCancel;
	}

	public boolean isTradeCorrect() {
		return type == Type.TradeCorrect;
	}
}
