// Stand-in for the maker's crypto library (com.belsavik.encryptme), which no registry serves: AES only, via javax.crypto.
package com.belsavik.encryptme;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-CBC with PKCS#5 padding under the key and IV given to {@link #aesInit}. */
public class EncryptME {
    private SecretKeySpec key;
    private IvParameterSpec iv;

    EncryptME() {
    }

    /** A null iv means sixteen zero bytes. */
    public void aesInit(byte[] key, byte[] iv) {
        this.key = new SecretKeySpec(key, "AES");
        this.iv = new IvParameterSpec(iv != null ? iv : new byte[16]);
    }

    public byte[] aesEncrypt(byte[] plain) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(plain);
    }

    public byte[] aesDecrypt(byte[] cipher) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE).doFinal(cipher);
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, iv);
        return cipher;
    }
}
