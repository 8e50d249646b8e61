/*
 * Declares the order fields an actor can expose, with a desired and an actual value for duration,
 * price, aux price and quantity. StrategyActor implements it by keeping each field as a named
 * formula under its parameter prefix: a plain setter stores a constant formula, a formula setter
 * replaces it, and a getter evaluates whichever formula it finds.
 */
package synevio.types.trading.strategy;

import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.strategy.variables.Formula;

import java.math.BigDecimal;

/** What an actor that behaves like an order offers: desired and actual order fields, each settable as a formula. */
public interface IActorOrderLike {
	PotentialState getActive();
	/**
	 * StrategyActor passes a change on to the strategy, its parent actor and, when enabled, every
	 * other actor.
	 */
	void setActive(PotentialState active, Long setterId);
	void setOrderExchSym(Formula<String> formula);
	void setOrderAccount(Formula<String> formula);
	void setOrderSide(Formula<OrderSide> formula);
	void setDesiredDuration(Formula<OrderDuration> formula);
	void setOrderDuration(Formula<OrderDuration> formula);
	void setDesiredPrice(Formula<BigDecimal> formula);
	void setOrderPrice(Formula<BigDecimal> formula);
	void setDesiredAuxPrice(Formula<BigDecimal> formula);
	void setOrderAuxPrice(Formula<BigDecimal> formula);
	void setDesiredQuantity(Formula<Integer> formula);
	void setOrderQuantity(Formula<Integer> formula);
	void setFilledAvgPrice(Formula<BigDecimal> formula);
	void setRemainingQuantity(Formula<Integer> formula);
	void setOrderStatus(Formula<EnumAndMsg<OrderStatus>> formula);
	String getOrderExchSym();
	void setOrderExchSym(String s);
	String getOrderAccount();
	void setOrderAccount(String s);
	OrderSide getOrderSide();
	void setOrderSide(OrderSide s);
	OrderDuration getDesiredDuration();
	void setDesiredDuration(OrderDuration i);
	/**
	 * In StrategyActor an unset order duration, like an unset order quantity, falls back to the
	 * desired one.
	 */
	OrderDuration getOrderDuration();
	void setOrderDuration(OrderDuration i);
	BigDecimal getDesiredPrice();
	void setDesiredPrice(BigDecimal i);
	BigDecimal getOrderPrice();
	void setOrderPrice(BigDecimal i);
	BigDecimal getDesiredAuxPrice();
	void setDesiredAuxPrice(BigDecimal i);
	BigDecimal getOrderAuxPrice();
	void setOrderAuxPrice(BigDecimal i);
	Integer getDesiredQuantity();
	void setDesiredQuantity(Integer i);
	Integer getOrderQuantity();
	void setOrderQuantity(Integer i);
	BigDecimal getFilledAvgPrice();
	void setFilledAvgPrice(BigDecimal p);
	Integer getFilledQuantity();
	void setFilledQuantity(Integer q);
	void setRemainingQuantity(Integer i);
	/**
	 * Without its own formula, StrategyActor derives it as order quantity minus filled: 100
	 * ordered and 30 filled give 70.
	 */
	Integer getRemainingQuantity();
	OrderStatus getOrderStatus();
	String getOrderStatusMsg();
	void setOrderStatus(OrderStatus stat);
	/**
	 * Status and text are stored together as one value that getOrderStatus and getOrderStatusMsg
	 * read apart.
	 */
	void setOrderStatus(OrderStatus stat, String errorText);
}
