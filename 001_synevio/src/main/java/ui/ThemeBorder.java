package ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class ThemeBorder extends AbstractBorder implements UIResource{
	
	private static final Insets borderInsets = new Insets(5,5,5,5); // insets/padding
	boolean active;
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){ // paints the edge and corner images around the component
		int inset2 = 5;
		int inset = UIManager.getInt(messages[5]);
		
		int col = active?1:0;
        if(!Config.disabled) {
        	col = active?1:1;
        }
		topEdge().paintAt(g, col, inset2, 0, width-inset2-inset2, inset2);
		topLeftCorner().paint(g, col, inset2, inset);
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
	
	static ArrowIcon leftSlice, topLeftSlice, rightSlice, topRightSlice, bottomSlice, topSlice, bottomLeftSlice, bottomRightSlice;
	
	public ArrowIcon leftEdge(){
		ArrowIcon slice = leftSlice;
        if(!Config.disabled){
	    	if(slice==null)
    			slice = leftSlice = new ArrowIcon(messages[6],2,0);
        }
		return slice;
	}
	
	public ArrowIcon rightEdge(){
		ArrowIcon slice = rightSlice;
        if(!Config.disabled){
    		if(slice==null)
    			slice = rightSlice = new ArrowIcon(messages[0],2,0);
	    }
		return slice;
	}
	
	public ArrowIcon bottomEdge(){
		ArrowIcon slice = bottomSlice;
        if(!Config.disabled){
	    	if(slice==null)
		    	slice = bottomSlice = new ArrowIcon(messages[3],2,0);
	    }
		return slice;
	}
	
	public ArrowIcon topEdge(){
		ArrowIcon slice = topSlice;
        if(!Config.disabled){
		    if(slice==null)
    			slice = topSlice = new ArrowIcon(messages[2],2,0);
        }
		return slice;
	}
	
	public ArrowIcon topLeftCorner(){
		ArrowIcon slice = topLeftSlice;
        if(!Config.disabled){
    		if(slice==null)
	    		slice = topLeftSlice = new ArrowIcon(messages[8],2,0);
        }
		return slice;
	}
	
	public ArrowIcon topRightCorner(){
		ArrowIcon slice = topRightSlice;
        if(!Config.disabled){
    		if(slice==null)
	    		slice = topRightSlice = new ArrowIcon(messages[1],2,0);
        }
		return slice;
	}
	
	public ArrowIcon bottomLeftCorner(){
		ArrowIcon slice = bottomLeftSlice;
		if(!Config.disabled){
		    if(slice==null)
			    slice = bottomLeftSlice = new ArrowIcon(messages[7],2,0);
        }
		return slice;
	}
	
	public ArrowIcon bottomRightCorner(){
		ArrowIcon slice = bottomRightSlice;
		if(!Config.disabled){
    		if(slice==null)
	    		slice = bottomRightSlice = new ArrowIcon(messages[4],2,0);
        }
		return slice;
	}
	
	private static final String[] messages;

    static {
        messages = new String[9];
        for (int n = 0; n < messages.length; n++) {
            messages[n] = decode("");
        }
    }

    // XORs each character with a five-step repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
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
