/*
 * Renders combo box entries as readable actor names. The basic renderer first applies list colours
 * and selection, then a non-null entry, cast to GroupItem, has its name passed through
 * Actors.getReadable.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.Actors;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ActorComboRenderer extends BasicComboBoxRenderer {

    private static final long serialVersionUID = 1L;
    final  OptionComboEditor owner;
    
    ActorComboRenderer(OptionComboEditor _owner) {
        super();
        owner = _owner;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object entry, int index, boolean isSelected, boolean cellHasFocus) {
        // When TreeEditor.skipChecks is set, this renderer is returned without being updated for
        // the current entry, so it keeps whatever it showed last.
        boolean b = TreeEditor.skipChecks;
        if(!b) {
            super.getListCellRendererComponent(list, entry, index, isSelected, cellHasFocus);
            if (entry != null)
                setText(Actors.getReadable(((GroupItem) entry).name));
        }
        return this;
    }
}
