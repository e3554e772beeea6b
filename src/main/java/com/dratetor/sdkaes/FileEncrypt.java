package com.dratetor.sdkaes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The file cipher of bundle packages (.pkg): a package is decrypted with the pkg cipher of
 * PkgEncrypt under the pkg key, and file bytes are read and written for it.
 */
public class FileEncrypt {

    /**
     * The key is encoded as UTF-8 before use. Changing it leaves packages made under the old key
     * undecryptable.
     */
    private static final String KEY = "YOUR_PKG_KEY";

    /**
     * pkg 解密指定的文件
     */
    public static void decryptFile(String I, String O) {
        byte[] data = fileToByteArray(I);
        // An unreadable input is reported and the call returns, leaving the output file untouched.
        if (null == data) {
            System.out.println("file convert failure");
            return;
        }
        byte[] result = PkgEncrypt.simpleDecrypt(data, KEY.getBytes(StandardCharsets.UTF_8));
        // If the cipher returns null, nothing is written, because byteArrayToFile returns early on
        // null data.
        byteArrayToFile(result, O);
    }

    public static void decryptFile(File I, File O) {
        decryptFile(I.getAbsolutePath(), O.getAbsolutePath());
    }

    /**
     * 读取文件内容，失败时返回 null
     */
    public static byte[] fileToByteArray(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入文件内容
     */
    public static void byteArrayToFile(byte[] data, String path) {
        if (null == data) {
            return;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // With the 8192-byte buffer, read returns -1 only at end of stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
