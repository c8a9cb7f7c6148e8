/*
 * Collects a child's first name, last name and date of birth as one step of an application flow.
 * Tapping the date field opens a picker seeded from the field's current text, or from today when
 * the field is empty, and writes the chosen day back in the year-month-day format. next checks
 * that all three fields are filled, hides the keyboard and copies the text into the shared
 * application model inherited from ApplicationFragment. It then launches the user-info step for a
 * result under REQUEST_RESULT, and the parent class finishes this activity when that step reports
 * success.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.ApplicationActivity;
import com.norvario.kintouch.ui.activities.ApplicationUserInfoActivity;
import com.norvario.kintouch.utils.DatePickerHelper;
import com.norvario.kintouch.utils.Utils;

import java.util.Calendar;

public class ApplicationChildInfoFragment extends ApplicationFragment {

    @InjectView(R.id.et_child_first_name)
    EditText editTextChildFirstName;

    @InjectView(R.id.et_child_last_name)
    EditText editTextChildLastName;

    @InjectView(R.id.et_date_of_birth)
    EditText editTextDateOfBirth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_application_child_info,
                container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @OnClick(R.id.et_date_of_birth)
    void setFromDate() {
        long selectedDate;
        // A non-empty field is parsed back with the same formatter the picker uses to write it, so
        // a date picked earlier reopens the picker on that same day.
        if (!editTextDateOfBirth.getText().toString().isEmpty()) {
            selectedDate = Utils.getDate(editTextDateOfBirth.getText().
                    toString(), Utils.YEAR_MONTH_DAY_FORMATTER);
        } else {
            selectedDate = Calendar.getInstance().getTimeInMillis();
        }
        DatePickerHelper.showDatePickerDialog(getActivity(), selectedDate,
                new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The calendar starts at the current moment and set changes only the year, month
                // and day. The picker's month is zero-based like Calendar's, so 5 March 2010
                // arrives as (2010, 2, 5) and needs no adjustment.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                editTextDateOfBirth.setText(Utils.getDate(calendar.getTimeInMillis(),
                        Utils.YEAR_MONTH_DAY_FORMATTER));
            }
        }, null, Calendar.getInstance().getTimeInMillis());
    }

    @OnClick(R.id.button_next)
    void next() {
        // If any field is empty, only a toast is shown, and nothing is stored in the model or
        // launched.
        if (!isValid()) {
            Toast.makeText(getActivity(), getString(R.string.please_fill_field),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard();
        applicationInternalModel.setChildFirstName(editTextChildFirstName.getText().toString());
        applicationInternalModel.setChildLastName(editTextChildLastName.getText().toString());
        // The birth date is stored as the formatted text from the field, not as milliseconds.
        applicationInternalModel.setChildBirthOfDate(editTextDateOfBirth.getText().toString());
        nextApplicationStep();
    }

    private void nextApplicationStep() {
        // Both models travel to the next step; providerProgramModel is null when init was given
        // none.
        ApplicationActivity.runForResult(this, ApplicationUserInfoActivity.class,
                applicationInternalModel, providerProgramModel, REQUEST_RESULT);
    }

    private boolean isValid() {
        // matches("") is true only for a completely empty string, so a field holding just spaces
        // counts as filled.
        return !(editTextChildFirstName.getText().toString().matches("")
        || editTextChildLastName.getText().toString().matches("")
        || editTextDateOfBirth.getText().toString().matches(""));
    }

    private void hideKeyboard() {
        // When nothing in the activity has focus, there is no window token to use and the keyboard
        // is left alone.
        final View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
