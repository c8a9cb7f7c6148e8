/*
 * Renders one question as a card: its name, a row or column of toggle buttons with one per answer,
 * a comment field and, outside edit mode, a collapsible section listing the chosen students.
 * setData binds a QuestionNewModel and builds the buttons. Button clicks and comment typing write
 * straight back into that same model and report it through QuestionNewViewListener.changeQuestion.
 * setEdit switches to edit mode, which keeps the section expanded, shows the date and delete
 * button, and forbids clearing the last selected answer. setData reads isEdit, so setEdit must
 * come first for the edit branch to apply.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AnswerNewModel;
import com.norvario.kintouch.api.models.QuestionNewModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class QuestionNewView extends LinearLayout {
    @InjectView(R.id.tv_question_name)
    TextView textViewQuestionName;
    @InjectView(R.id.ll_values)
    LinearLayout linearLayoutValues;
    @InjectView(R.id.tv_answer_hint)
    TextView textViewAnswerHint;
    @InjectView(R.id.et_comment)
    EditText editTextComment;
    @InjectView(R.id.expandable_layout)
    ExpandableLayout expandableLayout;
    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;
    @InjectView(R.id.tv_created_at)
    TextView textViewCreatedAt;
    @InjectView(R.id.ib_delete)
    ImageButton imageButtonDelete;
    @InjectView(R.id.ib_choose_students)
    ImageButton imageButtonChooseStudents;
    @InjectView(R.id.tv_students)
    TextView textViewStudents;
    @InjectView(R.id.expand_layout)
    View expandLayoutTitle;
    @InjectView(R.id.divider)
    View divider;

    private LayoutInflater layoutInflater;

    private boolean isEdit;

    private QuestionNewModel questionModel;

    /**
     * Answer buttons in the order of the model's answers; each button's tag is its AnswerNewModel,
     * which is how a click finds its answer.
     */
    private List<Button> valueButtons = new ArrayList<>();
    private QuestionNewViewListener questionNewViewListener;

    /**
     * Shared by all answer buttons; it reads questionModel, so setData must have run before any
     * click.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnswerNewModel answerNewModel = (AnswerNewModel) view.getTag();
            boolean isSelected = answerNewModel.isSelected();

            // Example for SINGLE with answers A (selected) and B: tapping B clears both and then
            // selects B. Tapping A outside edit mode clears both and leaves A off, so no answer is
            // chosen. In edit mode the tap on A returns early and A stays on.
            switch (questionModel.getType()) {
                case SINGLE:
                    if (isEdit && isSelected) {
                        return;
                    }
                    deselectAllButton();

                    setButtonState(view, answerNewModel, isSelected ? false : true);
                    break;
                case MULTIPLE:
                    // In edit mode the last remaining selection cannot be cleared: with only A
                    // selected, tapping A returns here; with A and B selected, tapping A clears
                    // it.
                    if (isEdit && isSelected && selectedOnlyOne()) {
                        return;
                    }
                    setButtonState(view, answerNewModel, answerNewModel.isSelected() ? false : true);
                    break;
            }

            // Runs after the model change so the check mark reflects the new selection.
            checkSelected();
        }
    };

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies the whole field text into the model on every change, so the model always
            // holds the current comment and the listener hears about each keystroke.
            questionModel.setCommentary(editTextComment.getText().toString());

            if (questionNewViewListener != null) {
                questionNewViewListener.changeQuestion(questionModel);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public QuestionNewView(Context context) {
        super(context);
        init();
    }

    public QuestionNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors funnel here: the item layout is inflated straight into this
     * LinearLayout, then ButterKnife binds the fields from this view's own children.
     */
    private void init() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);

        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_question_new, this, true);

        ButterKnife.inject(this, this);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // Only true changes the views; false merely clears the flag and leaves whatever an earlier
        // true call changed.
        if (isEdit) {
            // An unclickable header means expandCollapse can never collapse the section in edit
            // mode.
            expandLayoutTitle.setClickable(false);
            expandableLayout.expand(false);

            textViewCreatedAt.setVisibility(VISIBLE);
            imageButtonDelete.setVisibility(VISIBLE);

            divider.setVisibility(GONE);
        }
    }

    public void setQuestionNewViewListener(QuestionNewViewListener questionNewViewListener) {
        this.questionNewViewListener = questionNewViewListener;
    }

    public void setData(QuestionNewModel questionModel) {
        // Detached so the setText calls below do not fire onTextChanged and report a change the
        // user did not make; it is reattached at the end of this method.
        editTextComment.removeTextChangedListener(commentWatcher);
        this.questionModel = questionModel;

        textViewQuestionName.setText(questionModel.getName());

        switch (questionModel.getType()) {
            case SINGLE:
                textViewAnswerHint.setVisibility(GONE);

                linearLayoutValues.setOrientation(LinearLayout.HORIZONTAL);
                break;
            case MULTIPLE:
                textViewAnswerHint.setVisibility(VISIBLE);

                linearLayoutValues.setOrientation(LinearLayout.VERTICAL);
                break;
        }

        // Old buttons are dropped from both the layout and valueButtons, so repeated setData calls
        // on the same view start fresh.
        linearLayoutValues.removeAllViews();
        valueButtons.clear();

        // getAnswers() and its data are dereferenced here and must not be null; an empty list
        // simply leaves no buttons.
        for (AnswerNewModel answerNewModel : questionModel.getAnswers().getData()) {
            Button buttonValue = (Button) layoutInflater.inflate(R.layout.button_item_report_card, linearLayoutValues, false);
            buttonValue.setText(answerNewModel.getName());
            buttonValue.setTag(answerNewModel);
            // Button selection mirrors the model's flag, so the selection shows again after
            // rebinding.
            buttonValue.setSelected(answerNewModel.isSelected());
            buttonValue.setOnClickListener(buttonClickListener);
            linearLayoutValues.addView(buttonValue);

            valueButtons.add(buttonValue);
        }

        checkSelected();

        if (isEdit) {
            if (!TextUtils.isEmpty(questionModel.getCreatedAtUser())) {
                textViewCreatedAt.setText(Utils.getDateForEventInfo(questionModel.getCreatedAtUser()));
            } else {
                textViewCreatedAt.setText("");
            }

            if (!TextUtils.isEmpty(questionModel.getCommentary())) {
                editTextComment.setText(questionModel.getCommentary());
            } else {
                editTextComment.setText("");
            }
        } else {
            // When studentId is set, the choose-students button is hidden and the expand state is
            // not restored here.
            if (questionModel.getStudentId() == null) {
                // Restores the expanded flag stored by expandCollapse without animation; the
                // picker button is visible only while the section is expanded.
                if (questionModel.isExpanded()) {
                    expandableLayout.expand(false);

                    imageButtonChooseStudents.setVisibility(VISIBLE);
                } else {
                    expandableLayout.collapse(false);
                    imageButtonChooseStudents.setVisibility(GONE);
                }

                if (questionModel.getStudentModels() != null && !questionModel.getStudentModels().isEmpty()) {
                    textViewStudents.setVisibility(VISIBLE);

                    // Joins names with commas, so students A, B and C give "A, B, C".
                    StringBuilder stringBuilder = new StringBuilder();
                    boolean firstTime = true;
                    for (StudentModel studentModel : questionModel.getStudentModels()) {
                        if (firstTime) {
                            firstTime = false;
                        } else {
                            stringBuilder.append(", ");
                        }

                        stringBuilder.append(studentModel.getName());
                    }
                    textViewStudents.setText(stringBuilder.toString());
                } else {
                    textViewStudents.setVisibility(GONE);
                }
            } else {
                imageButtonChooseStudents.setVisibility(GONE);
            }
        }

        editTextComment.addTextChangedListener(commentWatcher);
    }

    /**
     * Updates the model flag and the button together, then notifies; every selection change made
     * by buttonClickListener goes through here.
     */
    private void setButtonState(View button, AnswerNewModel answerNewModel, boolean selected) {
        answerNewModel.setSelected(selected);
        button.setSelected(selected);

        if (questionNewViewListener != null) {
            questionNewViewListener.changeQuestion(questionModel);
        }
    }

    /**
     * Clears the model flags and the buttons without notifying; the caller's following
     * setButtonState sends the single notification.
     */
    private void deselectAllButton() {
        for (AnswerNewModel answerModel : questionModel.getAnswers().getData()) {
            answerModel.setSelected(false);
        }
        for (Button button : valueButtons) {
            button.setSelected(false);
        }
    }

    /**
     * Returns false as soon as a second selected answer is seen, and true for zero or one
     * selected; for flags [on, off, on] the loop stops at the third answer with count 2.
     */
    private boolean selectedOnlyOne() {
        boolean onlyOne = true;
        int countSelected = 0;
        for (AnswerNewModel answerNewModel : questionModel.getAnswers().getData()) {
            if (answerNewModel.isSelected() && ++countSelected > 1) {
                onlyOne = false;
                break;
            }
        }
        return onlyOne;
    }

    /**
     * Outside edit mode the check mark shows only when at least one answer is selected and a
     * student is set, either by studentId or by a non-empty student list. In edit mode the mark is
     * left as it is.
     */
    private void checkSelected() {
        if (!isEdit) {
            boolean hasAnswer = false;
            boolean hasStudent = false;

            if (questionModel.getStudentId() != null) {
                hasStudent = true;
            } else if (questionModel.getStudentModels() != null && !questionModel.getStudentModels().isEmpty()) {
                hasStudent = true;
            }

            for (AnswerNewModel answerNewModel : questionModel.getAnswers().getData()) {
                if (answerNewModel.isSelected()) {
                    hasAnswer = true;
                    break;
                }
            }
            if (hasAnswer && hasStudent) {
                imageViewSelected.setVisibility(VISIBLE);
            } else {
                imageViewSelected.setVisibility(GONE);
            }
        }
    }

    /**
     * Toggles with animation and stores the result in the model, so a later setData on the same
     * model restores it.
     */
    @OnClick(R.id.expand_layout)
    void expandCollapse() {
        if (expandableLayout.isExpanded()) {
            expandableLayout.collapse();
            questionModel.setExpanded(false);

            if (questionModel.getStudentId() == null) {
                imageButtonChooseStudents.setVisibility(GONE);
            }
        } else {
            expandableLayout.expand();
            questionModel.setExpanded(true);

            if (questionModel.getStudentId() == null) {
                imageButtonChooseStudents.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Asks for confirmation first; only the positive button reaches deleteQuestion, which also
     * receives this view.
     */
    @OnClick(R.id.ib_delete)
    void onPaymentOptionDelete() {
        new AlertDialogWrapper.Builder(getContext())
                .setTitle(R.string.warning)
                .setMessage(R.string.delete_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (questionNewViewListener != null) {
                            questionNewViewListener.deleteQuestion(questionModel, QuestionNewView.this);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Hands the question to the listener; the students line is redrawn only by the next setData.
     */
    @OnClick(R.id.ib_choose_students)
    void chooseStudents() {
        if (questionNewViewListener != null) {
            questionNewViewListener.chooseStudents(questionModel);
        }
    }

    /**
     * Callbacks to the host; each is optional, since the view checks for a null listener before
     * every call.
     */
    public interface QuestionNewViewListener {
        void deleteQuestion(QuestionNewModel questionNewModel, View view);

        void changeQuestion(QuestionNewModel questionNewModel);

        void chooseStudents(QuestionNewModel questionModel);
    }
}
