/*
 * Property change listener that, on any change it is registered for, asks the formatted text
 * editor's owner to refresh, with the editor as the argument.
 */
package synevio.guiBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshOnChangeListener implements PropertyChangeListener
{

	final FormattedTextEditor owner;

	RefreshOnChangeListener(FormattedTextEditor owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		this.owner.owner.refresh(this.owner);
	}

}
