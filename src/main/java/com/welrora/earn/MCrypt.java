/*
 * Turns hex text into bytes and decrypts them with a key and IV that are fixed when the object is
 * built; it offers decryption only.
 */
package com.welrora.earn;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// the backend protocol's encryption: AES/CBC/PKCS5Padding over hex text
public class MCrypt {

    private static final String iv = "welrora-earn-iv!";
    private static final String SecretKey = "welrora-earn-key";

    /**
     * getBytes uses the platform default charset; init throws unless AES gets a 16-, 24- or
     * 32-byte key and CBC a 16-byte IV.
     */
    private final IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
    private final SecretKeySpec keyspec = new SecretKeySpec(SecretKey.getBytes(), "AES");

    public byte[] decrypt(String code) throws Exception {
        // A Cipher is obtained and initialised afresh on each call, so no cipher state carries
        // over between calls.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        // A wrong key or corrupted input fails in doFinal with a padding error, which reaches
        // callers as the declared Exception.
        return cipher.doFinal(hexToBytes(code));
    }

    private static byte[] hexToBytes(String str) {
        // The length is halved with rounding down, so an odd trailing digit is ignored; for
        // example, "0aff" gives the bytes 0x0a and -1.
        byte[] buffer = new byte[str.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            // Each pair is parsed as base 16 and narrowed to a byte; a pair that is not hex throws
            // NumberFormatException.
            buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        }
        return buffer;
    }
}
