/*
 * Slider delegate whose track listener is a SliderTrackMouseListener given this delegate. It holds
 * flags for the thumb being pressed and under the mouse, plus the previous rollover value, and
 * exposes the slider and thumb rectangle to package classes.
 */
package ui;

import java.awt.Rectangle;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Slider delegate that tracks whether its thumb is pressed or under the mouse.
 */
public class CustomSliderUI extends BasicSliderUI {
    boolean thumbPressed;
    boolean thumbRollover;
    boolean lastThumbRollover;

    public CustomSliderUI(JSlider slider) {
        super(slider);
    }

    @Override
    protected TrackListener createTrackListener(JSlider slider) {
        return new SliderTrackMouseListener(this);
    }

    static JSlider getSlider(CustomSliderUI ui) {
        return ui.slider;
    }

    static Rectangle getThumbRect(CustomSliderUI ui) {
        return ui.thumbRect;
    }
}
