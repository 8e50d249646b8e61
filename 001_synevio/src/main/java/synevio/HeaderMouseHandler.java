/*
 * Mouse handler for a GroupedHeaderUI header. It passes move, enter, drag and release events to
 * GroupedHeaderUI.forwardMouseEvent before the standard table-header handling, and it clears the
 * excluded column when the pointer leaves. Presses and clicks keep the inherited behaviour.
 */
package synevio;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableHeaderUI;

final class HeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler
{
    final GroupedHeaderUI headerUI;

    private HeaderMouseHandler(GroupedHeaderUI headerUI)
    {
        // MouseInputHandler is an inner class of BasicTableHeaderUI, so it must be created against
        // the header UI instance it serves.
        headerUI.super();
        this.headerUI = headerUI;
    }

    public void mouseMoved(MouseEvent evt)
    {
        GroupedHeaderUI.forwardMouseEvent(headerUI, evt);
        super.mouseMoved(evt);
    }

    public void mouseEntered(MouseEvent evt)
    {
        GroupedHeaderUI.forwardMouseEvent(headerUI, evt);
        super.mouseEntered(evt);
    }

    public void mouseExited(MouseEvent evt)
    {
        // Leaving the header resets the excluded column to -1 instead of forwarding the event.
        GroupedHeaderUI.setExcludedColumn(headerUI, -1);
        super.mouseExited(evt);
    }

    public void mouseDragged(MouseEvent evt)
    {
        GroupedHeaderUI.forwardMouseEvent(headerUI, evt);
        super.mouseDragged(evt);
    }

    public void mouseReleased(MouseEvent evt)
    {
        GroupedHeaderUI.forwardMouseEvent(headerUI, evt);
        super.mouseReleased(evt);
    }

    // package-level entry point used by GroupedHeaderUI
    HeaderMouseHandler(GroupedHeaderUI headerUI, HeaderMouseHandler unused)
    {
        // The second argument is ignored; this constructor only gives package code access to the
        // private one.
        this(headerUI);
    }
}
