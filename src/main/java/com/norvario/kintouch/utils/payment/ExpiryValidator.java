package com.norvario.kintouch.utils.payment;

import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;

import java.util.Calendar;

/**
 * Expiry field in the form "MM/YY". Valid when the month is 1 to 12 and the month has not ended.
 */
public class ExpiryValidator implements Validator {

    private static final int FULL_LENGTH = 5;

    private String value = "";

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
     * Typing the second digit of the month adds the "/", so "07" becomes "07/". An edit that would
     * make the text longer than "MM/YY" is refused.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder result = new SpannableStringBuilder(dest);
        result.replace(dstart, dend, source, start, end);
        String text = result.toString();
        if (text.length() > FULL_LENGTH) {
            return "";
        }
        if (end > start && dstart == dest.length() && text.matches("\\d\\d")) {
            return source.subSequence(start, end) + "/";
        }
        return null;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean hasFullLength() {
        return value.matches("\\d\\d/\\d\\d");
    }

    @Override
    public boolean isValid() {
        if (!hasFullLength()) {
            return false;
        }
        int month = Integer.parseInt(value.substring(0, 2));
        int year = 2000 + Integer.parseInt(value.substring(3));
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year > currentYear || (year == currentYear && month >= currentMonth);
    }
}
