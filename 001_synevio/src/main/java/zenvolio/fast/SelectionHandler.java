/*
 * Single-method callback that receives a PlotSettings object to handle.
 */
package zenvolio.fast;

public interface SelectionHandler
{

    public abstract void handle(zenvolio.gui.PlotSettings plotsettings);
}
