package zenvolio.fast;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

/**
 * Implementations extend this class to create a window
 * that sizes itself to its content.
 */
public abstract class PackedWindow
extends ChartContext
{
    private static final long serialVersionUID = 1L;

    @Override public abstract void onOk(ActionEvent event);
    @Override public abstract void onCancel(ActionEvent event);

    @Override
    public void setSize(int i, int j)
    {
        super.setSize(i, j);
    }

    @Override
    public void setSize(Dimension d)
    {
        setSize(d.width, d.height);
    }
    
    @Override
    public void addNotify()
    {
        super.addNotify();
        fitToContent();
    }

    /**
     * Resize to accommodate the component's content.
     */
    public void fitToContent()
    {
        setSize(getPreferredSize());
        pack();
        toFront();
        requestFocus();
        pack();
    }
}
