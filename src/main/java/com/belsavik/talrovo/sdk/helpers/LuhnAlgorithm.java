package com.belsavik.talrovo.sdk.helpers;

/**
 * The Luhn (mod 10) check digit used by card numbers and barcodes.
 */
public class LuhnAlgorithm {

    /**
     * True when the digits end with a correct Luhn check digit; any other character fails.
     */
    public boolean isValid(String number) {
        return number != null && number.matches("\\d{2,}")
                && checkDigit(number.substring(0, number.length() - 1)) == number.charAt(number.length() - 1) - '0';
    }

    /**
     * The digit to append to the given digits to make them pass the check.
     */
    public int checkDigit(String digits) {
        int sum = 0;
        boolean doubled = true;
        for (int i = digits.length() - 1; i >= 0; i--, doubled = !doubled) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return (10 - sum % 10) % 10;
    }
}
