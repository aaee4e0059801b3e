package com.cyredex.www.commons.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密工具类
 *
 */
public class DesUtils {

	private Cipher encryptCipher;

	/**
	 * @param key
	 * 			密钥，至少8个字符
	 * @throws Exception
	 */
	public DesUtils(String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
	}

	/**
	 * 加密字符串
	 * @param str
	 * 			明文
	 * @return Base64编码的密文
	 * @throws Exception
	 */
	public String encrypt(String str) throws Exception {
		return Base64.getEncoder().encodeToString(encryptCipher.doFinal(str.getBytes("UTF-8")));
	}
}
