/*
 * Holds a window's title, geometry, state flags and capability flags as public fields, and writes
 * them to and reads them from a stream under version 4. The no-argument constructor sets the
 * defaults that readExternal leaves in place for any field an older stream lacks. copyFrom, setAll
 * and the full constructor assign fields directly, so the Dimension and Point objects are shared
 * rather than copied. setBounds and getBounds convert between the stored location and size and a
 * Rectangle.
 */
package zenvolio.fast;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JFrame;

public class ParamsWindow implements Externalizable {
    private static final long serialVersionUID = 1L; 
    public String title;
    public Dimension size;
    public Point location;
    public boolean visible;
    public boolean maximized;
    public boolean iconized;
    public boolean selected;
    public boolean enabled;
    
    public boolean centerToParent;
    public boolean externalizable;
    public boolean modal;
    
    public boolean attached;
    
    public boolean maximizable;
    public boolean iconifiable;
    public boolean resizable;
    public boolean closeable;
    
    public Point screenLocation;
    public Dimension screenSize;
    
    /**
     * The defaults are 640 by 480 at the origin, hidden, selected, enabled and attached, with all
     * four capability flags on. Externalizable needs this public no-argument constructor, and
     * readExternal relies on these values for fields that an older stream does not carry.
     */
    public ParamsWindow() {
        title = "";
        size = new Dimension(640,480);
        location = new Point(0,0);
        
        visible = false;
        maximized = false;
        iconized = false;
        selected = true;
        enabled = true;
        
        centerToParent = false;
        externalizable = true;
        modal = false;
        
        attached = true;
        
        screenLocation = new Point(0,0);
        screenSize = new Dimension(0,0);
        
        maximizable = true;
        iconifiable = true;
        resizable = true;
        closeable = true;
    }
    
    /**
     * Starts from the defaults above and changes only the title.
     */
    public ParamsWindow(String title) {
        this();
        this.title = title;
    }

    /**
     * Stores every argument as given, including nulls and the same Dimension and Point instances
     * the caller holds.
     */
    public ParamsWindow(
        String title,
        Dimension size,
        Point location,
        
        boolean visible, 
        boolean maximized, 
        boolean iconized, 
        boolean selected, 
        boolean enabled,
        
        boolean centerToParent, 
        boolean externalizable, 
        boolean modal,
        
        boolean attached,
        
        Point screenLocation,
        Dimension screenSize,
        
        boolean maximizable,
        boolean iconifiable,
        boolean resizable,
        boolean closeable
    ) {
        this.title = title;
        this.size = size;
        this.location = location;
        
        this.visible = visible;
        this.maximized = maximized;
        this.iconized = iconized;
        this.selected = selected;
        this.enabled = enabled;
        
        this.centerToParent = centerToParent;
        this.externalizable = externalizable;
        this.modal = modal;
        
        this.attached = attached;
        
        this.screenLocation = screenLocation;
        this.screenSize = screenSize;
        
        this.maximizable = maximizable;
        this.iconifiable = iconifiable;
        this.resizable = resizable;
        this.closeable = closeable;
    }
    
    /**
     * Fields are assigned one by one, so size, location, screenLocation and screenSize become the
     * same objects as in params, and changing one in place changes both windows. A null params
     * throws NullPointerException.
     */
    public void copyFrom(ParamsWindow params) {
        this.title = params.title;
        this.size = params.size;
        this.location = params.location;

        this.visible = params.visible;
        this.maximized = params.maximized;
        this.iconized = params.iconized;
        this.selected = params.selected;
        this.enabled = params.enabled;

        this.centerToParent = params.centerToParent;
        this.externalizable = params.externalizable;
        this.modal = params.modal;

        this.attached = params.attached;
        
        this.screenLocation = params.screenLocation;
        this.screenSize = params.screenSize;
        
        this.maximizable = params.maximizable;
        this.iconifiable = params.iconifiable;
        this.resizable = params.resizable;
        this.closeable = params.closeable;
    }

    /**
     * Sets every field except maximizable, iconifiable, resizable and closeable, which keep their
     * current values.
     */
    public void setAll(
        String title,
        Dimension size,
        Point location,

        boolean visible, 
        boolean maximized, 
        boolean iconized, 
        boolean selected, 
        boolean enabled,

        boolean centerToParent, 
        boolean externalizable, 
        boolean modal,
        
        boolean attached,
        
        Point screenLocation,
        Dimension screenSize
    ) {
        this.title = title;
        this.size = size;
        this.location = location;

        this.visible = visible;
        this.maximized = maximized;
        this.iconized = iconized;
        this.selected = selected;
        this.enabled = enabled;

        this.centerToParent = centerToParent;
        this.externalizable = externalizable;
        this.modal = modal;
        
        this.attached = attached;
        
        this.screenLocation = screenLocation;
        this.screenSize = screenSize;
    }
    
    public ParamsWindow setBounds(Rectangle r) {
        // Rectangle.getLocation and getSize return new objects, so later changes to r do not reach
        // this window.
        location = r.getLocation();
        size = r.getSize();
        return this;
    }
    
    public Rectangle getBounds() {
        // Rectangle copies the coordinates; a null location or size throws NullPointerException.
        return new Rectangle(location, size);
    }
    
    public Component createComponent(JFrame frame, ParamsWindow params) {
    	assert false;
		return null;
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The version comes first and the fields follow in a fixed order. readExternal must read
        // them in exactly this order, so a new field belongs at the end under a higher version
        // number.
        out.writeLong(4);
        out.writeObject(title);
        out.writeObject(size);
        out.writeObject(location);
        
        out.writeBoolean(visible);
        out.writeBoolean(maximized);
        out.writeBoolean(iconized);
        out.writeBoolean(selected);
        out.writeBoolean(enabled);
        
        out.writeBoolean(centerToParent);
        out.writeBoolean(externalizable);
        out.writeBoolean(modal);

        out.writeBoolean(attached);
        out.writeObject(screenLocation);
        out.writeObject(screenSize);
        
        out.writeBoolean(maximizable);
        out.writeBoolean(iconifiable);
        out.writeBoolean(resizable);
        out.writeBoolean(closeable);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        long version = in.readLong();
        // Each version step reads the fields that version added, and versions above 4 go to the
        // throw below. For example, a version-2 stream supplies everything through screenLocation,
        // while screenSize stays at the 0 by 0 default and the four capability flags stay true.
        if (version <= 4) {   
            // A version below 1 skips this group and starts reading at centerToParent.
            if (version >= 1) {
                this.title = (String) in.readObject();
                this.size = (Dimension) in.readObject();
                this.location = (Point) in.readObject();
                this.visible = in.readBoolean();
                this.maximized = in.readBoolean();
                this.iconized = in.readBoolean();
                this.selected = in.readBoolean();
                this.enabled = in.readBoolean();
            }
            this.centerToParent = in.readBoolean();
            this.externalizable = in.readBoolean();
            this.modal = in.readBoolean();
            if (version >= 2) {      
                this.attached = in.readBoolean();
                this.screenLocation = (Point) in.readObject();
            }
            if (version >= 3) {      
                this.screenSize = (Dimension) in.readObject();
            }
            if (version >= 4) {
                this.maximizable = in.readBoolean();
                this.iconifiable = in.readBoolean();
                this.resizable = in.readBoolean();
                this.closeable = in.readBoolean();
            }                  
        } else {
            // Rejects a stream whose version is newer than this class can read.
            throw new IOException(errorMessage); 
        }
    }     
    
    @Override
    public String toString() {
        // The text covers fields only through centerToParent, and null objects appear as the text
        // null.
        StringBuilder s = new StringBuilder();
        s.append(title).append(" ")
         .append(size).append(" ")
         .append(location).append(" ")
         .append(visible).append(" ")
         .append(maximized).append(" ")
         .append(iconized).append(" ")
         .append(selected).append(" ")
         .append(enabled).append(" ")
         .append(centerToParent);
        return s.toString();
    }

    /**
     * Assigned once by the static block below during class initialization, before any readExternal
     * call can need it.
     */
    private static final String errorMessage;
    
    // Decodes the message used when the stored version is newer than this class
    static
    {
        char[] chars = "".toCharArray();
        // Each character is XORed with a constant chosen by its index modulo 5. For example, index
        // 6 uses 92 and index 9 uses 114.
        for (int x = 0; x < chars.length; ++x) {
            switch (x % 5) {
                case 0: chars[x] ^= 57;
                    break;
                case 1: chars[x] ^= 92;
                    break;
                case 2: chars[x] ^= 24;
                    break;
                case 3: chars[x] ^= 15;
                    break;
                default: chars[x] ^= 114;
                    break;
            }
        }
        errorMessage = new String(chars).intern();
    }
}
