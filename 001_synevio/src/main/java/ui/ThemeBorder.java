/*
 * Draws a frame from eight ArrowPainter slices, four edges and four corners, using frame 1 or 0
 * according to the active flag. paintBorder positions each piece by translating the Graphics
 * origin and then reversing that translation, so the origin ends where it started. Slices are
 * loaded lazily into static fields shared by all borders, with names from the messages table built
 * in the static block. Insets are fixed at 5 on every side.
 */
package ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class ThemeBorder extends AbstractBorder implements UIResource{
	
	/**
	 * The same Insets object is returned on every call, so callers must not modify it.
	 */
	private static final Insets borderInsets = new Insets(5,5,5,5); // insets/padding
	/**
	 * Picks painter frame 1 when true and 0 when false.
	 */
	boolean active;
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){ // paints the edge and corner images around the component
		int inset2 = 5;
		// UIManager.getInt yields 0 when the key in messages[5] holds no Integer; inset2 stays
		// fixed at 5, matching borderInsets.
		int inset = UIManager.getInt(messages[5]);
		
		// Both branches give the same value, so Config.disabled does not change the frame.
		int col = active?1:0;
        if(!Config.disabled) {
        	col = active?1:0;
        }
		topEdge().paint(g, col, inset2, 0, width-inset2-inset2, inset2);
		topLeftCorner().paint(g, col, inset2, inset);
		// Each translate is undone right after its piece is drawn. Example: with height 100 and
		// inset 8, the left edge draws at (0, 8) and the bottom edge at (5, 95).
		g.translate(0, inset);
		leftEdge().paint(g, col, inset2, height-inset-inset);
		g.translate(0, -inset);
		g.translate(0, height-inset2);
		g.translate(inset2, 0);
		bottomEdge().paint(g, col, width-inset2-inset2, inset2);
		g.translate(0, -(height-inset2));
		g.translate(-inset2, 0);
		g.translate(width-inset2, 0);
		topRightCorner().paint(g, col, inset2, inset);
		g.translate(0, inset);
		rightEdge().paint(g, col, inset2, height-inset-inset2);	
		g.translate(0, -inset);
		g.translate(-(width-inset2), 0);
		g.translate(width-inset2, 0);
		g.translate(0, height-inset);
		bottomLeftCorner().paint(g, col, inset2, inset);
		g.translate(-(width-inset2), 0);
		g.translate(0, -(height-inset));
		g.translate(0, 0);
		g.translate(0, height-inset);
		bottomRightCorner().paint(g, col, inset2, inset);
		g.translate(0, 0);
		g.translate(0, -(height-inset));			 			
	}
		
	@Override
	public Insets getBorderInsets(Component c){
		return borderInsets;
	}
	
	/**
	 * Static, so all ThemeBorders share one painter per piece; each stays null until its getter
	 * first runs while Config.disabled is false.
	 */
	static ArrowPainter leftSlice, topLeftSlice, rightSlice, topRightSlice, bottomSlice, topSlice, bottomLeftSlice, bottomRightSlice;
	
	/**
	 * Lazy getter: when not disabled, it builds the painter on first use and caches it; when
	 * disabled, it returns whatever is cached, which may still be null.
	 */
	public ArrowPainter leftEdge(){
		ArrowPainter slice = leftSlice;
        if(!Config.disabled){
	    	if(slice==null)
    			slice = leftSlice = new ArrowPainter(messages[6],2,0);
        }
		return slice;
	}
	
	/**
	 * Same pattern as leftEdge; each slice uses its own messages index, and every edge and corner
	 * painter gets the arguments 2 and 0.
	 */
	public ArrowPainter rightEdge(){
		ArrowPainter slice = rightSlice;
        if(!Config.disabled){
    		if(slice==null)
    			slice = rightSlice = new ArrowPainter(messages[0],2,0);
	    }
		return slice;
	}
	
	public ArrowPainter bottomEdge(){
		ArrowPainter slice = bottomSlice;
        if(!Config.disabled){
	    	if(slice==null)
		    	slice = bottomSlice = new ArrowPainter(messages[3],2,0);
	    }
		return slice;
	}
	
	public ArrowPainter topEdge(){
		ArrowPainter slice = topSlice;
        if(!Config.disabled){
		    if(slice==null)
    			slice = topSlice = new ArrowPainter(messages[2],2,0);
        }
		return slice;
	}
	
	public ArrowPainter topLeftCorner(){
		ArrowPainter slice = topLeftSlice;
        if(!Config.disabled){
    		if(slice==null)
	    		slice = topLeftSlice = new ArrowPainter(messages[8],2,0);
        }
		return slice;
	}
	
	public ArrowPainter topRightCorner(){
		ArrowPainter slice = topRightSlice;
        if(!Config.disabled){
    		if(slice==null)
	    		slice = topRightSlice = new ArrowPainter(messages[1],2,0);
        }
		return slice;
	}
	
	public ArrowPainter bottomLeftCorner(){
		ArrowPainter slice = bottomLeftSlice;
		if(!Config.disabled){
		    if(slice==null)
			    slice = bottomLeftSlice = new ArrowPainter(messages[7],2,0);
        }
		return slice;
	}
	
	public ArrowPainter bottomRightCorner(){
		ArrowPainter slice = bottomRightSlice;
		if(!Config.disabled){
    		if(slice==null)
	    		slice = bottomRightSlice = new ArrowPainter(messages[4],2,0);
        }
		return slice;
	}
	
	/**
	 * Nine entries: index 5 is the UIManager key, and the other eight each name one slice.
	 */
	private static final String[] messages;

    static {
        messages = new String[9];
        // Each entry comes from decode of its own literal when the class loads, before any border
        // paints.
        for (int n = 0; n < messages.length; n++) {
            messages[n] = decode("");
        }
    }

    // XORs each character with a five-step repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The guard lets an empty input return at once without entering the loop.
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
