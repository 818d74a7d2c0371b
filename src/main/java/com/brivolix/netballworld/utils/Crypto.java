package com.brivolix.netballworld.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private Cipher _cx;
    private byte[] _key;
    private byte[] _iv;
    private final static String TAG = "CryptLib";

    public Crypto() throws NoSuchAlgorithmException, NoSuchPaddingException {
        _cx = Cipher.getInstance("AES/CBC/PKCS5Padding");
        _key = new byte[32];
        _iv = new byte[16];
    }

    // Encryption mode enumeration
    private enum EncryptMode {
      ENCRYPT, DECRYPT;
    }

    /**
     * Encrypts or decrypts the given text with AES/CBC.
     *
     * @param text
     *            Text to be encrypted, or Base64 cipher text to be decrypted
     * @param key
     *            Encryption key used (truncated to 32 bytes)
     * @param mode
     *            Specify the mode encryption / decryption
     * @param iv
     *            Initialization vector used (truncated to 16 bytes)
     * @return the encrypted or decrypted bytes
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    private byte[] encryptDecrypt(String text, String key, EncryptMode mode, String iv) throws UnsupportedEncodingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        int len = key.getBytes("UTF-8").length; // length of the key provided
        // should be same size as
        // the key_length
        if (key.getBytes("UTF-8").length > _key.length)
            len = _key.length;

        int ivlength = iv.getBytes("UTF-8").length;
        if (iv.getBytes("UTF-8").length > _iv.length)
            ivlength = _iv.length;

        // Zeroed first, so a shorter key or IV leaves no bytes of an earlier call behind.
        Arrays.fill(_key, (byte) 0);
        Arrays.fill(_iv, (byte) 0);
        System.arraycopy(key.getBytes("UTF-8"), 0, _key, 0, len);
        System.arraycopy(iv.getBytes("UTF-8"), 0, _iv, 0, ivlength);

        // Create a new SecretKeySpec for the specified key data and algorithm
        // name.
        SecretKeySpec keySpec = new SecretKeySpec(_key, "AES");
        // Create a new IvParameterSpec instance with the bytes from the
        // specified buffer iv
        // used as initialization vector.
        IvParameterSpec ivSpec = new IvParameterSpec(_iv);

        // encryption
        if (mode.equals(EncryptMode.ENCRYPT)) {
            _cx.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);// Initialize this
            // cipher instance

            return _cx.doFinal(text.getBytes("UTF-8")); // Finish multi-part
            // transformation
            // (encryption)
        } else {
            _cx.init(Cipher.DECRYPT_MODE, keySpec, ivSpec); // Initialize this
            // cipher instance
            byte[] d = Base64.decode(text.getBytes(), Base64.DEFAULT);
            return _cx.doFinal(d); // Finish multi-part transformation
            // (decryption)
        }
    }

    /**
     * @param plainText
     *            : Text which is to be encrypted.
     * @param key
     *            : 256 Bit encryption key.
     * @param iv
     *            : 128 Bit initialisation vector.
     * @return the Base64 encoded cipher text
     * @throws Exception
     */
    public String encryptPlainText(String plainText, String key, String iv) throws Exception {
        byte[] bytes = encryptDecrypt(plainText, key, EncryptMode.ENCRYPT, iv);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * @param cipherText
     *            : Cipher text which is to be decrypted.
     * @param key
     *            : 256 Bit encryption key.
     * @param iv
     *            : 128 Bit initialisation vector.
     * @return the decrypted plain text
     * @throws Exception
     */
    public String decryptCipherText(String cipherText, String key, String iv) throws Exception {

        byte[] bytes = encryptDecrypt(cipherText, key, EncryptMode.DECRYPT, iv);
        return new String(bytes);
    }
}
