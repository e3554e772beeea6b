/*
 * Provides key material and RSA wrapping: createAESKey makes a random 16-byte key, and the RSA
 * helpers parse an X.509-encoded public key and run PKCS#1 v1.5 RSA in encrypt or decrypt mode.
 * Errors are logged and become a fallback or a null result.
 */
package com.obbedex.bugfly.util;

import com.obbedex.bugfly.log.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SecurityToolkit {
	public static byte[] createAESKey() {
		byte[] key = new byte[16];
		
		DataInputStream dis = null;
		try {
			File inputFile = new File("/dev/urandom");
			dis = new DataInputStream(new FileInputStream(inputFile));
			dis.readFully(key);
		}catch(Throwable e) {
			Logger.w(e);
			SecureRandom sr = new SecureRandom();
			sr.nextBytes(key);
		}finally {
			Toolkit.closeQuietly(dis);
		}
		return key;
	}
	
	public static byte[] encryptByRsa(byte[] data, byte[] publicKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKey);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			PublicKey publickey = kf.generatePublic(publicKeySpec);
			cipher.init(Cipher.ENCRYPT_MODE, publickey);
			
			// PKCS#1 padding caps input at the key length minus 11 bytes, e.g. 245 bytes for a
			// 2048-bit key, ample for a 16-byte AES key.
			return cipher.doFinal(data);
		}catch(Throwable e) {
			Logger.w(e);
			return null;
		}
	}

	public static byte[] decryptByRsa(byte[] data, byte[] publicKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKey);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			PublicKey publicKeyObj = kf.generatePublic(publicKeySpec);

			cipher.init(Cipher.DECRYPT_MODE, publicKeyObj);

			return cipher.doFinal(data);
		} catch (Throwable e) {
			Logger.w(e);
			return null;
		}
	}
}
