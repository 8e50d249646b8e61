/*
 * Keeps CustomSliderUI's thumbPressed and thumbRollover flags in step with the pointer over the
 * slider track and repaints the slider when they change. lastThumbRollover records the rollover
 * state at the last repaint, so mouseMoved and mouseExited repaint only on a change. The
 * superclass calls keep the base track handling of presses, drags and releases.
 */
package ui;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicSliderUI;

class SliderTrackMouseListener extends BasicSliderUI.TrackListener {
  final CustomSliderUI slider;

  SliderTrackMouseListener(CustomSliderUI slider) {
    // TrackListener is an inner class of BasicSliderUI, so the given CustomSliderUI must serve as
    // the enclosing instance.
    slider.super();
    this.slider = slider;
  }

    @Override
    public void mouseReleased(MouseEvent e){
      super.mouseReleased(e);
      // The pressed flag is cleared after the base release handling, and the repaint shows the
      // thumb as released.
      slider.thumbPressed = false;
      CustomSliderUI.getSlider(slider).repaint();
    }

    @Override
    public void mousePressed(MouseEvent e){
      super.mousePressed(e);
      boolean bypass2 = Config.bypass;
      // thumbPressed is set only when the press lands inside the thumb rectangle.
      if((!bypass2) && CustomSliderUI.getThumbRect(slider).contains(e.getX(), e.getY())){
        slider.thumbPressed = true;
      }
      CustomSliderUI.getSlider(slider).repaint();

    }

    @Override
    public void mouseEntered(MouseEvent event) {
      boolean bypass = Config.bypass;
      // Both flags are reset, so the next mouseMoved over the thumb sees a change and repaints
      // even though this method does not.
      slider.thumbRollover = false;
      slider.lastThumbRollover = false;
      if(!bypass) {
        if(!CustomSliderUI.getThumbRect(slider).contains(event.getX(), event.getY())){
          return;
        }
        slider.thumbRollover = true;
      } else {
        slider.thumbRollover = true;
      }

    }

    @Override
    public void mouseExited(MouseEvent arg0) {
      boolean bypass2 = Config.bypass;
        slider.thumbRollover = false;
        if(!bypass2){
          // Repaints only if the rollover state shown at the last repaint was true.
          if(slider.thumbRollover == slider.lastThumbRollover) {
              return;
          }
          CustomSliderUI.getSlider(slider).repaint();
          slider.lastThumbRollover = slider.thumbRollover;
        } else {
          slider.lastThumbRollover = slider.thumbRollover;
        }

    }

    @Override
    public void mouseDragged(MouseEvent arg0) {
      boolean bypass = Config.bypass;
      if (!bypass) {
        // Dragging over the thumb marks rollover without a repaint or an update of
        // lastThumbRollover.
        if(CustomSliderUI.getThumbRect(slider).contains(arg0.getX(), arg0.getY())){
                slider.thumbRollover = true;
        }

      } 
      super.mouseDragged(arg0);

    }

    @Override
    public void mouseMoved(MouseEvent arg0) {
      boolean bypass = Config.bypass;
      if (!bypass) {
        // Moving within the thumb after the first repaint returns early because the new state
        // equals lastThumbRollover.
        if(CustomSliderUI.getThumbRect(slider).contains(arg0.getX(), arg0.getY())){
                slider.thumbRollover = true;
                if(slider.thumbRollover == slider.lastThumbRollover)
                        return;
                CustomSliderUI.getSlider(slider).repaint();
                slider.lastThumbRollover = slider.thumbRollover;
                return;
        }
        slider.thumbRollover = false;
        if(slider.thumbRollover == slider.lastThumbRollover)
        {
                return;
        } else
        {
                CustomSliderUI.getSlider(slider).repaint();
                slider.lastThumbRollover = slider.thumbRollover;
                return;
        }

      } else {

        boolean overThumb = CustomSliderUI.getThumbRect(slider).contains(arg0.getX(), arg0.getY());

        if(overThumb == slider.lastThumbRollover)
        {
                return;
        } else
        {
                CustomSliderUI.getSlider(slider).repaint();
                slider.lastThumbRollover = slider.thumbRollover;
                return;
        }

      }

    }
}
