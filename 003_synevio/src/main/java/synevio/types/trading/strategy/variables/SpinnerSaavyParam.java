package synevio.types.trading.strategy.variables;

import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

import javax.swing.JPopupMenu;

/**
 * Used by GUI, to decorate the special spinner: supplies the increment, an optional
 * SecurityDefinition, and a popup menu.
 */
public interface SpinnerSaavyParam
{
    public abstract BigDecimal getIncrement();

     public abstract SecurityDefinition getSecurityDefinition();

     public abstract JPopupMenu getPopupMenu();

}
