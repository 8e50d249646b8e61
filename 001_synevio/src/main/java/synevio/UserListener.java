/*
 * Symbol editor that copies each user name it shows into its owner's userName field, after the
 * superclass has displayed it.
 */
package synevio;

import synevio.guiBuilder.SymbolEditor;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.List;

class UserListener extends SymbolEditor {
    private static final long serialVersionUID = 1L;
    final ActionOwner2 owner;

    UserListener(ActionOwner2 actionOwner2) {
	super();
	this.owner = actionOwner2;
    }

    @Override
    public void showText(String userName) {
        super.showText(userName);
        owner.userName = userName;
    }

    @Override
    public void showTexts(List<String> items) {
        super.showTexts(items);
        // Each item overwrites the previous one, so the owner ends up with the last item; an empty
        // list leaves userName unchanged.
        for(String item: items) {
            owner.userName = item;
        }
    }

    @Override
    public void onAction(ActionEvent evt) {
        super.onAction(evt);
    }

    @Override
    public void focusLost(FocusEvent evt) {
        super.focusLost(evt);
    }

}
