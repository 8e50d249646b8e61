/*
 * Each override field is paired with a boolean flag. The copy constructor copies every field by
 * reference. copyFrom syncs this object from another one and reports whether anything relevant
 * changed, so a caller can skip work when it returns false. orderLike and isConstraintCustomizer
 * have no flag and are always copied.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Order fields that may override those of a request; each value only counts while its
 * matching ...Over flag is set.
 */
public class StrategyCustomizer
{
    public String account;
    public boolean accountOver;
    
    public BigDecimal auxPrice;
    public boolean auxPriceOver;
    
    public String exchSym;
    public boolean exchSymOver;
    
    public OrderDuration orderDuration;
    public boolean orderDurationOver;
    
    public OrderType orderType;
    public boolean orderTypeOver;
    
    public BigDecimal price;
    public boolean priceOver;
    
    public Integer quantity;
    public boolean quantityOver;
    
    public OrderSide side;
    public boolean sideOver;
    
    public boolean orderLike;
    public boolean isConstraintCustomizer;
    
    public StrategyCustomizer() { }
    
    public StrategyCustomizer(StrategyCustomizer o)
    {
        account              = o.account;
        accountOver          = o.accountOver;
        auxPrice             = o.auxPrice;
        auxPriceOver         = o.auxPriceOver;
        exchSym              = o.exchSym;
        exchSymOver          = o.exchSymOver;
        orderDuration        = o.orderDuration;
        orderDurationOver    = o.orderDurationOver;
        orderType            = o.orderType;
        orderTypeOver        = o.orderTypeOver;
        price                = o.price;
        priceOver            = o.priceOver;
        quantity             = o.quantity;
        quantityOver         = o.quantityOver;
        side                 = o.side;
        sideOver             = o.sideOver;
        orderLike            = o.orderLike;
        isConstraintCustomizer = o.isConstraintCustomizer;
    }
    
    public StrategyCustomizer copy()
    {
        return new StrategyCustomizer(this);
    }
    
    /** Copy from the given object, into this; return true/false, if anything changed or not. */
    public boolean copyFrom(StrategyCustomizer other)
    {
        boolean changed = false;
        // When the flag is on, this account must be non-null because equals is called on it.
        if (accountOver != other.accountOver
                || accountOver && !account.equals(other.account)) {
            changed = true;
            accountOver = other.accountOver;
            account = other.account;            
        }
        
        // compareTo ignores scale, so 1.0 versus 1.00 counts as no change, and this object keeps
        // its own scale.
        if (auxPriceOver != other.auxPriceOver
                || auxPriceOver && auxPrice.compareTo(other.auxPrice) != 0) {
            changed = true;
            auxPriceOver = other.auxPriceOver;
            auxPrice = other.auxPrice;            
        }
        
        if (priceOver != other.priceOver
                || priceOver && price.compareTo(other.price) != 0) {
            changed = true;
            priceOver = other.priceOver;
            price = other.price;            
        }
        
        if (exchSymOver != other.exchSymOver
                || exchSymOver && !exchSym.equals(other.exchSym)) {
            changed = true;
            exchSymOver = other.exchSymOver;            
            exchSym = other.exchSym;
        }
        
        // Enums are compared by identity.
        if (orderDurationOver != other.orderDurationOver
                || orderDurationOver && orderDuration != other.orderDuration) {
            changed = true;
            orderDurationOver = other.orderDurationOver;            
            orderDuration = other.orderDuration;
        }
        
        if (orderTypeOver != other.orderTypeOver
                || orderTypeOver && orderType != other.orderType) {
            changed = true;
            orderTypeOver = other.orderTypeOver;            
            orderType = other.orderType;
        }
        
        // Objects.equals lets either quantity be null.
        if (quantityOver != other.quantityOver
                || quantityOver && !Objects.equals(quantity, other.quantity)) {
            changed = true;
            quantityOver = other.quantityOver;            
            quantity = other.quantity;
        }
        
        if (sideOver != other.sideOver
                || sideOver && side != other.side) {
            changed = true;
            sideOver = other.sideOver;            
            side = other.side;
        }
        
        // The flags are compared before they are overwritten, so a difference still sets changed.
        changed = changed || orderLike != other.orderLike;
        orderLike = other.orderLike;
        changed = changed || isConstraintCustomizer != other.isConstraintCustomizer;
        isConstraintCustomizer = other.isConstraintCustomizer;            
        
        return changed;
    }
}
