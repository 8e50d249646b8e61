/*
 * Commits the edited value when a bordered text field loses focus, going through the field to its
 * owner; gaining focus does nothing.
 */
package synevio;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusCommitListener implements FocusListener
{
    final BorderedTextField owner;

    FocusCommitListener(BorderedTextField owner)
    {
        this.owner = owner;
    }

    public void focusLost(FocusEvent event)
    {
        BorderedTextField.getOwner(owner).commitEditedValue();
    }

    public void focusGained(FocusEvent event)
    {
    }
}
