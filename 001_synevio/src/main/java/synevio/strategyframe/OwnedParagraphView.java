/*
 * Lays out a paragraph according to its owning StyledViewKit. When StyledViewKit.isEnabled(owner)
 * holds, it behaves as a plain ParagraphView. Otherwise rows never wrap, and the minimum width is
 * raised to the preferred width.
 */
package synevio.strategyframe;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;

class OwnedParagraphView extends ParagraphView
{
    final StyledViewKit owner;

    public OwnedParagraphView(StyledViewKit f, Element elem)
    {
        super(elem);
        this.owner = f;
    }

    @Override
    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
        boolean initialized = StrategyListPanel.initialized;
        if ((!initialized) && (StyledViewKit.isEnabled(this.owner))) {
            return super.calculateMinorAxisRequirements(axis, r);
        }
        // Raising the minimum to the preferred width keeps the unwrapped paragraph from being
        // squeezed narrower.
        SizeRequirements req = super.calculateMinorAxisRequirements(axis, r);
        req.minimum = req.preferred;
        return req;
    }

    @Override
    public int getFlowSpan(int index) {
        boolean initialized = StrategyListPanel.initialized;
        int temp = StyledViewKit.isEnabled(this.owner) ? 1 : 0;
        if (!initialized) {
            if (temp != 0) {
                return super.getFlowSpan(index);
            }
            // Integer.MAX_VALUE as the flow span lets a row take any width, so text does not wrap.
            temp = 2147483647;
        }
        return temp;
    }
}
