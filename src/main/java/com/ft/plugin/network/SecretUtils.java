/*
 * Decodes data under two schemes. pkgDecrypt reverses a byte-wise repeating-key XOR and reads the
 * result as UTF-8 text, while decryptForNewSDK subtracts key characters from string characters in
 * a cycle. fileToBytes loads a whole file into memory and returns null on any I/O failure.
 */
package com.ft.plugin.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SecretUtils {

    public static final String OLD_SECRET = "YOUR_OLD_SECRET";
    /**
     * pkg解密
     */
    public static String pkgDecrypt(byte[] encData, String key) {
        // getBytes() without a charset uses the platform default encoding, so a non-ASCII key may
        // give different key bytes than a UTF-8 encoder would.
        byte[] parstByte = decrypt(encData, key.getBytes());
        return getString(parstByte);
    }

    private static byte[] decrypt(byte[] bytes, byte[] bpasswd) {
        byte[] result = null;

        try {
            result = new byte[bytes.length];
            // Same block count and overlapping passes as PkgEncrypt.simpleDecrypt: byte k is XORed
            // with key byte (k + j) % key length, where j is the last pass whose range covers k.
            long l = bytes.length / bpasswd.length + (bytes.length % bpasswd.length == 0 ? 0 : 1);
            long j = 0L;
            while (j < l) {

                for(long k = j * l; (k < (j + 1L) * l * (long)bpasswd.length) && k < (long)bytes.length; ++k) {
                    result[(int)k] = (byte)(bytes[(int)k] ^ bpasswd[(int)((k + j) % (long)bpasswd.length)]);
                }

                ++j;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * 文件转换字节
     */
    private static byte[] fileToBytes(String path) {
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            // Copies in 1000-byte chunks until read returns -1 at end of file; the output buffer
            // grows as needed.
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String decryptForNewSDK(String content, String key) {
        StringBuilder build = new StringBuilder();
        int j = 0;
        for (int i = 0; i < content.length(); i++) {
            // Wraps the key index, which is the same as j = i % key length; an empty key reaches j
            // %= 0 and throws ArithmeticException when content is non-empty.
            if (j > key.length() - 1) {
                j %= key.length();
            }
            int origin = content.charAt(i);
            // Adding 65535 keeps the difference positive, and values above 65535 are folded back:
            // 'b' (98) with key 'a' (97) gives 98 + 65535 - 97 = 65536, which becomes 65536 %
            // 65535 = 1; 'a' with key 'b' gives 65534 and is kept.
            int after = ((origin + 65535) - key.charAt(j));
            if (after > 65535) {
                after = after % 65535;
            }
            build.append((char) after);
            ++j;
        }
        return build.toString();
    }
}
