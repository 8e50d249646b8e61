/*
 * Forwards one order update, with the position before and after it, to the strategy actors on the
 * given symbol and to actors with no symbol. The owning actor is notified first. Then each running
 * actor gets the strategy-wide update and, if the position changed, a position update.
 */
package synevio.types.trading.strategy;

import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderUpdate;

class StrategyOrderUpdateVisitor implements Strategy.StrategyActorVisitor {
    final Strategy strategy;
    private final String specificSym;
    private final StrategyActor sa;
    private final OrderRecord or;
    private final OrderUpdate oupd;
    private final StrategyPosition beforeF;
    private final StrategyPosition after;
    private final boolean positionChanged;
    
    StrategyOrderUpdateVisitor(Strategy strategy, String specificSym, StrategyActor sa, OrderRecord or,
            OrderUpdate oupd, StrategyPosition beforeF, StrategyPosition after,
            boolean positionChanged) {
        this.strategy = strategy;
        this.specificSym = specificSym;
        this.sa = sa;
        this.or = or;
        this.oupd = oupd;
        this.beforeF = beforeF;
        this.after = after;
        this.positionChanged = positionChanged;
    }
    
    @Override
    public void run(StrategyActor sa1) {
        // An actor whose symbol is set but differs is skipped, and so is any actor with a set
        // symbol when specificSym is null.
        if (sa1.getSpecificExchSym() == null || sa1.getSpecificExchSym().equals(specificSym)) {
            if (sa1 == sa && sa1.getIsntDone())
                sa1.onUpdateMyOrderRecord(or, oupd, oupd.getOrderUpdateType(), beforeF, after);
            if (sa1.getIsntDone()) {
                sa1.onUpdateStrategyOrderRecord(or, oupd, oupd.getOrderUpdateType(), beforeF, after);
                // The position callback follows the strategy-wide call without a fresh getIsntDone
                // check.
                if (positionChanged)
                    sa1.onUpdatePosition(beforeF, after);
            }
        }
    }
}
