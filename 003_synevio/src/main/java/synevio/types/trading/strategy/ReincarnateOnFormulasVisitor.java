/*
 * Asks each visited strategy actor to reincarnate from updated formulas. Any actor that reports
 * failure clears the shared flag, and nothing here ever sets it back to true.
 */
package synevio.types.trading.strategy;

import synevio.types.VarBool;

class ReincarnateOnFormulasVisitor implements Strategy.StrategyActorVisitor {
    final Strategy strategy;
    private final VarBool allReincarnated;
    
    ReincarnateOnFormulasVisitor(Strategy strategy, VarBool allReincarnated) {
        this.strategy = strategy;
        this.allReincarnated = allReincarnated;
    }
    
    @Override
    public void run(StrategyActor sa1) {
        if (!sa1.reincarnateOnFormulasUpdated())
            allReincarnated.setValue(false);
    }
}
