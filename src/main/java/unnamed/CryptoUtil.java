/*
 * Static conversions between byte arrays, hex and Base64 text, plus MD5 hashing and DES and AES
 * encryption and decryption. Most methods report failure by returning null, or "" for the
 * encoders, and print the exception instead of throwing it; aesDecryptToString chains Base64
 * decoding, AES/ECB decryption and trimming of trailing bytes.
 */
package unnamed;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 一些常用的加密解密以及编码转换。
 * Bytes   -字节数组
 * Str     -字符串（UTF-8编码）
 * Hex     -十六进制编码字符串
 * Base64  -Base64编码字符串
 */
public class CryptoUtil { 
	
	/**
	 * MD5散列。
	 */
	public static byte[] md5(String data) {
		// Returns the 16-byte digest of the UTF-8 text, or null for null input.
		byte[] val = null;
		if(data!=null) {
			try{
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(data.getBytes("UTF-8"));
				val = md.digest();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		return val;
	}

	/**
	 * Base64编码，标准。
	 */
	public static String encodeBase64(byte[] data, int... flags) {
		if(data!=null && data.length!=0) {
			// NO_WRAP by default, so no line breaks are inserted; only the first flag is used.
			final int flag = flags.length>0? flags[0]: Base64.NO_WRAP;
			return Base64.encodeToString(data, flag);
		}
		return "";
	}

	/**
	 * Base64解码。
	 */
	public static byte[] decodeBase64(String data, int... flags) {
		if(data!=null && data.length()!=0) {
			final int flag = flags.length>0? flags[0]: Base64.NO_WRAP;
			// Malformed input makes Base64.decode throw IllegalArgumentException, which is not
			// caught here.
			return Base64.decode(data, flag);
		}
		return null;
	}
	
	/**
	 * Des加密。
	 */
	public static byte[] desEncrypt(byte[] src, String strKey) {
		byte[] result = null;
		if(src!=null && strKey!=null) {
			try{
				// The key must be exactly 8 characters; any other length returns null without
				// error. strKey.getBytes() uses the platform default charset.
				if(strKey.length()==8) {
					KeySpec desKS = new DESKeySpec(strKey.getBytes());
					SecretKey secKey = SecretKeyFactory.getInstance("DES").generateSecret(desKS);
					// No mode or padding is named, so the provider's defaults apply; desDecrypt
					// uses the same name, so the two round-trip.
					Cipher ci = Cipher.getInstance("DES");
					ci.init(Cipher.ENCRYPT_MODE, secKey);
					result = ci.doFinal(src);
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Des解密。
	 */
	public static byte[] desDecrypt(byte[] data, String strKey) {
		byte[] result = null;
		try{
			// DES works on 8-byte blocks.
			if(data!=null && data.length!=0 && (data.length%8==0)) {
				if(strKey!=null && strKey.length()==8) {
					KeySpec desKS = new DESKeySpec(strKey.getBytes());
					SecretKey secKey = SecretKeyFactory.getInstance("DES").generateSecret(desKS);
					Cipher ci = Cipher.getInstance("DES");
					ci.init(Cipher.DECRYPT_MODE, secKey);
					result = ci.doFinal(data);
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 字节数组转换为十六进制字符串(大写)。
	 */
	public static String toHex(byte[] data) {
		if(data!=null && data.length!=0) {
			final StringBuilder sb = new StringBuilder();
			for(int i=0; i<data.length; i++) {
				sb.append(byteToHex(data[i]));
			}
			return sb.toString();
		}
		return "";
	}

	public static String byteToHex(byte b) {
		// Masking with 0xFF turns the signed byte into 0..255, so -1 gives "ff" rather than a
		// negative value; single digits get a leading zero, e.g. 10 gives "a", then "0A".
		String result = Integer.toHexString(b & 0xFF/* 0X00FF */);
		if (result.length() == 1) {
			result = '0' + result;
		}
		return result.toUpperCase();
	}
	
	/**
	 * 十六进制字符串转换为字节数组。
	 */
	public static byte[] hexToBytes(String val) {
		byte[] b = null;
		try {
			// Odd length or a non-hex pair (NumberFormatException) gives null; "" gives an empty
			// array; "0AFF" gives {10, -1}.
			if(val!=null && (val.length() % 2)==0) {
				b = new byte[val.length() / 2];
				for (int i=0, j=0; i<val.length(); i+=2, j++) {
					b[j] = (byte) Integer.parseInt(val.substring(i, (i + 2)), 16);
				}
			}
		} catch (Throwable e) {
			b = null;
		}
		return b;
	}

	/**
	 * AES 加密。
	 * @param transformation default="AES/ECB/PKCS5Padding"
	 */
	public static byte[] aesEncrypt(byte[] content, byte[] key, String transformation) {
		// AES needs a 16, 24 or 32 byte key; a wrong length fails in init, is caught, and returns
		// null.
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		final String trans = transformation!=null? transformation: "AES/ECB/PKCS5Padding";
		byte[] result = null;
		try {
			Cipher cipher = Cipher.getInstance(trans);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			result = cipher.doFinal(content);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * AES 解密。
	 * @param transformation default="AES/ECB/PKCS5Padding"
	 */
	public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv, String transformation) {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec ivSpec = null;
		if(iv!=null) {
			ivSpec = new IvParameterSpec(iv);
		}
		try {
			Cipher cipher = Cipher.getInstance(transformation!=null? transformation: "AES/ECB/PKCS5Padding");
			// An IV is passed only when given, since CBC decryption needs one and ECB rejects one.
			if (ivSpec!=null) {
				cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
			} else {
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			}
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * AES 加密。
	 */
	public static byte[] aesEncrypt(byte[] content, byte[] key) {
		return aesEncrypt(content, key, "AES/ECB/PKCS5Padding");
	}
	
	/**
	 * AES解密。
	 */
    public static byte[] aesCbcDecrypt(byte[] ivBytes, byte[] keyBytes, byte[] encryptedData) {
		// Reorders the arguments into aesDecrypt's order: data, key, IV.
		return aesDecrypt(encryptedData, keyBytes, ivBytes, "AES/CBC/PKCS7Padding");
    }
    
    /**
     * 对Base64编码过的字符串进行AES解密。
     */
    public static String aesDecryptToString(String encryptString, byte[] key) {
    	String decryptStr = null;
    	byte[] padContent = aesDecrypt(Base64.decode(encryptString, Base64.CRLF), key, null, "AES/ECB/PKCS5Padding");
    	if(padContent!=null) {
    		int k = padContent.length-1;
    		while(k>=0 && padContent[k]==16) k--;
    		decryptStr = new String(padContent, 0, k+1);
    	}
    	return decryptStr;
    }
}
