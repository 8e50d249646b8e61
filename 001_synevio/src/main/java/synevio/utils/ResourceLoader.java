/*
 * Resolves class-path resources and turns them into icons, images loaded in a blocking way and
 * cached audio clips, and also offers a contrast-color helper. Each resource lookup goes through
 * getResourceUrl, which asks the class loader of a lazily created ResourceLoader instance and logs
 * misses. getImageUrl and getAudioClip add fixed name prefixes from the unmasked string table.
 * Image loading waits on one MediaTracker kept per AppContext, and each wait gets a fresh id under
 * the tracker's lock. All state is static: the string table, the instance, the audio clip cache
 * and the tracker id counter.
 */
package synevio.utils;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

import sun.awt.AppContext;

public class ResourceLoader {

    public static ResourceLoader instance;
    private static HashMap<String, AudioClip> audioClips;

    static {
        // Static initializers run in textual order, so this block unmasks strings before the
        // trackerKey initializer further down copies strings[0].
        final String[] text = new String[5];
        text[0] = "";
        text[1] = "";
        text[2] = "";
        text[3] = "";
        text[4] = "";
        // undo the XOR masking of each entry
        for (int n = 0; n < text.length; n++) {
            char[] chars = text[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // Same position-cycled XOR scheme as IconSet, with its own five masks.
                switch (i % 5) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            text[n] = new String(chars).intern();
        }
        strings = text;
    }

    // A missing image gives an empty icon.
    public static ImageIcon loadIcon(String id) {
        // Goes through getImageUrl, so the image prefix strings[1] is put in front of id.
        URL url = ResourceLoader.getImageUrl(id);
        return url == null ? new ImageIcon() : new ImageIcon(url);
    }

    public static ImageIcon loadIconInDir(String dir, String id) {
        // Unlike loadIcon, this adds no image prefix; the name is dir followed directly by id.
        URL url = ResourceLoader.getResourceUrlIn(dir, id);
        return url == null ? new ImageIcon() : new ImageIcon(url);
    }

    static StringBuilder buffer = new StringBuilder(300);
    public static URL getResourceUrl(String resourceName) {
        // The instance is created on first use only to reach a class loader for lookups.
        if (instance == null)
            instance = new ResourceLoader();
        URL resUrl = null;
        try {
            resUrl = instance.getClass().getClassLoader().getResource(resourceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing resource is logged with the strings[3] prefix and returned as null instead of
        // being thrown.
        if (resUrl == null)
            System.out.println(new StringBuilder(strings[3]).append(resourceName).toString());
        return resUrl;
    }

    public static AudioClip getAudioClip(String name) {
        // Lowercasing makes the cache case-insensitive, so "Beep" and "beep" share one clip.
        name = name.toLowerCase();
        AudioClip clip = null;
        if (audioClips == null)
            audioClips = new HashMap<String, AudioClip>();
        // Each new clip is cached under its lowercased name, so a sound is loaded once and later
        // calls return the same object.
        if ((clip = audioClips.get(name)) == null) {
            clip = Applet.newAudioClip(ResourceLoader.getResourceUrl(new StringBuilder(strings[2]).append(name).toString()));
            audioClips.put(name, clip);
        }
        return clip;
    }

    public static URL getImageUrl(String resourceId) {
        return ResourceLoader.getResourceUrl(new StringBuilder(strings[1]).append(resourceId).toString());
    }

    public static URL getResourceUrlIn(String dir, String id) {
        // This is plain concatenation with no separator: dir "icons/" and id "a.png" give
        // "icons/a.png", so dir must carry its own trailing separator.
        return ResourceLoader.getResourceUrl(dir + id);
    }

    // Inverts the color; near-gray colors get plain white or black instead.
    public static Color contrastColor(final Color color) {
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        // XOR with 0xFFFFFF flips each RGB channel, so (200, 0, 200) becomes (55, 255, 55); the
        // int constructor yields an opaque color.
        Color c = new Color(color.getRGB() ^ 0xFFFFFF);
        label: {
            // A color counts as near-gray when every pair of channels differs by less than 15.
            // (100, 105, 110) qualifies and, with red at most 128, gets white. (200, 0, 200) fails
            // the red-green test and keeps its inverse.
            if (Math.abs(r - b) < 15) {
                if (Math.abs(r - g) >= 15 || Math.abs(g - b) >= 15)
                    break label;
                c = (r <= 128) ? Color.WHITE : Color.BLACK;
            }
        }
        return c;
    }

    /**
     * StringBuilder keeps Object's identity equals and hashCode, so the AppContext entry can be
     * found only with this exact object.
     */
    private static final StringBuilder trackerKey = new StringBuilder(ResourceLoader.strings[0]);

    private static MediaTracker getMediaTracker() {
        final StringBuilder key = ResourceLoader.trackerKey;
        // There is one tracker per AppContext, and locking the context keeps two threads from each
        // creating and storing a tracker.
        AppContext appContext = AppContext.getAppContext();
        MediaTracker mediaTracker;
        synchronized (appContext) {
            mediaTracker = (MediaTracker) appContext.get(key);
            if (mediaTracker == null) {
                // MediaTracker's constructor takes a component, so a new EmptyComponent is
                // supplied.
                EmptyComponent comp = new EmptyComponent();
                mediaTracker = new MediaTracker(comp);
                appContext.put(key, mediaTracker);
            }
        }
        return mediaTracker;
    }

    public static void waitForImage(final Image image) {
        MediaTracker tracker = ResourceLoader.getMediaTracker();
        // Holding the tracker lock for the whole add, wait and remove sequence serializes image
        // waits within one AppContext.
        synchronized (tracker) {
            int id = ResourceLoader.nextTrackerId();
            tracker.addImage(image, id);
            try {
                tracker.waitForID(id, 0L);
            } catch (InterruptedException e) {
                // Interruption is only logged with strings[4]. The image is still removed and the
                // method returns, possibly before loading has finished.
                System.out.println(strings[4]);
            }
            // Removing the image after the wait keeps the shared tracker from holding every image
            // ever loaded.
            tracker.removeImage(image, id);
        }
    }

    /**
     * The counter is pre-incremented, so the first id handed out is 2.
     */
    private static int trackerId = 1;
    private static int nextTrackerId() {
        MediaTracker tracker = ResourceLoader.getMediaTracker();
        // This is the same lock waitForImage already holds, and Java monitors are reentrant, so
        // taking it again from there does not block.
        synchronized (tracker) {
            return ++ResourceLoader.trackerId;
        }
    }

    public static Image loadImage(String resourceId) {
        URL resUrl = ResourceLoader.getImageUrl(resourceId);
        final Image image = Toolkit.getDefaultToolkit().getImage(resUrl);
        // Blocks until the tracker wait ends, so the returned image has finished loading unless
        // the wait was interrupted.
        ResourceLoader.waitForImage(image);
        return image;
    }

    public static int mode;
    private static final String[] strings;

}
