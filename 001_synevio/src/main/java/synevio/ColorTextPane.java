/*
 * A styled text pane that installs a CustomEditorKit bound to itself, a fixed set of colors, a
 * small top-left empty border and a GradientTextPaneUI. It declines to track the viewport width,
 * so long lines scroll sideways instead of wrapping. applyFormatting turns the kit's enabled flag
 * on or off, then installs the kit again and puts back the document the pane held before.
 */
package synevio;

import java.awt.Color;

import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

import ui.GradientTextPaneUI;

public class ColorTextPane extends FlashTextPane {
   private static final long serialVersionUID = 1L;
   public boolean wrapEnabled = false;
   public boolean compactMode = false;
   public Color lightGreen;
   public Color mediumGreen;
   public Color beige;
   public Color brightYellow;
   public Color whiteColor2;
   public Color greyColor;

   public ColorTextPane() {
      super(null);
      this.lightGreen = new Color(213, 233, 193);
      this.mediumGreen = new Color(183, 217, 148);
      this.beige = new Color(246, 226, 155);
      this.brightYellow = new Color(255, 253, 114);
      this.whiteColor2 = new Color(255, 255, 255);
      this.greyColor = new Color(233, 233, 233);
      // The kit has to be installed before applyFormatting runs, because applyFormatting casts
      // getEditorKit() to CustomEditorKit.
      this.setEditorKit(new CustomEditorKit(this));
      this.applyFormatting(false);
      this.setOpaque(true);
      this.setBorder(new EmptyBorder(1, 3, 0, 0));
      this.setUI(new GradientTextPaneUI());
   }

   /**
    * Returning false keeps the pane at its preferred width inside a scroll pane, so text is never
    * wrapped to the visible width; wrapEnabled is not consulted here.
    */
   public boolean getScrollableTracksViewportWidth() {
      return false;
   }

   public void applyFormatting(boolean apply) {
      ColorTextPane pane = this;
      // When GBSettings.guard is zero and some other kit has been installed, the call returns
      // without changing anything.
      if ((GBSettings.guard) == 0) {
         if (!(pane.getEditorKit() instanceof CustomEditorKit)) {
            return;
         }

         pane = this;
      }

      // The document is captured first because setEditorKit installs a fresh document created by
      // the kit; setDocument then restores the original text.
      Document document = pane.getDocument();
      CustomEditorKit editorKit = (CustomEditorKit)this.getEditorKit();
      editorKit.setEnabled(apply);
      this.setEditorKit(editorKit);
      this.setDocument(document);
   }
}
