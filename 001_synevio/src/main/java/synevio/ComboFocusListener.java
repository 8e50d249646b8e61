/*
 * Passes focus changes to a ClickOwner: gaining focus marks the owner activated and losing focus
 * clears it, both through the static ClickOwner.setActivated.
 */
package synevio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ComboFocusListener extends FocusAdapter 
{
	final ClickOwner owner;

	ComboFocusListener(ClickOwner clickowner)
	{
		super();
		owner = clickowner;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		ClickOwner.setActivated(owner, true);
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		ClickOwner.setActivated(owner, false);
	}
}
