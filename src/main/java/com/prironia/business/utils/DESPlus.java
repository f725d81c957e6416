/*
 * Encrypts strings with DES in ECB mode with PKCS5 padding; the Cipher is set up once in the
 * constructor and reused by each encrypt call.
 */
package com.prironia.business.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密：密钥由关键字的前 8 个字节构成（不足补 0），密文以十六进制文本返回
 */
public class DESPlus {
	private Cipher encryptCipher;

	public DESPlus(String keyWord) throws Exception {
		// Example: a 12-byte keyword keeps bytes 0 to 7, and a 5-byte one gets 3 zero bytes
		// appended.
		byte[] key = Arrays.copyOf(keyWord.getBytes(StandardCharsets.UTF_8), 8);
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
	}

	public String encrypt(String text) throws Exception {
		// Padding always adds 1 to 8 bytes, so 5 bytes of text give 8 bytes out and 8 bytes give
		// 16; doFinal also readies the Cipher for the next call.
		byte[] bytes = encryptCipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Masking gives 0 to 255, so each byte becomes exactly two lowercase digits and the
			// text is twice the ciphertext length.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
