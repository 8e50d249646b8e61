/*
 * Forwards one order request to the strategy actors on the given symbol and to actors with no
 * symbol. The owning actor is notified first, then every actor that is still running.
 */
package synevio.types.trading.strategy;

import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;

class StrategyOrderRecordVisitor implements Strategy.StrategyActorVisitor {
    final Strategy strategy;
    private final String specificSym;
    private final StrategyActor sa;
    private final OrderRecord or;
    private final OrderRequest orq;
    
    StrategyOrderRecordVisitor(Strategy strategy, String specificSym, StrategyActor sa, OrderRecord or,
            OrderRequest orq) {
        this.strategy = strategy;
        this.specificSym = specificSym;
        this.sa = sa;
        this.or = or;
        this.orq = orq;
    }
    
    @Override
    public void run(StrategyActor saInner) {
        if (saInner.getSpecificExchSym() == null || saInner.getSpecificExchSym().equals(specificSym)) {
            // Only the actor that placed the order gets onUpdateMyOrderRecord. getIsntDone is
            // checked again below because that call may finish the actor.
            if (saInner == sa && saInner.getIsntDone())
                saInner.onUpdateMyOrderRecord(or, orq, orq.getOrderRequestType());
            if (saInner.getIsntDone())
                saInner.onUpdateStrategyOrderRecord(or, orq, orq.getOrderRequestType());
        }
    }
    
}
