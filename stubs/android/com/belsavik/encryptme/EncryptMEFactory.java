// Stand-in for the maker's crypto library (com.belsavik.encryptme), which no registry serves.
package com.belsavik.encryptme;

public class EncryptMEFactory {
    /** Every caller passes false; the flag picks a variant of the maker's library this stand-in does not model. */
    public static EncryptME getEncryptME(boolean flag) {
        return new EncryptME();
    }
}
