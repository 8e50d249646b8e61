package synevio;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;

class WrappingParagraphView extends ParagraphView {
    
    /**
     * Constructs a paragraph view for the given element.
     *
     * @param elem the element
     */
    public WrappingParagraphView(CustomEditorKit owner, Element elem) {
        super(elem);
        this.owner = owner;
    }

    final CustomEditorKit owner;
    
    /**
     * When the owner is not enabled, the minimum size is raised
     * to the preferred size so the lines are not wrapped.
     */
    @Override
    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements sr) {
        if(CustomEditorKit.isEnabled(owner)) {
            sr = super.calculateMinorAxisRequirements(axis, sr);
        } else {
            sr = super.calculateMinorAxisRequirements(axis, sr);
            sr.minimum = sr.preferred;
        }
        return sr;
    }
    
    @Override
    public int getFlowSpan(int index) {        
        if(CustomEditorKit.isEnabled(owner)) {
            return super.getFlowSpan(index);
        } else {
            return Integer.MAX_VALUE;
        }
    }
    
}
