/*
 * Runs a two-step picker over one RecyclerView. It loads praise categories from the API, swaps in
 * a praises adapter when a category is clicked, and swaps the categories adapter back on back or
 * home. selectedCategory and selectedPraise hold the current step and the choice. Each change to
 * them is followed by invalidateOptionsMenu, so onPrepareOptionsMenu shows send only once a praise
 * is chosen. sendPraise posts the chosen praise with the edited text, student and section, then
 * returns RESULT_OK.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PraiseCategoryModel;
import com.norvario.kintouch.api.models.PraiseModel;
import com.norvario.kintouch.api.response.PraiseCategoriesResponse;
import com.norvario.kintouch.ui.adapters.PraiseCategoriesAdapter;
import com.norvario.kintouch.ui.adapters.PraisesAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.PraiseCategoryViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.PraiseViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Praises one student: the teacher picks a category, then one of its praises, may change the
 * words, and sends. The praise appears on the student's timeline; the screen finishes with
 * RESULT_OK. Back from the praises returns to the categories.
 */
public class PraiseCategoryActivity extends BaseActivity implements PraiseCategoryViewHolder.ViewHolderClicksListener,
        PraiseViewHolder.ViewHolderClicksListener {

    private static final String EXTRA_SECTION_ID = "section_id";
    private static final String EXTRA_STUDENT_ID = "student_id";

    private RecyclerView recyclerView;
    private EditText editTextText;
    private LinearLayout linearLayoutInfo;
    private TextView textViewInfoMessage;
    private ProgressBar progressBar;

    private String sectionId;
    private String studentId;

    /**
     * Shared with praiseCategoriesAdapter. loadCategories refills this list in place, so the
     * adapter sees the new data after notifyDataSetChanged.
     */
    private List<PraiseCategoryModel> praiseCategories = new ArrayList<>();
    private PraiseCategoriesAdapter praiseCategoriesAdapter;
    /**
     * Null while the categories are shown.
     */
    private PraiseCategoryModel selectedCategory;
    private PraisesAdapter praisesAdapter;
    /**
     * Send is offered only while this is non-null. It is cleared whenever a category is entered or
     * left.
     */
    private PraiseModel selectedPraise;

    /**
     * Note the order: the section comes before the student.
     */
    public static void runForResult(Activity activity, String sectionId, String studentId, int requestCode) {
        Intent intent = new Intent(activity, PraiseCategoryActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.praise_student);

        // Read once; both are sent unchanged with the praise.
        sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        editTextText = (EditText) findViewById(R.id.et_text);
        linearLayoutInfo = (LinearLayout) findViewById(R.id.ll_info);
        textViewInfoMessage = (TextView) findViewById(R.id.tv_info_message);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // Retry repeats the whole load, which first hides the info panel again.
        findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the praiseCategories list, which stays empty until a load succeeds.
        praiseCategoriesAdapter = new PraiseCategoriesAdapter(praiseCategories, this);
        recyclerView.setAdapter(praiseCategoriesAdapter);

        loadCategories();
    }

    private void loadCategories() {
        // Resetting the panel and showing progress makes a retry after an error start from the
        // loading state.
        linearLayoutInfo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The praises come embedded in their categories.
        App.getInstance().getApiService().getPraiseCategory("praises", new Callback<PraiseCategoriesResponse>() {
            @Override
            public void success(PraiseCategoriesResponse praiseCategoriesResponse, Response response) {
                // Returns before touching any view if the screen was destroyed while the request
                // ran.
                if (isActivityDestroyed()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                // An invalid body keeps the previous categories and shows the info panel with
                // retry, plus a dialog.
                if (praiseCategoriesResponse.isValid()) {
                    praiseCategories.clear();
                    praiseCategories.addAll(praiseCategoriesResponse.getData());
                    praiseCategoriesAdapter.notifyDataSetChanged();
                } else {
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.invalidDataDialog(PraiseCategoryActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Logged even when the screen is gone; only the view updates are guarded.
                LogHelper.e(LogHelper.getTag(PraiseCategoryActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                if (!isActivityDestroyed()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Example: Kind.NETWORK picks check_your_network_connection, and HTTP,
                    // CONVERSION or UNEXPECTED pick internal_server_error. The same id feeds the
                    // panel and the dialog.
                    int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
                    textViewInfoMessage.setText(errorMessage);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.showErrorDialog(PraiseCategoryActivity.this, errorMessage);
                }
            }
        });
    }

    @Override
    public void onItemClick(PraiseCategoryModel model) {
        // Entering a category drops any earlier choice, so send stays hidden until a praise is
        // checked.
        selectedCategory = model;
        selectedPraise = null;
        List<PraiseModel> praises = model.getPraises().getData();
        // Selection flags live on the models themselves, so a praise chosen on an earlier visit to
        // this category would otherwise still show as selected.
        for (PraiseModel praiseModel : praises) {
            praiseModel.setSelected(false);
        }
        // A new adapter is made for each category; this is the adapter that onItemChecked
        // refreshes.
        praisesAdapter = new PraisesAdapter(praises, this);
        recyclerView.setAdapter(praisesAdapter);
        // Clears text left over from a praise in another category.
        editTextText.setText("");
        editTextText.setVisibility(View.VISIBLE);
        setTitle(model.getName());
        invalidateOptionsMenu();
    }

    /**
     * One praise at a time: the holder only selects, so the others are cleared here. The praise's
     * words fill the text, which the teacher may change.
     */
    @Override
    public void onItemChecked(PraiseModel model, boolean isChecked) {
        // Example: with praises A, B and C and A selected, checking C clears A and B, leaves C as
        // the holder set it, and fills the text with C's words.
        for (PraiseModel praiseModel : selectedCategory.getPraises().getData()) {
            if (praiseModel != model) {
                praiseModel.setSelected(false);
            }
        }
        // Rebinds every row so the cleared flags show.
        praisesAdapter.notifyDataSetChanged();
        selectedPraise = model;
        editTextText.setText(model.getText());
        invalidateOptionsMenu();
    }

    private void showCategories() {
        selectedCategory = null;
        selectedPraise = null;
        // The categories adapter still holds the loaded list, so no reload is needed.
        recyclerView.setAdapter(praiseCategoriesAdapter);
        // The text is hidden here and replaced the next time a category is entered.
        editTextText.setVisibility(View.GONE);
        setTitle(R.string.praise_student);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-run through invalidateOptionsMenu after each change to selectedPraise.
        menu.findItem(R.id.action_send).setVisible(selectedPraise != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going through onBackPressed makes home in the praises step return to the
                // categories instead of finishing.
                onBackPressed();
                return true;
            case R.id.action_send:
                sendPraise();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Non-null means the praises step is showing.
        if (selectedCategory != null) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }

    private void sendPraise() {
        // Stays up for the whole request; touches outside the dialog don't dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The arguments go praise id, student, section. The text is trimmed, so leading and
        // trailing spaces are not sent.
        App.getInstance().getApiService().sendPraise(selectedPraise.getId(), studentId, sectionId,
                editTextText.getText().toString().trim(), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            Toast.makeText(PraiseCategoryActivity.this, R.string.praise_is_sent, Toast.LENGTH_SHORT).show();
                            // RESULT_OK with an empty intent tells the caller a praise was sent;
                            // no data goes back.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(PraiseCategoryActivity.class), "sendPraise failure. " + error.getKind() + ", m - " + error.getMessage());
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
                            // The screen stays open with the chosen praise and text intact, so the
                            // teacher can send again.
                            DialogHelper.showErrorDialog(PraiseCategoryActivity.this, errorMessage);
                        }
                    }
                });
    }
}
