/*
 * Command-line tool that reads a file, XORs its bytes with a repeating key and writes the result
 * to another file. main takes mode "e" or "d" first, then -i, -o and optional -k pairs. A -k value
 * replaces the static KEY before either file method reads it. encryptFile and decryptFile load the
 * bytes through FileEncrypt, run simpleEncrypt or simpleDecrypt with the UTF-8 bytes of KEY, and
 * write the output through FileEncrypt. Both transforms use the same loop and the same key index,
 * and XOR with the same key byte undoes itself.
 */
package com.dratetor.sdkaes;

import java.nio.charset.StandardCharsets;

public class PkgEncrypt {

    /**
     * Not final, so a -k argument can replace it; the file methods read it only after argument
     * parsing has finished.
     */
    private static String KEY = "YOUR_PKG_KEY";

    public static void main(String[] args) {
        if (args == null || args.length == 0) {
            printCmd();
            return;
        }
        String type = args[0];
        boolean encrypt = true;
        if ("e".equals(type)) {
            encrypt = true;
        } else if ("d".equals(type)) {
            encrypt = false;
        } else {
            printCmd();
            return;
        }
        int len = args.length;
        String I = null;
        String O = null;
        try {
            // Flags may come in any order, and a repeated flag keeps its last value; a flag given
            // as the final argument makes args[i + 1] throw, and the catch turns that into the
            // usage message.
            for (int i = 1; i < len; i++) {
                if ("-i".equals(args[i])) {
                    I = args[i + 1];
                } else if ("-o".equals(args[i])) {
                    O = args[i + 1];
                } else if ("-k".equals(args[i])) {
                    KEY = args[i + 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            printCmd();
            return;
        }
        // Both paths are required, while -k is optional and falls back to KEY.
        if (null == I || null == O) {
            printCmd();
            return;
        }
        if (encrypt) {
            encryptFile(I, O);
        } else {
            decryptFile(I, O);
        }
    }

    /**
     * pkg 加密指定的文件
     */
    private static void encryptFile(String I, String O) {
        byte[] data = FileEncrypt.fileToByteArray(I);
        if (null == data) {
            System.out.println("file convert failure");
            return;
        }
        byte[] result = simpleEncrypt(data, KEY.getBytes(StandardCharsets.UTF_8));
        FileEncrypt.byteArrayToFile(result, O);
    }

    /**
     * pkg 加密
     */
    public static byte[] simpleEncrypt(byte[] bytes, byte[] bpasswd) {

        byte[] result = null;
        try {
            result = new byte[bytes.length];
            // l is the number of key-length blocks, rounded up: 10 bytes with a 4-byte key gives 2
            // + 1 = 3. An empty key divides by zero here, and the catch below returns null.
            int l = bytes.length / bpasswd.length + (bytes.length % bpasswd.length == 0 ? 0 : 1);

            // Passes overlap and each rewrites from the untouched input, so byte k ends up keyed
            // by the last pass covering it, j = min(k / l, l - 1). With 5 bytes and a 2-byte key,
            // l = 3: pass 0 covers 0..4 with offset 0, pass 1 rewrites 3..4 with offset 1, and
            // pass 2 starts at 6 and does nothing.
            for (int j = 0; j < l; ++j) {
                for (int k = j * l; (k < (j + 1) * l * bpasswd.length) && k < bytes.length; ++k) {
                    result[k] = (byte) (bytes[k] ^ bpasswd[(k + j) % bpasswd.length]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * pkg 解密指定的文件
     */
    private static void decryptFile(String I, String O) {
        byte[] data = FileEncrypt.fileToByteArray(I);
        if (null == data) {
            System.out.println("file convert failure");
            return;
        }
        byte[] result = simpleDecrypt(data, KEY.getBytes(StandardCharsets.UTF_8));
        FileEncrypt.byteArrayToFile(result, O);
    }

    /**
     * pkg 解密
     */
    public static byte[] simpleDecrypt(byte[] bytes, byte[] bpasswd) {

        byte[] result = null;

        try {
            result = new byte[bytes.length];
            // Uses the same block count and key index (k + j) % key length as simpleEncrypt, with
            // the range bound computed in long; XORing each byte again with the key byte it was
            // encrypted with restores it.
            long l = bytes.length / bpasswd.length + (bytes.length % bpasswd.length == 0 ? 0 : 1);
            long j = 0L;
            while (j < l) {

                for (long k = j * l; (k < (j + 1L) * l * (long) bpasswd.length) && k < (long) bytes.length; ++k) {
                    result[(int) k] = (byte) (bytes[(int) k] ^ bpasswd[(int) ((k + j) % (long) bpasswd.length)]);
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
     * Printed for a missing or unknown mode, a flag with no value after it, or a missing input or
     * output path.
     */
    private static void printCmd() {
        System.out.println("please input corrent params~");
        System.out.println("pkg encrypt: java -jar pkg.jar e -i inputPath -o outputPath [-k key]");
        System.out.println("pkg decrypt: java -jar pkg.jar d -i inputPath -o outputPath [-k key]");
    }
}
