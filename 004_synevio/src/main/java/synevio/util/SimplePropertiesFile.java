/*
 * Properties map bound to one file path, stored either in plain properties format or through
 * EncryptedPropertiesFile with a password. load merges the file's entries into this map without
 * clearing it, and store writes the whole map. Both catch checked failures and report success as a
 * boolean. runTest1, runTest2 and main are round-trip checks; runTest2 reads the file that
 * runTest1 wrote, so the two must run in that order against the same path.
 */
package synevio.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.Properties;

import javax.crypto.NoSuchPaddingException;

import synevio.types.EncryptedPropertiesFile;

public class SimplePropertiesFile extends Properties
{
	static final long serialVersionUID = 1L;	
	private String filename;
	private boolean encrypt;
	/**
	 * Used by the two-argument constructor; the three-argument one replaces it.
	 */
	private String password = "PLACEHOLDER_PASSWORD";

	public SimplePropertiesFile (String filename, boolean encrypt)
	{
		this.filename = filename;
		this.encrypt = encrypt;
	}

	public SimplePropertiesFile (String filename, boolean encrypt, String password)
	{
		this.filename = filename;
		this.encrypt = encrypt;
		this.password = password;
	}
	
	/**
	 * Returns false on a missing file, an I/O error or a crypto setup failure. Unchecked
	 * exceptions are not caught. Keys already in the map that the file lacks stay; keys present in
	 * both are overwritten.
	 */
	public boolean load()
	{
		boolean exception = false;
		FileInputStream fis = null;
		
		try 
		{
			fis = new FileInputStream(filename);
			
			if (encrypt)
			{
				// Crypto setup failures surface as the checked exceptions caught below.
				EncryptedPropertiesFile file = new EncryptedPropertiesFile(this.password);
				file.loadStream(fis);
				
				Enumeration<?> propertyNames = file.propertyNames();
				
				while (propertyNames.hasMoreElements())
				{
					Object key = propertyNames.nextElement();
					Object value = file.get(key);
					this.put(key, value);
				}
				
				fis.close();
			
				file = null;
			}
			else
			{
				// This is the inherited Properties.load(InputStream), not a recursive call to the
				// no-argument load.
				this.load(fis);
				// The stream is closed again in finally; a second close on a FileInputStream has
				// no effect.
				fis.close();
			}
		}
		catch (InvalidKeyException e)
		{
			exception = true;
		} 
		catch (InvalidKeySpecException e)
		{
			exception = true;
		} 
		catch (NoSuchAlgorithmException e)
		{
			exception = true;
		} 
		catch (NoSuchPaddingException e)
		{
			exception = true;
		} 
		catch (FileNotFoundException e)
		{
			// Must come before the IOException catch because it is a subclass; the reverse order
			// does not compile.
			exception = true;
		} 
		catch (InvalidAlgorithmParameterException e)
		{
			exception = true;
		} 
		catch (IOException e)
		{
			exception = true;
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close(); } catch (IOException e) { }
			}
		}

		return (!exception);
	}

	/**
	 * Opening the FileOutputStream truncates the file, so a failure part way through can leave it
	 * empty or partial.
	 */
	public boolean store()
	{
		boolean exception = false;
		FileOutputStream fos = null;
		
		try 
		{
			fos = new FileOutputStream(filename);
			
			if (encrypt)
			{
				EncryptedPropertiesFile file = new EncryptedPropertiesFile(this.password);

				Enumeration<?> propertyNames = this.propertyNames();
				
				while (propertyNames.hasMoreElements())
				{
					Object key = propertyNames.nextElement();
					Object value = this.get(key);
					file.put(key, value);
				}
		
				file.storeStream(fos, null);
				fos.close();
				
				file = null;				
			}
			else
			{
				// Inherited Properties.store with no comment text. It still writes a timestamp
				// comment line before the entries.
				this.store(fos, null);
				fos.close();
			}
		} 
		catch (InvalidKeyException e) 
		{
			exception = true;
		} 
		catch (InvalidKeySpecException e) 
		{
			exception = true;
		} 
		catch (NoSuchAlgorithmException e) 
		{
			exception = true;
		} 
		catch (NoSuchPaddingException e) 
		{
			exception = true;
		} 
		catch (InvalidAlgorithmParameterException e) 
		{
			exception = true;
		} 
		catch (IOException e) 
		{
			exception = true;
		}
		finally
		{
			if (fos != null)
			{
				try { fos.close(); } catch (IOException e) { }
			}
		}

		return (!exception);
	}

	/**
	 * Writes "begin", line0..line9 (e.g. "line3" → "value3") and "end", stores them, then reads
	 * them back. Only the ten line keys are compared; begin and end are only printed.
	 */
	private boolean runTest1()
	{
		this.setProperty("begin", "mark the beginning of the file");
		
		for (int i = 0; i < 10; ++i)
		{
			String key = "line" + Integer.toString(i);
			String value = "value" + Integer.toString(i);
			this.setProperty(key, value);
		}

		this.setProperty("end", "mark the end of the file");
	
		if (!this.store())
		{
			return(false);
		}
		
		// A fresh instance, so the check reads from the file and not from this map.
		SimplePropertiesFile in = new SimplePropertiesFile(this.filename, this.encrypt, this.password);
		
		if (in.load())
		{
			System.out.println("test1: mark the beginnig of the file: " + in.getProperty("begin"));
			
			for (int i = 0; i < 10; ++i)
			{
				String key = "line" + Integer.toString(i);
				String value = "value" + Integer.toString(i);
			
				System.out.println("test1: key: " + key + " value: " + in.getProperty(key) + " should be: " + value);
				
				if (!(value.equals(in.getProperty(key))))
					return(false);
			}
			
			System.out.println("test1: mark the end of the file: " + in.getProperty("end"));
			
			return(true);			
		}
		else
		{
			return(false);
		}
	}
	
	/**
	 * Needs the file written by runTest1. It checks line0..line9, adds line_20..line_29 ("line_2"
	 * + "0" gives "line_20" → "value_20") with begin_2 and end_2, stores, and confirms that both
	 * sets survive a reload.
	 */
	private boolean runTest2()
	{
		if (!this.load())
		{
			return(false);
		}
		
		System.out.println("test2: begin: " + this.getProperty("begin"));
		
		for (int i = 0; i < 10; ++i)
		{
			String key = "line" + Integer.toString(i);
			String value = "value" + Integer.toString(i);
		
			System.out.println("test2: key: " + key + " value: " + this.getProperty(key) + " should be: " + value);
			
			if (!(value.equals(this.getProperty(key))))
				return(false);
		}
		
		System.out.println("test2: end: " + this.getProperty("end"));
		
		this.setProperty("begin_2", "mark the beginning of the file");
		
		for (int i = 0; i < 10; ++i)
		{
			String key = "line_2" + Integer.toString(i);
			String value = "value_2" + Integer.toString(i);
			this.setProperty(key, value);
		}

		this.setProperty("end_2", "mark the end of the file");
	
		if (!this.store())
		{
			return(false);
		}
		
		SimplePropertiesFile in = new SimplePropertiesFile(this.filename, this.encrypt, this.password);
		
		if (in.load())
		{
			System.out.println("test2: begin: " + in.getProperty("begin"));
			
			for (int i = 0; i < 10; ++i)
			{
				String key = "line" + Integer.toString(i);
				String value = "value" + Integer.toString(i);
			
				System.out.println("test2: key: " + key + " value: " + in.getProperty(key) + " should be: " + value);
				
				if (!(value.equals(in.getProperty(key))))
					return(false);
			}
			
			System.out.println("test2: end: " + in.getProperty("end"));
			
			System.out.println("test2: begin_2: " + in.getProperty("begin_2"));
			
			for (int i = 0; i < 10; ++i)
			{
				String key = "line_2" + Integer.toString(i);
				String value = "value_2" + Integer.toString(i);
			
				System.out.println("test2: key: " + key + " value: " + in.getProperty(key) + " should be: " + value);
				
				if (!(value.equals(in.getProperty(key))))
					return(false);
			}
			
			System.out.println("test2: end_2: " + in.getProperty("end_2"));
			
			return(true);			
		}
		else
		{
			return(false);
		}
	}
	
	public static void main(String[] args)
	{
		// Relative to the working directory. If the config directory does not exist, store fails
		// and both tests report failed.
		String filename = "config/encrypted_properties_test_file.sav";
		boolean encrypt = true;
		
		// TEST 1
		SimplePropertiesFile test1 = new SimplePropertiesFile(filename, encrypt, "testuser");
		
		if (test1.runTest1())
			System.out.println("passed");
		else
			System.out.println("failed");
		
		// TEST 2
		SimplePropertiesFile test2 = new SimplePropertiesFile(filename, encrypt, "testuser");
		
		if (test2.runTest2())
			System.out.println("passed");
		else
			System.out.println("failed");
	}	
}
