/*
 * Empty public class; it adds no state or behaviour of its own.
 */
package synevio.strategyframe;

public class StrategyBaseStub {}
