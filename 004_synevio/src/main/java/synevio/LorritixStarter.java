/*
 * Starts a program packaged as jar files in the working directory. It reads the fourth line of
 * synevio.cmd as a list of jar names and opens each .jar in that directory whose name appears in
 * the list as a whole word. It takes the first manifest Main-Class it finds, builds a
 * URLClassLoader over those jars and calls that class's static main with no arguments. All of this
 * runs on its own thread, and any failure is printed to standard output.
 */
package synevio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.UIManager;

public class LorritixStarter extends Thread
{
    /**
     * Read once when the object is built; both the cmd file and the jar search resolve against it.
     */
    private String workingDirectory = System.getProperty("user.dir");

    /**
     * The name is lowercased first, so "LIB.JAR" is accepted as well as "lib.jar".
     */
    private static class JarFilter implements FileFilter
	{
	    public boolean accept(File file)
            {
                String name = file.getName().toLowerCase();
                return name.endsWith(".jar");
            }
	}

    public LorritixStarter() throws IOException
    {
    }

    public void run()
    {
        try {
            String cmdFile = workingDirectory + File.separator + "synevio.cmd";
            FileReader fileReader = new FileReader(cmdFile);

            String classPathFiles = "";

            if (fileReader != null) {
                BufferedReader in = new BufferedReader(fileReader);
                if (in != null) {
                    // skip the first three lines, the 4th line is the one we need
                    in.readLine();
                    in.readLine();
                    in.readLine();
                    // If the file has fewer than four lines this is null. findJarFiles then
                    // catches the resulting exception and returns an empty list, so nothing is
                    // launched.
                    classPathFiles = in.readLine(); // lists the jar files
                }
                in.close();
            }

            // get the list of jar files
            ArrayList<JarFile> jarFiles = findJarFiles(classPathFiles);
            String mainClass;
            // Only path names are used after the search, so every jar is closed here, whether a
            // main class was found or the search threw.
            try {
                mainClass = getMainClass(jarFiles);
            } finally {
                for (JarFile jar : jarFiles) {
                    jar.close();
                }
            }

            // Nothing is started when no jar declares a non-empty Main-Class.
            if (mainClass != null && !mainClass.isEmpty()) {
                List <URL> urls = new ArrayList<URL>();
                for (JarFile file : jarFiles) {
                    String fileName = file.getName();
                    URL url = new File(fileName).toURI().toURL();
                    urls.add(url);
                }

                // The parent is this class's own loader, so under normal delegation classes it can
                // already see are loaded from there and not from the jars.
                ClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
                Thread.currentThread().setContextClassLoader(cl);

                // Swing reads the "ClassLoader" default to load UI delegate classes, so
                // look-and-feel classes inside the jars can be found.
                UIManager.put("ClassLoader", cl);

                Class<?> c = cl.loadClass(mainClass);

                // The target is null because main is static. The empty String[] is wrapped in an
                // Object[] so it is passed as the single argument instead of being spread as
                // varargs.
                c.getMethod("main", String[].class).invoke(null, new Object[]{new String[0]});
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    /**
     * Keeps only the jars named in the list, in directory listing order. A jar that fails to open
     * is logged and skipped, and the others are still returned.
     */
    private ArrayList<JarFile> findJarFiles(String classPathFiles)
    {
	ArrayList<JarFile> fileArray = new ArrayList<JarFile>();
		
	try {
	    File dir = new File(workingDirectory);
	    if ((dir != null) && dir.isDirectory()) {
		// filter for all files ending with jar
		File[] files = dir.listFiles(new JarFilter());
	    	for (int i=0; i < files.length; ++i) {
		    String fileName = files[i].getName(); 

		    if (listsFile(classPathFiles, fileName)) {
			String path = files[i].getPath();
			try {
			    fileArray.add(new JarFile(path));
			} catch (IOException e) {
			    e.printStackTrace();
			}
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return(fileArray);
    }

    /**
     * Matches only whole names. For list "a.jar;core-util.jar", name "util.jar" is first found at
     * index 11, but the '-' before it is a name char, so that hit is rejected. Name
     * "core-util.jar" at index 6 has ';' before it and ends at the list's end (19), so it matches.
     */
    private static boolean listsFile(String list, String name)
    {
	for (int at = list.indexOf(name); at >= 0; at = list.indexOf(name, at + 1)) {
	    int end = at + name.length();
	    if ((at == 0 || !isNameChar(list.charAt(at - 1)))
		&& (end == list.length() || !isNameChar(list.charAt(end)))) {
		return true;
	    }
	}
	return false;
    }

    private static boolean isNameChar(char c)
    {
	// Letters, digits, '-', '_' and '.' form names; anything else (space, ';', ':', quotes) counts
	// as a separator.
	return Character.isLetterOrDigit(c) || "-_.".indexOf(c) >= 0;
    }

    /**
     * Returns the trimmed first non-empty Main-Class. Jars without a manifest are skipped. If none
     * qualifies, the last value read (null or empty) is returned, and run treats that as no main
     * class.
     */
    private String getMainClass(ArrayList<JarFile> files) throws IOException
    {
	String mainClass = null;
		
	Iterator iter = files.iterator();

	while (iter.hasNext()) {
            Manifest man = ((JarFile)iter.next()).getManifest();
            
            if (man != null) {
            	mainClass = man.getMainAttributes().getValue( "Main-Class" );
            	
            	if (mainClass != null && !mainClass.isEmpty()) {
                    return mainClass.trim();
            	}
            }
	}
        
	return(mainClass);
    }

    private String[] getClassPath() throws IOException
    {
	return(null);
    }

    public static void main (String[] args)
    {
	try {
	    LorritixStarter st = new LorritixStarter();
	    // Only starts the thread; the JVM keeps running while that non-daemon thread and the
	    // launched program are alive.
	    st.start();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
