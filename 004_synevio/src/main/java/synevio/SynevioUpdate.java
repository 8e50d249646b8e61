/*
 * Updater and launcher run before the main application. main merges locale settings from
 * config/locale.sav with command-line options, sets the locale, waits while waiter is false, then
 * calls checkForUpdates, which reads product properties, connects UpdateClient and gets the file
 * list. downloadNextFile fetches files one at a time, each worker's done() writing a suffixed
 * temporary file, checking its MD5 and starting the next. OnDownloadComplete or OnDownloadError
 * sets m_CheckForUpdatesCompleted, which main polls before cleanup and launching the program from
 * synevio.cmd with locale arguments appended.
 */
package synevio;

import synevio.types.Utils;
import synevio.util.SimplePropertiesFile;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.BasicConfigurator;

public class SynevioUpdate {

    // download variables
    volatile boolean m_CheckForUpdatesCompleted;
    /**
     * Cleared only by OnDownloadError; OnDownloadComplete promotes temporary files only while it
     * stays true, and main pauses briefly when it is false.
     */
    boolean m_CheckUpdateSuccessful;
    /**
     * Total files to fetch, taken from the size of the server's list.
     */
    int m_NumberMessages;
    /**
     * Both the index in filesToDownload of the next file to fetch and the count already written
     * and verified; it advances only in done() after a matching checksum.
     */
    int m_MessageDownloaded;
    String m_DownloadDirectory;
    /**
     * Suffix on downloaded files until OnDownloadComplete copies them to their real names, so a
     * failed update writes only suffixed files.
     */
    String m_TempFileToken;
    ProgressFrame m_Progress;
    UpdateClient updateClient;
    List<String> filesToDownload;
    static String m_languageCode;
    static String m_countryCode;
    static int m_fontSize;
    static String m_fontFamily;
    static final String DEFAULT_FONT_FAMILY = "Dialog";
    static final int DEFAULT_SIZE = 12;
    static final int mLocaleSavVersionNumber = 1;
    static Font m_font = new Font(m_fontFamily,0,m_fontSize);
    final static String mLocaleSavFileName = "locale.sav";
    static Locale m_locale;
    static String m_productName;

    String product;
    String version;

    String serverURI;
    String parameters;
    
    /**
     * main sleeps in 3-second steps while this is false before checking for updates, and in 300 ms
     * steps while it is true before launching the program.
     */
    public static Boolean waiter = false;
 
    /**
     * Configures log4j's basic console setup and the download defaults. The progress frame is
     * created later on the event thread, so m_Progress is null right after construction; Runnables
     * queued afterwards with invokeLater run after it and can use it.
     */
    SynevioUpdate() {
        BasicConfigurator.configure();
        
		updateClient = new UpdateClient();
        filesToDownload  = new ArrayList<String>();

		// default values
		m_CheckForUpdatesCompleted = false;
		m_CheckUpdateSuccessful = true;
		m_NumberMessages = 0;
		m_MessageDownloaded = 0;
		// Downloads go to the working directory, next to the files they replace.
		m_DownloadDirectory = System.getProperty("user.dir");

        // setup a token to be appended to the end of each temp file
        m_TempFileToken = "_";  
        
        // create progress indicator UI        
        SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				m_Progress = new ProgressFrame();
			}
		});
    }

    // this starts the update process, file downloads run on a separate thread, so we need to wait on status until
    // update is done.
    public void checkForUpdates() 
    {
      	SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				m_Progress.setWindowText(SynevioLocales.getText("SynevioUpdateCheckingUpdates"));
			}
		});

       	Properties properties = new Properties();
    	try
    	{

    		String workingDirectory = System.getProperty("user.dir")+java.io.File.separator;

    		// Product settings come from a properties file in the working directory; a missing
    		// file ends in OnDownloadError through the FileNotFoundException handler.
    		FileInputStream in = new FileInputStream(workingDirectory+"FBDF8C4010F94124B870D996A9F3ABB8.properties");
    		try {
    			properties.load(in);	// may throw IOException
    		} finally {
    			in.close();
    		}
    		this.product = properties.getProperty("product");
    		// Each absent property gets a built-in fallback; version has none and may stay null.
    		if (this.product == null) { this.product = "FBDF8C4010F94124B870D996A9F3ABB8"; }
    		this.version = properties.getProperty("version");
    		String primaryServer = properties.getProperty("server1");
       		if (primaryServer == null ) { primaryServer = "update-server.example"; }
            in.close();
            String secondaryServer = properties.getProperty("server2");
       		if (secondaryServer == null ) { secondaryServer = "203.0.113.10"; }
    		this.parameters = properties.getProperty("parameters");
    		if (this.parameters == null) { this.parameters = "trace=true&connectionTimeout=10000&soTimeout=10000&soLinger=1000&keepAlive=true"; }

    		// build the failover connection URI for the update servers
    		if (primaryServer != null && primaryServer.isEmpty() == false)
    		{
    			// The failover URI lists the primary, then the secondary server, each twice on
    			// port 3277 with the same transport parameters, and the closing options randomise
    			// the order and cap reconnects at four with exponential back-off.
    			this.serverURI = "failover:(tcp://"+primaryServer+":3277?"+parameters;
    			this.serverURI += ",tcp://"+primaryServer+":3277?"+parameters;
    			if (secondaryServer != null && secondaryServer.isEmpty() == false)
    			{
    				this.serverURI += ",tcp://"+secondaryServer+":3277?"+parameters;
    				this.serverURI += ",tcp://"+secondaryServer+":3277?"+parameters;
    			}
	  			this.serverURI += ")?randomize=true&jms.watchTopicAdvisories=false&initialReconnectDelay=100&maxReconnectDelay=10000&maxReconnectAttempts=4&startupMaxReconnectAttempts=4&useExponentialBackOff=true";
    		}

    		// start the connection to the update server
    		if (updateClient.startUp(this.serverURI) == false)
    		{
    			this.OnDownloadError("Could not connect to update servers");
    		}

    		// send a request for files that need updated
    		this.filesToDownload = this.updateClient.getFilesToUpdate(this.product, this.version);
    		// A null list means the request failed; an empty list still goes through
    		// downloadNextFile, which completes at once because 0 >= 0.
    		if (this.filesToDownload != null) 
    		{
        		m_NumberMessages = this.filesToDownload.size();
    			downloadNextFile();
    		}
    		else
    		{
    			this.OnDownloadError("could not get files to download");
    		}
    		
    	} catch (FileNotFoundException e) {
    		System.out.println(e);
    		e.printStackTrace();
    		this.OnDownloadError("could not read product properties");
    	} catch (IOException e) {
    		System.out.println(e);
    		e.printStackTrace();
    		this.OnDownloadError("could not read product properties");
    	}

		// Downloads continue on worker threads after this method returns, so the flag is true here
		// only if the chain already finished or an error was recorded; otherwise the bar is reset
		// to 0 and main keeps polling.
		if (m_CheckForUpdatesCompleted == true)
		{
	      	SwingUtilities.invokeLater(new Runnable()
    		{
    			public void run() 
    			{
    				m_Progress.close();
    			}
    		});
		}
		else
		{
	      	SwingUtilities.invokeLater(new Runnable()
    		{
    			public void run() 
    			{
    		        m_Progress.setProgress(0);
    			}
    		});
		}
    }

    public void downloadNextFile() 
    {
		// Ends the chain once the index reaches the total, which also covers an empty list.
		if (this.m_MessageDownloaded >= this.m_NumberMessages)
		{
			this.OnDownloadComplete();
		}
		else
		{
			// Each call starts one SwingWorker and its done() starts the next, so files are
			// fetched strictly one after another in list order.
			SwingWorker<FileInfo,Object> worker = new SwingWorker<FileInfo,Object>()
			{
	        	// Runs off the event thread and blocks until the server's stream for the current
	        	// file arrives; OnDownloadBegin only queues a status update.
	        	protected FileInfo doInBackground() throws Exception 
		        {
	        		// sends a request to the server to receive the file inputstream, and waits until it is received
	        		String filename = filesToDownload.get(m_MessageDownloaded);
	        		OnDownloadBegin();
	        		return updateClient.getFileInputStream(filename);
	        	}
	        	// done() runs on the event thread; get() rethrows any background exception, which
	        	// the outer catch reports as a download error.
	        	protected void done() 
	        	{
					try
					{
						FileInfo fileInfo = this.get();
						if (fileInfo != null)
						{
							// get new name of file, including path
	        				String downloadFilename = m_DownloadDirectory + File.separator + new File(fileInfo.fileName).getName() + m_TempFileToken;
	        				// write the file, then verify its md5
	
	        				OutputStream os = new FileOutputStream(new File(downloadFilename));
	        				try {
	        					byte[] buffer = new byte[4096];
	        					int n;
	        					while ((n = fileInfo.inputStream.read(buffer)) != -1)
	        						os.write(buffer, 0, n);

	        					// The checksum is taken from the written file; a mismatch or write
	        					// failure records the error and returns without calling
	        					// downloadNextFile, which stops the chain.
	        					String clientChecksum = Utils.getMD5Checksum(downloadFilename);
	            				if (clientChecksum.equals(fileInfo.checksum) == false)
	            				{
	            					OnDownloadError("MD5 doesn't match");
	            					return;
	            				}
	        				} catch (Exception e) {
	        					e.printStackTrace();
	        					OnDownloadError("Unable to write file");
	        					return;
	        				} finally {
	        					os.close();
	        				}
	        				
	        				// increment the number of messages received
	        				m_MessageDownloaded++;

	        				// update the progress display
	        		      	SwingUtilities.invokeLater(new Runnable()
	        		        {
	        		          public void run() 
	        		          {
	        		        	m_Progress.setVisible(true);
	        			      	double numerator = m_MessageDownloaded;
	        		        	double denominator = m_NumberMessages;
	        		        	// Example: after the third of four files, 3 divided by 4 times 100
	        		        	// gives 75.
	        		        	int progress = (int)((numerator / denominator) * 100);
	        		            m_Progress.setProgress(progress);
	        		          }
	        		        });
							// process next file
	        		        downloadNextFile();
	        		        return;
						}
						else
						{
							OnDownloadError("Unable to download file");
						}
					} catch (Exception e) {
						e.printStackTrace();
						OnDownloadError("Unable to download file");
					}
	        	}
			};
	        worker.execute();
    	}
    }

    public static void startProgram()
    {
		try {
			String command1 = "";
			String command2 = "";
			String command3 = "";
			String command4 = null;
            FileReader fr = null;
        	String os = System.getProperty("os.name");
		    fr = new FileReader(new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("synevio.cmd").toString());
			if (fr != null)
			{
				BufferedReader in = new BufferedReader(fr);
				if (in != null)
				{
					command1 = in.readLine();
					command2 = in.readLine();
					command3 = in.readLine();
					command4 = in.readLine();
				}
				in.close();
			}
            if (command4 != null) {
                LorritixStarter fs = new LorritixStarter();
                fs.start();
            } else {
                String cmd;
                os = os.toUpperCase();
                if (os.startsWith("MAC")) {
                    cmd = command2;
                } else if (os.startsWith("LINUX")
                        || os.startsWith("SOLARIS") || os.startsWith("SUNOS")
                        || os.startsWith("AIX") || os.startsWith("DIGITAL")
                        || os.startsWith("COMPAQ'S DIGITAL UNIX")
                        || os.startsWith("FREEBSD") || os.startsWith("HP-UX")
                        || os.startsWith("IRIX") || os.startsWith("UNIX_SV")) {
                    cmd = command3;
                } else {
                    cmd = command1;
                }

                // append the new locale/font settings
                List<String> args = new ArrayList<String>(Arrays.asList(cmd.split(" ")));
                // The chosen line is split on single spaces and the settings are appended under
                // the Default option names, for example -languageDefault=es and -countryDefault=
                // when no country is set.
                args.add("-languageDefault=" + m_languageCode);
                args.add("-countryDefault=" + m_countryCode);
                args.add("-fontFamilyDefault=" + m_fontFamily);
                args.add("-fontSizeDefault=" + m_fontSize);

                ProcessBuilder pb = new ProcessBuilder(args);
                pb.directory(new File(System.getProperty("user.dir")));
                // The new process runs in the working directory and is not waited on.
                pb.start();
            }

        } catch (IOException e) {
			e.printStackTrace();
		}
   }
   
    public boolean OnDownloadBegin()
    {
		// update the status 
      	SwingUtilities.invokeLater(new Runnable()
		{
        	public void run() 
        	{
        		// Shows the 1-based number of the file being fetched and the total, for example 2
        		// and 5 during the second of five downloads.
        		m_Progress.setWindowText(SynevioLocales.getTextWithArgs("SynevioUpdateDownloadingProgress", (m_MessageDownloaded + 1)+"", m_NumberMessages+""));
        	}
		});
    	return true;
    }

    public boolean OnDownloadComplete()
    {
		// Runs after every file is verified, or straight from checkForUpdates for an empty list;
		// each temp file is copied to its real name and then deleted, a failure on one file is
		// printed and the loop goes on, and only then is the completion flag set for main.
		if (this.m_CheckUpdateSuccessful && this.filesToDownload != null)
		{
		    for (String fileNameAndPath: this.filesToDownload) 
		    {
		    	try
		    	{
		    		// get the filename without directories
		    		String fileName = new File(fileNameAndPath).getName();
		    		
			    	String sourceFilename = m_DownloadDirectory + File.separator + fileName + m_TempFileToken;
			    	String destinationFilename = m_DownloadDirectory + File.separator + fileName;

			    	// copy the file with the temp name to the same file but without the temp file token
			    	copyFile(sourceFilename, destinationFilename);
		
			    	// delete the original file with the token
			    	deleteFile(sourceFilename);
		    	} catch (Exception e) {
		    		e.printStackTrace();
				}
		    }
		}
		// we are finished with the update process
		m_CheckForUpdatesCompleted = true;
		return true;
    }

    /**
     * Records failure in both flags, which ends main's wait and stops OnDownloadComplete from
     * promoting temp files; the message goes to standard output and the window shows a translated
     * generic error.
     */
    public boolean OnDownloadError(String s)
    {
    	System.out.println("Download Error: "+s);
         // update the status 
      	SwingUtilities.invokeLater(new Runnable()
		{
        	public void run() 
        	{
        		m_Progress.setWindowText(SynevioLocales.getText("SynevioUpdateDownloadError"));
        	}
		});
    	m_CheckForUpdatesCompleted = true;
    	m_CheckUpdateSuccessful = false; // dont try to copy temp to final file
    	return true;
    }

    public void copyFile(String in, String out) throws Exception {
    	FileInputStream srcFis = new FileInputStream(new File(in));
    	try {
    	FileChannel sourceChannel = srcFis.getChannel(); 
    	
    	FileOutputStream dstFos = new FileOutputStream(new File(out));
    	try {
    	FileChannel destinationChannel = dstFos.getChannel(); 

    	// Copies the source with one transferTo call; the nested finally blocks close both streams
    	// even when the copy throws.
    	sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
 
    	} finally {
    		dstFos.close();
    	}
    	} finally {
    		srcFis.close();
    	}
    }

    public void deleteFile(String in) throws Exception {
    	// The boolean result of delete is ignored.
    	new File(in).delete();
    }

    /** 
     * Read in language defaults from locale.sav
     */
    public static void checkForLocaleSav() { 
        // Reads at most 1000 characters in a single read.
        char buf[] = new char[1000];
        try {
            String fname = System.getProperty("user.dir") +
                File.separator +
                "config" + File.separator + mLocaleSavFileName;
            FileInputStream fis = new FileInputStream(fname);
            InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
            
            int numChar = isr.read(buf);
            isr.close();
            fis.close();
            if (numChar > 0) {
                String msg = new String(buf,0,numChar);
                // Expected layout, as written by writeLocaleSav: a "Version N" line, then
                // language, country, font family and font size, separated by CRLF or LF. For
                // example "Version 1", "ES", "", "Dialog", "14" gives language es, empty country,
                // Dialog and size 14.
                String msgSplit[] = msg.split("(\\r)?\\n");
                int version = 1;
                try {
                    // A version that does not parse leaves 1.
                    version = Integer.valueOf(msgSplit[0].substring("Version ".length()));
                } catch (NumberFormatException e) {
                    // default to version 1
                }
                // Fields are set in order, so a file with too few lines throws into the generic
                // catch below and keeps the fields already assigned.
                m_languageCode = msgSplit[1].toLowerCase();
                m_countryCode = msgSplit[2].toUpperCase();
                m_fontFamily = msgSplit[3];
                m_fontSize = DEFAULT_SIZE;
                try {
                    // Integer.decode also accepts hex such as 0x10; an unparsable size keeps
                    // DEFAULT_SIZE.
                    m_fontSize = Integer.decode(msgSplit[4]);
                } catch (NumberFormatException e) {
                    // default size needed
                }
            }
        } catch (IOException e) {
            System.err.println("Error reading in locale.sav");
            System.err.println(e.getMessage());
        } catch (Exception e) {
            System.err.println("Error reading locale.sav");
            System.err.println(e.getMessage());
        }
    }

	/**
	 * A -language= option resets country, font family and size to defaults before taking the
	 * language, so other options must follow it to survive: -country=fr -language=fr leaves the
	 * country empty, while -language=fr -country=ca gives fr and CA.
	 */
	public static void checkForArgs(String[] args)
	{
		String languageArg = "-language=";
		String countryArg = "-country=";
		String fontFamilyArg = "-fontFamily=";
		String fontSizeArg = "-fontSize=";
		
		boolean foundLocale = false;
		
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].startsWith(languageArg))
            {
				m_countryCode = "";
				m_fontFamily = DEFAULT_FONT_FAMILY;
				m_fontSize = DEFAULT_SIZE;
                m_languageCode = args[i].substring(languageArg.length()).trim().toLowerCase();
				foundLocale = true;
            }
			if (args[i].startsWith(countryArg))
			{
				m_countryCode = args[i].substring(countryArg.length()).trim().toUpperCase();
			}
			if (args[i].startsWith(fontFamilyArg))
			{
				m_fontFamily = args[i].substring(fontFamilyArg.length()).trim();
			}
			if (args[i].startsWith(fontSizeArg))
			{
				try {
					m_fontSize = Integer.parseInt(args[i].substring(fontSizeArg.length()).trim());
				} catch (NumberFormatException e) {
					m_fontSize = DEFAULT_SIZE;
				}
			}
		}
		// m_languageCode is non-null here because main sets it first; input zh_CN is lower-cased
		// to zh_cn above and reduced to plain zh.
		if (m_languageCode.equals("zh_cn"))
		{
		    m_languageCode="zh";
		}

		// keep the locale in sync with the ui
		if (foundLocale)
    	{
            // Only a -language= option rewrites locale.sav, so that choice persists for the next
            // start.
            writeLocaleSav();
    	}
	}

	public static void writeLocaleSav()
	{
        // Writes the five-line layout that checkForLocaleSav parses, always tagged Version 1, in
        // UTF-8 under config in the working directory; a write error is only reported.
        String localeSav = "Version 1" + "\r\n" +
            m_languageCode + "\r\n" +
            m_countryCode + "\r\n" +
            m_fontFamily + "\r\n" +
            m_fontSize + "\r\n";
        String fname = System.getProperty("user.dir") +
            File.separator +
            "config" + File.separator + mLocaleSavFileName;
        try {
            FileOutputStream fos = new FileOutputStream(fname);
            try {
            OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
            osw.write(localeSav);
            osw.close();
            } finally {
            fos.close();
            }
        } catch (IOException e) {
            System.err.println("Error writing locale.sav");
        }
	}
    
	public static void main(String[] args) 
	{
		// Defaults first, then locale.sav, then command-line options, so each later source
		// overrides the earlier one.
		m_languageCode = "en";
		m_countryCode = "";
		m_fontSize = DEFAULT_SIZE;
		m_fontFamily = DEFAULT_FONT_FAMILY;
		
		checkForLocaleSav();

		checkForArgs(args);

		// load product properties
		loadDefaultProperties();

		// setup locale
		if (m_languageCode.length() > 0 && m_countryCode.length() > 0)
		{
			// A country is used only together with a language.
			m_locale = new Locale(m_languageCode, m_countryCode);
		}
		else if (m_languageCode.length() > 0)
		{
			m_locale = new Locale(m_languageCode);
		}

		// for proper defaulting that is consistent with the login screen, set this
		// value including to the null country.
		SynevioLocales.setDefaultLocale(m_locale);

		// create the updater
		final SynevioUpdate update = new SynevioUpdate();

        // Blocks until waiter becomes true before starting the update check.
        while (!waiter) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Returns while downloads may still run on worker threads; the loop below polls the
        // volatile completion flag.
        update.checkForUpdates();
		// wait for update to complete
		while (update.m_CheckForUpdatesCompleted == false) 
		{
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {		
			}
		}

		// program fails to update, then don't perform update
		if (update.m_CheckUpdateSuccessful == false)
		{
			// wait for progress label to update, to give user a chance to see the error message
			try {
				// Pause so the error text shown by OnDownloadError stays visible briefly.
				Thread.sleep(300 * 1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

        // shutdown updater
        update.updateClient.cleanup();
        // The update client is shut down before the program is launched.
        update.updateClient = null;

    	// close progress label before launching synevio
      	SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				// remove progress dialog to free resources
				if (update.m_Progress != null)
				{
					update.m_Progress.close();
					update.m_Progress = null;
				}
			}
		});

      	// Waits again, this time until waiter becomes false, before the launch.
      	while (waiter){
          try {
            Thread.sleep(300);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
      	}

        // Trigger gc to remove any reference to running jobs
      	try {
          System.gc();
          System.runFinalization(); // let finalizers catch up
          Thread.sleep(2000);
      	} catch (Exception e)
      	{
      	    e.printStackTrace();
      	}

		startProgram();
	}

	/**
	 * Reads the product name from config/defaults.sav, opened with encryption enabled; if load
	 * fails m_productName keeps its previous value.
	 */
	public static void loadDefaultProperties()
	{
    	boolean encrypt = true;
    	
		// encrypted defaults file holding product settings
      	SimplePropertiesFile properties = new SimplePropertiesFile("config"+java.io.File.separator+"defaults.sav", encrypt);

      	// try to load properties from file
      	if (properties.load() == true)
      	{
      		// read the product name from file
      		m_productName = properties.getProperty("product", "Account Admin");
      	}
	}
	
}
