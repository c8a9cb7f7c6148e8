/*
 * Combines a TextWatcher and an InputFilter for one text field, adding queries for its current
 * value, completeness and validity.
 */
package com.norvario.kintouch.utils.payment;

import android.text.InputFilter;
import android.text.TextWatcher;

public interface Validator extends TextWatcher, InputFilter {

    String getValue();

    boolean hasFullLength();

    boolean isValid();

}
