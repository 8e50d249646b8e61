/*
 * A focus traversal policy that steps through a fixed list of components, copied from the given
 * vector at construction, in list order and wrapping at both ends. The container argument is
 * ignored by every method.
 */
package synevio.strategyframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

public class ComponentFocusPolicy extends FocusTraversalPolicy {
	Vector<Component> components;

	public ComponentFocusPolicy(Vector<Component> comps) {
		components = new Vector<>(comps.size());
		components.addAll(comps);
	}

	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		// A component not in the list gives indexOf -1, so the next one is index 0; an empty list
		// makes the modulo throw ArithmeticException.
		int pos = (components.indexOf(aComponent) + 1) % components.size();
		return components.get(pos);
	}

	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		int pos = components.indexOf(aComponent) - 1;
		// Index 0 and a component not in the list (-1 - 1 = -2) both wrap to the last element.
		if (pos < 0) {
			pos = components.size() - 1;
		}
		return components.get(pos);
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		return components.get(0);
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		return components.lastElement();
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		return components.get(0);
	}
}
