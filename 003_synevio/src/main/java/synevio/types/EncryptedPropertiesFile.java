/*
 * Keeps a Properties table whose text or XML form is read and written through a DES cipher with
 * padding, keyed by a password fixed at construction. Each load or store path wraps the caller's
 * stream in a CipherInputStream or CipherOutputStream built from one lazily created
 * CipherDESWithPadding, then hands it to the matching Properties method. Filename overloads open
 * and close the file around the stream methods. The inherited stream overrides route through the
 * same code while absorbing cipher setup exceptions. Literal text comes from a table decoded once
 * in the static initializer, and main runs two round-trip checks on one file in sequence.
 */
package synevio.types;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import synevio.util.CipherDESWithPadding;

/**
 * Entries live in the inherited table, so setProperty and getProperty work as usual; only the
 * stored form is enciphered.
 */
public class EncryptedPropertiesFile extends Properties {
	
	/**
	 * Holds 26 decoded literals at indexes 0 to 25, all filled by the static block before any
	 * constructor can read strings[18].
	 */
	private static final String[] strings;
	
	static {
		String[] stringsArray = new String[26];
		int i = 0;
		// j starts at -1, so the first pass takes the default branch and stores into index 0; each
		// case then sets i to the next slot and j to the next case.
		int j = -1;
		String s = "";
		String[] array = stringsArray;
		decode:
		while (true) {
			char[] charArray = s.toCharArray();
			int l = charArray.length;
			int k = 0;
			// each character is XORed with a key cycling through five values
			while (l > k) {
				// The key depends on k modulo 5: 0 gives 124, 1 gives 63, 2 gives 31, 3 gives 29
				// and 4 gives 15; for k = 7, 7 % 5 is 2, so that char is XORed with 31.
				charArray[k] = (char) (charArray[k] ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 15 : 29 : 31 : 63 : 124));
				k += 1;
			}
			// Interning makes equal decoded texts share one String instance.
			String value = new String(charArray).intern();
			switch (j) {
				case 0:
					array[i] = value;
					array = stringsArray;
					i = 2;
					j = 1;
					s = "";
					break;
				case 1:
					array[i] = value;
					array = stringsArray;
					i = 3;
					j = 2;
					s = "";
					break;
				case 2:
					array[i] = value;
					array = stringsArray;
					i = 4;
					j = 3;
					s = "";
					break;
				case 3:
					array[i] = value;
					array = stringsArray;
					i = 5;
					j = 4;
					s = "";
					break;
				case 4:
					array[i] = value;
					array = stringsArray;
					i = 6;
					j = 5;
					s = "";
					break;
				case 5:
					array[i] = value;
					array = stringsArray;
					i = 7;
					j = 6;
					s = "";
					break;
				case 6:
					array[i] = value;
					array = stringsArray;
					i = 8;
					j = 7;
					s = "";
					break;
				case 7:
					array[i] = value;
					array = stringsArray;
					i = 9;
					j = 8;
					s = "";
					break;
				case 8:
					array[i] = value;
					array = stringsArray;
					i = 10;
					j = 9;
					s = "";
					break;
				case 9:
					array[i] = value;
					array = stringsArray;
					i = 11;
					j = 10;
					s = "";
					break;
				case 10:
					array[i] = value;
					array = stringsArray;
					i = 12;
					j = 11;
					s = "";
					break;
				case 11:
					array[i] = value;
					array = stringsArray;
					i = 13;
					j = 12;
					s = "";
					break;
				case 12:
					array[i] = value;
					array = stringsArray;
					i = 14;
					j = 13;
					s = "";
					break;
				case 13:
					array[i] = value;
					array = stringsArray;
					i = 15;
					j = 14;
					s = "";
					break;
				case 14:
					array[i] = value;
					array = stringsArray;
					i = 16;
					j = 15;
					s = "";
					break;
				case 15:
					array[i] = value;
					array = stringsArray;
					i = 17;
					j = 16;
					s = "";
					break;
				case 16:
					array[i] = value;
					array = stringsArray;
					i = 18;
					j = 17;
					s = "";
					break;
				case 17:
					array[i] = value;
					array = stringsArray;
					i = 19;
					j = 18;
					s = "";
					break;
				case 18:
					array[i] = value;
					array = stringsArray;
					i = 20;
					j = 19;
					s = "";
					break;
				case 19:
					array[i] = value;
					array = stringsArray;
					i = 21;
					j = 20;
					s = "";
					break;
				case 20:
					array[i] = value;
					array = stringsArray;
					i = 22;
					j = 21;
					s = "";
					break;
				case 21:
					array[i] = value;
					array = stringsArray;
					i = 23;
					j = 22;
					s = "";
					break;
				case 22:
					array[i] = value;
					array = stringsArray;
					i = 24;
					j = 23;
					s = "";
					break;
				case 23:
					array[i] = value;
					array = stringsArray;
					i = 25;
					j = 24;
					s = "";
					break;
				case 24:
					array[i] = value;
					strings = stringsArray;
					break decode;
				default:
					array[i] = value;
					array = stringsArray;
					i = 1;
					j = 0;
					s = "";
					break;
			}
		}
	}
	
	static final long serialVersionUID = 1L;
	/**
	 * Created on first use by either get...Cipher method and reused for every later load and store
	 * on this instance; since password has no setter, the key never changes after that.
	 */
	private CipherDESWithPadding cipher = null;
	/**
	 * Default for the no-argument constructor; the other constructor replaces it before any cipher
	 * exists.
	 */
	private String password = strings[18];

	public EncryptedPropertiesFile () {}
	
	public EncryptedPropertiesFile (String password) {this.password = password;}
	
	/**
	 * Builds the shared cipher from password if needed and returns its decryptor. If the
	 * constructor throws, cipher stays null, so the next call tries again.
	 */
	public Cipher getDecryptorCipher() throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		try {
			if (cipher == null) {
				cipher = new CipherDESWithPadding(password);
			}
		} catch (InvalidKeyException e) {
			throw e;
		}
		
		return cipher.getDecryptor();
	}
	
	/**
	 * Same lazy setup as getDecryptorCipher, so whichever is called first creates the one cipher
	 * both share; this returns its encryptor side.
	 */
	public Cipher getEncryptorCipher() throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		try {
			if (cipher == null) {
				cipher = new CipherDESWithPadding(password);
			}
		} catch (InvalidKeyException e) {
			throw e;
		}
		
		return cipher.getEncryptor();
		
	}

	/**
	 * Decrypts while Properties.load parses; load leaves the stream open, so closing it is the
	 * caller's duty, as the filename overload does.
	 */
	public void loadStream (InputStream is) throws IOException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		CipherInputStream cis = new CipherInputStream(is, getDecryptorCipher());
		
		super.load(cis);
	}
	
	/**
	 * Same as loadStream, but parses the decrypted bytes as the XML properties format.
	 */
	public void loadFromXMLStream (InputStream is) throws IOException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		CipherInputStream cis = new CipherInputStream(is, getDecryptorCipher());
		
		super.loadFromXML(cis);
	}
	
	public void storeStream (OutputStream os, String comments) throws IOException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		CipherOutputStream cos = new CipherOutputStream(os, getEncryptorCipher());
		
		super.store(cos, comments);
		
		// Closing the cipher stream runs the cipher's final step, which writes the last padded
		// block; without it the stored data would be cut short. The close also closes os.
		cos.flush();
		cos.close();
	}
	
	public void storeToXMLStream (OutputStream os, String comments) throws IOException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		// XML counterpart of storeStream, with the same need to close cos so the final block is
		// written.
		CipherOutputStream cos = new CipherOutputStream(os, getEncryptorCipher());
		
		super.storeToXML(cos, comments);
		
		cos.flush();
		cos.close();
	}
	
	/**
	 * Opens the file, decrypts and merges its entries into this table, and closes the file in
	 * finally even when decryption or parsing fails. Existing entries stay unless the file holds
	 * the same key.
	 */
	public void load (String filename) throws IOException, FileNotFoundException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		FileInputStream fis = new FileInputStream(filename);
		try {
			loadStream(fis);
		} finally {
			fis.close();
		}
	}

	/**
	 * Writes with no comment line; storeStream already closes fos through the cipher stream, and
	 * the close in finally covers the path where storeStream throws first.
	 */
	public void store (String filename) throws IOException, FileNotFoundException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		FileOutputStream fos = new FileOutputStream(filename);
		try {
			storeStream(fos, null);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * Same as store(String), but passes comments through to the Properties header.
	 */
	public void store (String filename, String comments) throws IOException, FileNotFoundException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		FileOutputStream fos = new FileOutputStream(filename);
		try {
			storeStream(fos, comments);
		} finally {
			fos.close();
		}
	}

	/**
	 * Overrides the inherited method so plain Properties callers also get decryption; only
	 * IOException from reading or parsing reaches the caller.
	 */
	@Override
	public void load(InputStream is)
			throws IOException{
		// default load; cipher setup errors are ignored
		
		try {
			loadStream(is);
		} catch (InvalidKeyException e) {
		} catch (InvalidKeySpecException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
	}

	/**
	 * XML counterpart of load(InputStream); InvalidPropertiesFormatException is an IOException, so
	 * it still propagates.
	 */
	@Override
	public void loadFromXML(InputStream is) throws IOException,
			InvalidPropertiesFormatException {
		// default load; cipher setup errors are ignored
		
		try {
			loadFromXMLStream(is);
		} catch (InvalidKeyException e) {
		} catch (InvalidKeySpecException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
		
	}

	/**
	 * Routes the inherited store through encryption; os is closed afterwards by storeStream.
	 */
	@Override
	public void store(OutputStream os, String comments) throws IOException {
		// default store; cipher setup errors are ignored
		
		try {
			storeStream(os, comments);
		} catch (InvalidKeyException e) {
		} catch (InvalidKeySpecException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
	}
	
	/**
	 * Comment-less overload that Properties does not declare, so it is reachable only through this
	 * type.
	 */
	public void store(OutputStream os) throws IOException {
		// default store; cipher setup errors are ignored
		
		try {
			storeStream(os, null);
		} catch (InvalidKeyException e) {
		} catch (InvalidKeySpecException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
	}

	/**
	 * Routes the inherited XML store through storeToXMLStream, which closes os.
	 */
	@Override
	public void storeToXML(OutputStream os, String comments) throws IOException {
		// default store; cipher setup errors are ignored
		
		try {
			storeToXMLStream(os, comments);
		} catch (InvalidKeyException e) {
		} catch (InvalidKeySpecException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
		
	}
	
	/**
	 * Fills this instance with one entry under strings[5], ten numbered pairs (for i = 3, key
	 * strings[1]+"3" maps to strings[9]+"3") and one under strings[3]. It then stores them and
	 * reloads into a fresh instance with the same password. It returns false on the first
	 * exception or mismatched numbered value; the two single entries are only printed.
	 */
	private boolean runTest1(String filename) {
		// store, then load with a new instance and compare
		
		this.setProperty(strings[5], strings[16]);
		for (int i = 0; i < 10; i++) {
			this.setProperty(strings[1] + Integer.toString(i), strings[9] + Integer.toString(i));
		}
		
		this.setProperty(strings[3], strings[4]);
		
		try {
			this.store(filename, strings[8]);
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
			return false;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		} catch (InvalidKeySpecException e1) {
			e1.printStackTrace();
			return false;
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return false;
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
			return false;
		} catch (InvalidAlgorithmParameterException e1) {
			e1.printStackTrace();
			return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		
		// A separate instance builds its own cipher, so the check shows the file decrypts from the
		// password alone, not from state left in this object.
		EncryptedPropertiesFile ePropertiesFile = new EncryptedPropertiesFile(password);
		
		try {
			ePropertiesFile.load(filename);
			
			System.out.println(strings[23] + ePropertiesFile.getProperty(strings[5]));
			
			// check some other properties
			for (int i = 0; i < 10; i++) {
				String key = strings[1] + Integer.toString(i);
				String value = strings[9] + Integer.toString(i);
				
				System.out.println(strings[24] + key + strings[7] + ePropertiesFile.getProperty(key) + strings[17] + value);
				
				// Stops at the first numbered key whose reloaded value differs, including a
				// missing key, since getProperty then returns null and equals fails.
				if (value.equals(ePropertiesFile.getProperty(key))) continue;
				return false;
			}
			
			System.out.println(strings[25] + ePropertiesFile.getProperty(strings[3]));
			
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			return false;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Expects filename to hold the entries runTest1 wrote, as main arranges. It loads them into
	 * this instance and checks the ten numbered pairs. It then adds a second set, keyed
	 * strings[6]+i with values strings[0]+i, plus two single entries. Finally it rewrites the file
	 * and verifies both sets in a fresh instance.
	 */
	private boolean runTest2(String filename) {
		// load, add properties, store, then load with a new instance and compare
		
		try {
			this.load(filename);
			
			System.out.println(strings[14] + this.getProperty(strings[5]));
			
			// check some other properties
			for (int i = 0; i < 10; i++) {
				String key = strings[1] + Integer.toString(i);
				String value = strings[9] + Integer.toString(i);
				
				System.out.println(strings[10] + key + strings[7] + this.getProperty(key) + strings[17] + value);
				
				if (value.equals(this.getProperty(key))) continue;
				return false;
			}
			
			System.out.println(strings[15] + this.getProperty(strings[3]));
			
			this.setProperty(strings[11], strings[16]);
			
			// add some other properties
			for (int i = 0; i < 10; i++) {
				String key = strings[6] + Integer.toString(i);
				String value = strings[0] + Integer.toString(i);
				
				// Entries loaded from the file are still in this table, so the rewritten file
				// holds both the old and the new sets.
				this.setProperty(key, value);
			}
			
			this.setProperty(strings[12], strings[4]);
			
			try {
				// Nested so a store failure is caught apart from the outer load; both paths print
				// the trace and return false.
				this.store(filename, strings[8]);
			} catch (InvalidKeyException e1) {
				e1.printStackTrace();
				return false;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return false;
			} catch (InvalidKeySpecException e1) {
				e1.printStackTrace();
				return false;
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
				return false;
			} catch (NoSuchPaddingException e1) {
				e1.printStackTrace();
				return false;
			} catch (InvalidAlgorithmParameterException e1) {
				e1.printStackTrace();
				return false;
			} catch (IOException e1) {
				e1.printStackTrace();
				return false;
			}
			
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			return false;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		EncryptedPropertiesFile ePropertiesFile = new EncryptedPropertiesFile(password);
		
		try {
			ePropertiesFile.load(filename);
			
			System.out.println(strings[14] + ePropertiesFile.getProperty(strings[5]));
			
			// check some other properties
			for (int i = 0; i < 10; i++) {
				String key = strings[1] + Integer.toString(i);
				String value = strings[9] + Integer.toString(i);
				
				System.out.println(strings[10] + key + strings[7] + ePropertiesFile.getProperty(key) + strings[17] + value);
				
				if (value.equals(ePropertiesFile.getProperty(key))) continue;
				return false;
			}
			
			System.out.println(strings[15] + ePropertiesFile.getProperty(strings[3]));
			
			System.out.println(strings[13] + ePropertiesFile.getProperty(strings[11]));
			
			// Checks the second set; the loop above has already shown that the first set survived
			// the rewrite.
			for (int i = 0; i < 10; i++) {
				String key = strings[6] + Integer.toString(i);
				String value = strings[0] + Integer.toString(i);
				
				System.out.println(strings[10] + key + strings[7] + ePropertiesFile.getProperty(key) + strings[17] + value);
				
				if (value.equals(ePropertiesFile.getProperty(key))) continue;
				return false;
			}
			
			System.out.println(strings[2] + ePropertiesFile.getProperty(strings[12]));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			return false;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Both tests use one password and one file; runTest2 reads what runTest1 left, so their order
	 * matters. Each result prints strings[20] on success and strings[19] on failure.
	 */
	public static void main(String[] args) {
		EncryptedPropertiesFile epf1 = new EncryptedPropertiesFile(strings[22]);
		if (epf1.runTest1(strings[21])) {
			System.out.println(strings[20]);
		} else {
			System.out.println(strings[19]);
		}
		
		EncryptedPropertiesFile epf2 = new EncryptedPropertiesFile(strings[22]);
		if (epf2.runTest2(strings[21])) {
			System.out.println(strings[20]);
		} else {
			System.out.println(strings[19]);
		}
	}
}
