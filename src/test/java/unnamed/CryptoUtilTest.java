/*
 * Round-trips each CryptoUtil helper: Base64 in default and URL-safe flavours, hex, MD5, DES, and
 * AES. The AES CBC decryption is also checked against ciphertext produced by the platform's
 * standard JCE cipher.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

	private static final byte[] DATA = "流量回流 data 123".getBytes(StandardCharsets.UTF_8);
	/**
	 * Sixteen ASCII bytes, so an AES-128 key.
	 */
	private static final byte[] AES_KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

	@Test
	public void encodingsRoundTrip() throws Exception {
		assertArrayEquals(DATA, CryptoUtil.decodeBase64(CryptoUtil.encodeBase64(DATA)));
		assertArrayEquals(DATA, CryptoUtil.decodeBase64(CryptoUtil.encodeBase64(DATA, Base64.URL_SAFE), Base64.URL_SAFE));

		assertEquals("D41D8CD98F00B204E9800998ECF8427E", CryptoUtil.toHex(CryptoUtil.md5("")));
		assertArrayEquals(DATA, CryptoUtil.hexToBytes(CryptoUtil.toHex(DATA)));

		// The DES key is given as an 8-character string, matching DES's 8-byte key.
		assertArrayEquals(DATA, CryptoUtil.desDecrypt(CryptoUtil.desEncrypt(DATA, "k3y-8ch!"), "k3y-8ch!"));

		assertArrayEquals(DATA, CryptoUtil.aesDecrypt(CryptoUtil.aesEncrypt(DATA, AES_KEY), AES_KEY, null, null));
		String text = "回流 text";
		// aesDecryptToString takes the Base64 text of the ciphertext, not raw bytes, and returns
		// the UTF-8 string.
		String encrypted = CryptoUtil.encodeBase64(CryptoUtil.aesEncrypt(text.getBytes(StandardCharsets.UTF_8), AES_KEY));
		assertEquals(text, CryptoUtil.aesDecryptToString(encrypted, AES_KEY));

		byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
		// The ciphertext comes from the standard cipher, not from CryptoUtil, so a pass shows
		// aesCbcDecrypt, given the IV first, reads ordinary CBC/PKCS5 output.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(iv));
		assertArrayEquals(DATA, CryptoUtil.aesCbcDecrypt(iv, AES_KEY, cipher.doFinal(DATA)));
	}
}
