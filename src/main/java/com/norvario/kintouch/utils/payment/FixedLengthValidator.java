package com.norvario.kintouch.utils.payment;

import android.text.Editable;
import android.text.Spanned;

/**
 * A field that must hold exactly requiredLength characters, such as the CVV. The length may be
 * changed at any time; a length below 1 (unknown card type) accepts no value.
 */
public class FixedLengthValidator implements Validator {

    public int requiredLength;

    private String value = "";

    public FixedLengthValidator(int requiredLength) {
        this.requiredLength = requiredLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable source) {
        value = source.toString();
    }

    /**
     * Refuses an edit that would make the text longer than requiredLength.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (requiredLength > 0 && dest.length() - (dend - dstart) + (end - start) > requiredLength) {
            return "";
        }
        return null;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean hasFullLength() {
        return value.length() == requiredLength;
    }

    @Override
    public boolean isValid() {
        return hasFullLength();
    }
}
