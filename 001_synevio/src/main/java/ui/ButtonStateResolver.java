/*
 * Maps a button's enabled, pressed and rollover state to one of four configurable indices, checked
 * in that priority order; setButton must be called before getStateIndex.
 */
package ui;

import javax.swing.AbstractButton;

public class ButtonStateResolver {
	private AbstractButton button;

	private int defaultIndex;

	private int rolloverIndex;

	private int pressedIndex;

	private int disabledIndex;

	public ButtonStateResolver() {
		defaultIndex = 0;
		rolloverIndex = 1;
		pressedIndex = 2;
		disabledIndex = 3;
	}

	public ButtonStateResolver(int defaultIndex, int rolloverIndex,
			int pressedIndex, int disabledIndex) {
		this.defaultIndex = defaultIndex;
		this.rolloverIndex = rolloverIndex;
		this.pressedIndex = pressedIndex;
		this.disabledIndex = disabledIndex;
	}

	/**
	 * Disabled wins over pressed, and pressed wins over rollover; for example, an enabled, pressed
	 * and rolled-over button gives pressedIndex (2 by default).
	 */
	public int getStateIndex() {
		if (Config.skipChecks) {
			// With Config.skipChecks set, this returns 1 when the button is enabled and 0 when it
			// is disabled, ignoring the configured indices.
			return button.isEnabled() ? 1 : 0;
		}
		if (!button.isEnabled()) {
			return disabledIndex;
		}
		if (button.getModel().isPressed()) {
			return pressedIndex;
		}
		return button.getModel().isRollover() ? rolloverIndex
				: defaultIndex;
	}

	public int stateIndexOf(boolean enabled, boolean pressed, boolean rollover) {
		if (Config.skipChecks) {
			return enabled ? 1 : 0;
		}
		if (!enabled) {
			return disabledIndex;
		}
		if (pressed) {
			return pressedIndex;
		}
		return rollover ? rolloverIndex : defaultIndex;
	}

	public void setButton(AbstractButton button) {
		this.button = button;
	}
}
