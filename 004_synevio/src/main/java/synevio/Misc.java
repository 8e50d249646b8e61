/*
 * Looks up names as classpath resources through the class loader that loaded Misc, and wraps them
 * as an ImageIcon or a Toolkit Image. A missing resource prints a message and gives a null URL.
 */
package synevio;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

public class Misc 
{
    /**
     * Created lazily only to reach a class loader through getClass.
     */
    public static Misc mDummy;
    
    public static ImageIcon getImageIcon(String imageName) 
{
        return(new ImageIcon(getImageURL(imageName)));
    }
    
    public static Image getImage(String imageName) 
{
        return(Toolkit.getDefaultToolkit().getImage(getImageURL(imageName)) );
    }
    
    public static URL getURL(String urlName)
    {
        URL url = null;
        
        try   {
            if (mDummy == null) { mDummy = new Misc(); }
            
            url = mDummy.getClass().getClassLoader().getResource(urlName);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        if (url == null)
        {
            System.out.println("null url for: " + urlName);
        }
        return(url);
    }
    
    public static URL getImageURL(String imageName)
    {
        // Concatenating with "" turns a null name into the string "null".
        String outname = "" + imageName;
        return(getURL(outname));
        
    }
    
}
