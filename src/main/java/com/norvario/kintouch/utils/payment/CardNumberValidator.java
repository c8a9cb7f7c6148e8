package com.norvario.kintouch.utils.payment;

import android.text.Editable;
import android.text.Spanned;

import io.card.payment.CardType;

/**
 * Card number field. Its value is the digits alone; it is valid when it has the length of its
 * card type and passes the Luhn check.
 */
public class CardNumberValidator implements Validator {

    private static final int MAX_LENGTH = 19;

    private String numberString = "";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable source) {
        numberString = source.toString().replaceAll("\\D", "");
    }

    /**
     * Refuses an edit that would make the number longer than any card number.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dest.length() - (dend - dstart) + (end - start) > MAX_LENGTH) {
            return "";
        }
        return null;
    }

    @Override
    public String getValue() {
        return numberString;
    }

    @Override
    public boolean hasFullLength() {
        int length = CardType.fromCardNumber(numberString).numberLength();
        return length > 0 && numberString.length() == length;
    }

    @Override
    public boolean isValid() {
        return hasFullLength() && passesLuhn(numberString);
    }

    /**
     * From the right, every second digit is doubled (less 9 when over 9); the sum must end in 0.
     */
    private static boolean passesLuhn(String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
