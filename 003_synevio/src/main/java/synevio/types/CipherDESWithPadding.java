/*
 * Same construction as CipherDES, except that the key factory is looked up by STRINGS[1] while
 * both ciphers use the transformation STRINGS[0]; the constructor derives one SecretKey from the
 * key string and initialises an encrypting and a decrypting Cipher with it.
 */
package synevio.types;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherDESWithPadding {

	private Cipher encrypt_cipher = null;
	private Cipher decrypt_cipher = null;

	private static final String[] STRINGS = { "", "" };
	
	CipherDESWithPadding(String key) throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, 
		NoSuchPaddingException, InvalidAlgorithmParameterException {
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(STRINGS[1]);
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

		// Two instances are needed because each Cipher is initialised in a single mode; both share
		// the same secret key.
		encrypt_cipher = Cipher.getInstance(STRINGS[0]);
		decrypt_cipher = Cipher.getInstance(STRINGS[0]);

		encrypt_cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decrypt_cipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	public Cipher getEncryptor() { return encrypt_cipher; }
	public Cipher getDecryptor() { return decrypt_cipher; }
}
