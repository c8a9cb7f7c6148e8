/*
 * Builds a form for composing one homework task: the user picks a category, a page count when the
 * reading category is chosen, and a due value, types text, attaches a photo or PDF, then presses
 * add. Construction inflates the layout, binds views and builds the fixed page-count and due rows,
 * while setData supplies the categories and redraws the attachment rows. One shared onClick serves
 * all three button rows by matching the clicked view's tag, writing each choice into a single
 * in-progress model that add hands to the listener and then replaces. setData must run before the
 * first button tap, because onClick walks the category list first.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AssignmentCategoryModel;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssignmentHomeworkHeaderView extends LinearLayout implements View.OnClickListener {

    // id of the reading category, which offers the page count buttons
    private final String READ_CATEGORY_ID = "1";

    @InjectView(R.id.row_layout_category)
    RowLayout rowLayoutCategory;
    /**
     * Holds the page-count buttons; onClick shows it only while the reading category is selected,
     * and add hides it again.
     */
    @InjectView(R.id.row_layout_read_numbers)
    RowLayout rowLayoutReadNumbers;
    @InjectView(R.id.row_layout_dues)
    RowLayout rowLayoutDues;
    @InjectView(R.id.et_text)
    EditText editTextText;
    @InjectView(R.id.button_attach_photo)
    Button buttonAttachPhoto;
    @InjectView(R.id.button_delete_photo)
    Button buttonDeletePhoto;
    @InjectView(R.id.button_attach_pdf)
    Button buttonAttachPdf;
    @InjectView(R.id.button_delete_pdf)
    Button buttonDeletePdf;
    @InjectView(R.id.iv_attach_photo)
    ImageView imageViewAttachPhoto;
    @InjectView(R.id.iv_attach_pdf)
    ImageView imageViewAttachPdf;

    private LayoutInflater inflater;

    /**
     * Null until setData; onClick and getReadCategoryName iterate it, so either fails before
     * setData has run.
     */
    private List<AssignmentCategoryModel> assignmentCategoryModels;
    /**
     * Mirrors the buttons added to rowLayoutCategory so selection can be cleared without walking
     * the row's children; the number and due button lists below do the same for their rows.
     */
    private List<Button> categoryButtons = new ArrayList<>();

    /**
     * Filled by initNumbers with 1 to 7 and then 10, giving eight page-count buttons; onClick
     * matches a clicked tag against these values.
     */
    private List<Integer> readNumbers = new ArrayList<>();
    private List<Button> numbersButtons = new ArrayList<>();

    private List<AssignmentTaskHomeworkModel.Due> dues;
    private List<Button> duesButtons = new ArrayList<>();

    private AssignmentHomeworkHeaderViewListener assignmentHomeworkHeaderViewListener;

    /**
     * The task being composed; add swaps in a new instance after handing the old one to the
     * listener, so the listener keeps a model this view no longer edits.
     */
    private AssignmentTaskHomeworkModel assignmentTaskHomeworkModel;

    public interface AssignmentHomeworkHeaderViewListener {
        void attachPhoto(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel);

        void attachPdf(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel);

        void addAssignmentTask(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel);
    }

    public AssignmentHomeworkHeaderView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public AssignmentHomeworkHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public AssignmentHomeworkHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which ButterKnife.inject then searches; initNumbers and initDues come after injection
     * because they add buttons to the bound rows.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.assignment_homework_header, this, true);

        setOrientation(VERTICAL);

        ButterKnife.inject(this);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initNumbers();
        initDues();

        // The setText calls in onClick and add also pass through afterTextChanged, so picking a
        // category or page count replaces the model's text with that label.
        editTextText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                assignmentTaskHomeworkModel.setText(s.toString());
            }
        });

        // afterTextChanged dereferences this field, so it must be assigned before any text change;
        // none occurs between registering the watcher and this line.
        assignmentTaskHomeworkModel = new AssignmentTaskHomeworkModel();

        imageViewAttachPdf.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_color));
    }

    /**
     * Each call rebuilds the category buttons, dropping any category selection shown, and redraws
     * the attachment rows from the current model.
     */
    public void setData(List<AssignmentCategoryModel> assignmentCategoryModels) {
        this.assignmentCategoryModels = assignmentCategoryModels;
        initCategory(assignmentCategoryModels);
        initAttachments();
    }

    private void initAttachments() {
        initAttachmentPhoto();
        initAttachmentPdf();
    }

    private void initAttachmentPhoto() {
        if (assignmentTaskHomeworkModel.getAttachmentPhoto() != null) {
            imageViewAttachPhoto.setVisibility(VISIBLE);
            Picasso.with(getContext()).load(new File(assignmentTaskHomeworkModel.getAttachmentPhoto())).into(imageViewAttachPhoto);
            buttonAttachPhoto.setVisibility(GONE);
            buttonDeletePhoto.setVisibility(VISIBLE);
        } else {
            imageViewAttachPhoto.setVisibility(GONE);
            buttonAttachPhoto.setVisibility(VISIBLE);
            buttonDeletePhoto.setVisibility(GONE);
        }
    }

    private void initAttachmentPdf() {
        if (assignmentTaskHomeworkModel.getAttachmentPdf() != null) {
            imageViewAttachPdf.setVisibility(VISIBLE);
            buttonAttachPdf.setVisibility(GONE);
            buttonDeletePdf.setVisibility(VISIBLE);
        } else {
            imageViewAttachPdf.setVisibility(GONE);
            buttonAttachPdf.setVisibility(VISIBLE);
            buttonDeletePdf.setVisibility(GONE);
        }
    }

    /**
     * Clearing both the row and categoryButtons first lets repeated calls replace the buttons
     * instead of appending duplicates; each button carries its category as tag so onClick can
     * match it with equals.
     */
    public void initCategory(List<AssignmentCategoryModel> assignmentCategoryModels) {

        rowLayoutCategory.removeAllViews();
        categoryButtons.clear();

        for (AssignmentCategoryModel assignmentCategoryModel : assignmentCategoryModels) {

            Button button = (Button) inflater.inflate(R.layout.homework_category_view, this, false);
            button.setText(assignmentCategoryModel.getName());
            button.setTag(assignmentCategoryModel);
            button.setOnClickListener(this);
            button.setSingleLine();
            rowLayoutCategory.addView(button);

            categoryButtons.add(button);
        }
    }

    /**
     * Appends without clearing; it is called from initialize while readNumbers is still empty.
     */
    public void initNumbers() {
        for (int i = 1; i < 8; i++) {
            readNumbers.add(i);
        }
        readNumbers.add(10);

        for (Integer readNumber : readNumbers) {

            Button button = (Button) inflater.inflate(R.layout.homework_category_view, this, false);
            button.setText("" + readNumber);
            button.setTag(readNumber);
            button.setOnClickListener(this);
            button.setSingleLine();
            rowLayoutReadNumbers.addView(button);
            numbersButtons.add(button);
        }
    }

    public void initDues() {
        // One button per Due constant in declaration order, labelled with getValue and tagged with
        // the constant itself.
        dues = Arrays.asList(AssignmentTaskHomeworkModel.Due.values());

        for (AssignmentTaskHomeworkModel.Due due : dues) {
            Button button = (Button) inflater.inflate(R.layout.homework_category_view, this, false);
            button.setText(due.getValue());
            button.setTag(due);
            button.setOnClickListener(this);
            button.setSingleLine();
            rowLayoutDues.addView(button);
            duesButtons.add(button);
        }
    }

    public void setAssignmentHomeworkHeaderViewListener(AssignmentHomeworkHeaderViewListener assignmentHomeworkViewListener) {
        this.assignmentHomeworkHeaderViewListener = assignmentHomeworkViewListener;
    }

    /**
     * Each loop first checks v.isSelected(), so tapping an already selected button changes
     * nothing, and once one loop selects v the later loops stop at once. Tapping the page button
     * tagged 3: the number loop skips 1 and 2, then at 3 clears the other page buttons, selects v
     * and sets the reading category's name plus the plural page label for 3; the due loop then
     * breaks on its first pass.
     */
    @Override
    public void onClick(View v) {

        for (AssignmentCategoryModel assignmentCategoryModel : assignmentCategoryModels) {
            if (v.isSelected()) {
                break;
            }
            if (assignmentCategoryModel.equals(v.getTag())) {
                deselectAllCategoryButton();
                v.setSelected(true);
                assignmentTaskHomeworkModel.setAssignmentCategoryModel(assignmentCategoryModel);

                // Goes through the text watcher, so the model's text becomes the category name
                // until the user edits it or picks a page count.
                editTextText.setText(assignmentCategoryModel.getName());
                // Choosing the reading category clears any earlier page-count selection before
                // showing that row.
                if (assignmentCategoryModel.getId().equalsIgnoreCase(READ_CATEGORY_ID)) {
                    deselectAllNumbersButton();
                    rowLayoutReadNumbers.setVisibility(VISIBLE);
                } else {
                    rowLayoutReadNumbers.setVisibility(GONE);
                }
                break;
            }
        }

        for (Integer readNumber : readNumbers) {
            if (v.isSelected()) {
                break;
            }
            if (readNumber.equals(v.getTag())) {
                deselectAllNumbersButton();
                v.setSelected(true);
                // readNumber serves both as the quantity that picks the plural form and as the
                // format argument; the page count reaches the model only through this text.
                editTextText.setText(getReadCategoryName() + " " + getResources().getQuantityString(R.plurals.page, readNumber, readNumber));
                break;
            }

        }

        for (AssignmentTaskHomeworkModel.Due due : dues) {
            if (v.isSelected()) {
                break;
            }
            if (due.equals(v.getTag())) {
                deselectAllDuesButton();
                v.setSelected(true);
                assignmentTaskHomeworkModel.setDue(due);
                break;
            }
        }
    }

    /**
     * Returns the name of the category whose id equals READ_CATEGORY_ID, or an empty string when
     * setData supplied no such category.
     */
    public String getReadCategoryName() {
        for (AssignmentCategoryModel assignmentCategoryModel : assignmentCategoryModels) {
            if (assignmentCategoryModel.getId().equals(READ_CATEGORY_ID)) {
                return assignmentCategoryModel.getName();
            }
        }
        return "";
    }

    private void deselectAllCategoryButton() {
        for (Button button : categoryButtons) {
            button.setSelected(false);
        }
    }

    private void deselectAllNumbersButton() {
        for (Button button : numbersButtons) {
            button.setSelected(false);
        }
    }

    private void deselectAllDuesButton() {
        for (Button button : duesButtons) {
            button.setSelected(false);
        }
    }

    /**
     * isValid decides whether the model can be added; on failure only a toast is shown and nothing
     * is reset. The fresh model is created before setText("") so the watcher writes the empty text
     * into the new model, not into the one just passed to the listener.
     */
    @OnClick(R.id.button_add)
    void add() {
        if (assignmentTaskHomeworkModel.isValid()) {
            if (assignmentHomeworkHeaderViewListener != null) {
                assignmentHomeworkHeaderViewListener.addAssignmentTask(assignmentTaskHomeworkModel);
            }
            deselectAllCategoryButton();
            deselectAllNumbersButton();
            deselectAllDuesButton();
            rowLayoutReadNumbers.setVisibility(GONE);
            assignmentTaskHomeworkModel = new AssignmentTaskHomeworkModel();
            editTextText.setText("");
        } else {
            Toast.makeText(getContext(), R.string.please_fill_field, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.button_attach_photo)
    void attachPhoto() {
        if (assignmentHomeworkHeaderViewListener != null) {
            assignmentHomeworkHeaderViewListener.attachPhoto(assignmentTaskHomeworkModel);
        }
    }

    @OnClick(R.id.button_attach_pdf)
    void attachPdf() {
        if (assignmentHomeworkHeaderViewListener != null) {
            assignmentHomeworkHeaderViewListener.attachPdf(assignmentTaskHomeworkModel);
        }
    }

    /**
     * Clearing the path and redrawing the row brings back the attach button and hides the preview
     * and the delete button.
     */
    @OnClick(R.id.button_delete_photo)
    void deletePhoto() {
        assignmentTaskHomeworkModel.setAttachmentPhoto(null);
        initAttachmentPhoto();
    }

    @OnClick(R.id.button_delete_pdf)
    void deletePdf() {
        assignmentTaskHomeworkModel.setAttachmentPdf(null);
        initAttachmentPdf();
    }
}
