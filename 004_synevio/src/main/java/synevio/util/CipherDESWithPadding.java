/*
 * Turns a password string into a DES key and keeps two ciphers in ECB mode with PKCS5 padding, one
 * set to encrypt and one to decrypt. The getters hand out these same Cipher objects on every call,
 * so callers share their state.
 */
package synevio.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherDESWithPadding 
{
	private Cipher encrypt_cipher = null;
	private Cipher decrypt_cipher = null;
	
	public CipherDESWithPadding (String password) 
		 throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException
	{
		// DESKeySpec uses the first 8 bytes and throws InvalidKeyException when fewer are given.
		// getBytes uses the platform default charset, so non-ASCII passwords can give different
		// keys on different platforms.
		DESKeySpec desKeySpec = new DESKeySpec(password.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(desKeySpec);
		
		encrypt_cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decrypt_cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		
		encrypt_cipher.init(Cipher.ENCRYPT_MODE, key);
		decrypt_cipher.init(Cipher.DECRYPT_MODE, key);
	}
	
	public Cipher getEncryptor ()
	{
		return (this.encrypt_cipher);
	}
	
	public Cipher getDecryptor ()
	{
		return (this.decrypt_cipher);
	}
	
}
