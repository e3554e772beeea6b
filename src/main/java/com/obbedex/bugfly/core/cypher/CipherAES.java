package com.obbedex.bugfly.core.cypher;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the transformation and key the caller sets (the upload uses AES/GCM/NoPadding and the
 * session key). encrypt puts a fresh random 12-byte IV before the cipher text, with a 128-bit tag;
 * decrypt takes the IV from the front again.
 */
public class CipherAES {

    /**
     * 12 bytes is the standard GCM nonce size. decrypt takes exactly this many bytes from the
     * front.
     */
    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private final SecureRandom mRandom = new SecureRandom();

    private String mTransformation;

    private byte[] mKey;

    public CipherAES setTransformation(String transformation) {
        mTransformation = transformation;
        return this;
    }

    public CipherAES setKey(byte[] key) {
        mKey = key;
        return this;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // Every call gets a new IV, because GCM must never reuse an IV under the same key.
        mRandom.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(mTransformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(data);
        // The output is the IV, then the cipher text with the tag at its end. For example, 100
        // input bytes give 12 + 100 + 16 = 128 bytes.
        return ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array();
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(mTransformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mKey, "AES"), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        // A wrong key or a changed byte makes doFinal throw AEADBadTagException, and no partial
        // data is returned.
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

}
