package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Makes the numeric payload of an account's Payzone barcode: each Base32 character of the account
 * reference as its two-digit place in the alphabet, then a Luhn check digit.
 */
public class GeneratePayzonePayloadJob {

    private static final String BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private final Base32 base32;
    private final LuhnAlgorithm luhnAlgorithm;

    public GeneratePayzonePayloadJob(Base32 base32, LuhnAlgorithm luhnAlgorithm) {
        this.base32 = base32;
        this.luhnAlgorithm = luhnAlgorithm;
    }

    @Nonnull
    public String generate(@Nonnull String accountReference) {
        StringBuilder digits = new StringBuilder();
        for (char character : base32.encode(accountReference.getBytes(StandardCharsets.UTF_8)).toCharArray()) {
            int value = BASE32_ALPHABET.indexOf(character);
            digits.append(value / 10).append(value % 10);
        }
        return digits.append(luhnAlgorithm.checkDigit(digits.toString())).toString();
    }
}
