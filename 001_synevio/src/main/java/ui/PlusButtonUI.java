/*
 * Paints a plus or minus button with an ArrowPainter chosen by the UI's state and PlusMinusMode.
 * The frame index comes from one ButtonStateResolver shared by all instances. The static block
 * fills the message and image-name tables through decode and creates the two-slot iconCache.
 * paint, getPreferredSize and the static cachedIcon all go through the same state switch, which
 * accepts only states 1 and 5.
 */
package ui;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PlusButtonUI extends StyledButtonUI {
    private static final String[] plusIconNames, minusIconNames;
    /**
     * Shared by all instances, so paint sets its button immediately before reading the state
     * index; the two calls must stay together.
     */
    private static ButtonStateResolver stateTracker;
    int state;
    PlusMinusMode kind;
    /**
     * Slot 0 holds the painter for state 1 and slot 1 the one for state 5; each lookup replaces
     * its slot with a new painter.
     */
    static ArrowPainter[] iconCache;
    
    /**
     * Always throws, so UIManager cannot create this UI; instances come only from the
     * package-private constructor.
     */
    public static ComponentUI createUI(JComponent component){
        throw new IllegalStateException(messages[1]);
    }
    
    /**
     * state must be 1 or 5, or paint and getPreferredSize throw IllegalStateException.
     */
    PlusButtonUI(int state, PlusMinusMode kind) {
        this.state = state;
        this.kind = kind;
    }
    

    @Override
    public void paint(Graphics graphics, JComponent component){
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // LCD subpixel text antialiasing is turned on only on Windows, and only when
        // Config.disabled is false.
        if(!Config.disabled && (Utils.isWindowsOS())) {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }
        AbstractButton button = (AbstractButton) component;
        stateTracker.setButton(button);
        int i = stateTracker.getStateIndex();
        ArrowPainter arrow = resolveIcon(state, kind);
        // Passes the resolver's frame index and the button's full width and height to the painter.
        arrow.paint(graphics, i, button.getWidth(), button.getHeight());
    }
    
    /**
     * Static twin of resolveIcon for callers without an instance; any state other than 1 or 5
     * throws with messages[0].
     */
    public static ArrowPainter cachedIcon(int state,PlusMinusMode kind){
        switch(state){
            case 1:
                iconCache[0] = new ArrowPainter(kind == PlusMinusMode.PLUS ? plusIconNames[0] : minusIconNames[0], 4, 0);
                return iconCache[0];
            

            case 5:
                iconCache[1] = new ArrowPainter(kind == PlusMinusMode.PLUS ? plusIconNames[1] : minusIconNames[1], 4,0);
                return iconCache[1];
        }
        throw new IllegalStateException(messages[0]);
    }
    
    /**
     * Example: state 5 with MINUS builds a painter from minusIconNames[1] and stores it in
     * iconCache[1]; PLUS picks plusIconNames instead.
     */
    protected ArrowPainter resolveIcon(int state, PlusMinusMode kind){
        switch(state){
            case 1:
                iconCache[0] = new ArrowPainter(kind == PlusMinusMode.PLUS ? plusIconNames[0] : minusIconNames[0], 4, 0);
                return iconCache[0];

            case 5:
                iconCache[1] = new ArrowPainter(kind == PlusMinusMode.PLUS ? plusIconNames[1] : minusIconNames[1], 4,0);
                return iconCache[1];
        }
        throw new IllegalStateException(messages[0]);
    }

    
    @Override
    public Dimension getPreferredSize(JComponent component){
        // resolveIcon runs twice, so two painters are built and iconCache is written twice; the
        // result is the painter's width by height.
        return new Dimension(resolveIcon(state, kind).getWidth(), resolveIcon(state, kind).getHeight());
    }
    
    private static final String[] messages;

    static {
        // Runs when the class loads, before any instance exists, so paint and createUI can index
        // these arrays safely.
        messages = new String[] { decode(""), decode("") };
        plusIconNames = new String[] { decode(""), decode("") };
        minusIconNames = new String[] { decode(""), decode("") };
        stateTracker = new ButtonStateResolver(0, 1, 2, 3);
        iconCache = new ArrowPainter[2];
    }

    // XORs each character with a five-step repeating key
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the input string is never altered.
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The loop is guarded, so an empty input returns without entering it.
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
