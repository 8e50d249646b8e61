/*
 * Action listener that raises a ListOfEditor's value by one, up to the ListOfParam's
 * getMaxToShow(), and then asks the editor's owner to attach it.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.ListOfParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageNextListener implements ActionListener {
	final ListOfEditor owner;
	
    PageNextListener(final ListOfEditor owner2) {
        this.owner = owner2;
    }
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Throws ClassCastException if the editor's param is not a ListOfParam.
        final ListOfParam listOfParam = (ListOfParam)this.owner.param;
        if (!BuilderFlags.bypass) {
            // At the limit it returns before attach; with a max of 5, a value of 5 stays 5. With
            // bypass on, the value is unchanged but attach still runs.
            if (this.owner.value >= listOfParam.getMaxToShow()) {
                return;
            }
            this.owner.setValue2(this.owner.value + 1);
        }
        this.owner.owner.attach(this.owner);
    }
}
