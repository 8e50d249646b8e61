/*
 * Asks each visited strategy actor to reincarnate and clears the shared flag on any failure, so
 * the flag stays true only if it started true and every actor succeeded.
 */
package synevio.types.trading.strategy;

import synevio.types.VarBool;

class ReincarnateVisitor implements Strategy.StrategyActorVisitor {
    final Strategy strategy;
    private final VarBool allReincarnated;
    
    ReincarnateVisitor(Strategy strategy, VarBool allReincarnated) {
        this.strategy = strategy;
        this.allReincarnated = allReincarnated;
    }
    
    @Override
    public void run(StrategyActor sa1) {
        if (!sa1.reincarnate())
            allReincarnated.setValue(false);
    }
}
