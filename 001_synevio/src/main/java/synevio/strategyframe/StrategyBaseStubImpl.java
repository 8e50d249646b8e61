/*
 * Package-private subclass of StrategyBaseStub that declares no members.
 */
package synevio.strategyframe;

class StrategyBaseStubImpl extends StrategyBaseStub {}
