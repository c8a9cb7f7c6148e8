/*
 * Shows one forum topic as a header above its comments in a RecyclerView, and lets the user post a
 * new comment. The topic arrives either as a parcelled model, which is shown at once, or as an id
 * that is fetched first. setData then shows the message composer if the provider's setting allows
 * it, and loads comments when the count is above zero. Comment loads from refresh, retry, push
 * events and posting all go through loadForumComments, whose results reach success or handleError.
 * The refresh and scrollToBottom flags are set before a load and read when its result arrives, and
 * requestGeneration drops results from loads started before a new intent.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ForumCommentModel;
import com.norvario.kintouch.api.models.ForumTopicModel;
import com.norvario.kintouch.api.models.ServiceSettingModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.response.ForumCommentsResponse;
import com.norvario.kintouch.api.response.ForumTopicResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.adapters.ForumCommentsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.listeners.PostForumCommentEvent;
import com.norvario.kintouch.ui.listeners.PostForumTopicEvent;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForumTopicActivity extends BaseActivity implements Callback<ForumCommentsResponse>,
        SwipeRefreshLayout.OnRefreshListener, ProgressViewHolder.ViewHolderClicksListener {

    /**
     * Intent extra keys. When the model extra is present it wins, and the id extra is only read
     * when the model is absent.
     */
    public static final String EXTRA_FORUM_TOPIC_MODEL = "forum_topic";
    public static final String EXTRA_FORUM_TOPIC_ID = "forum_topic_id";
    public static final String EXTRA_STUDENT_ID = "student_id";
    public static final String EXTRA_SECTION_ID = "section_id";
    /**
     * When true, leaving the screen opens the main activity that matches the user type, instead of
     * only setting a result.
     */
    public static final String EXTRA_FROM_PUSH = "from_push";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.ib_send)
    ImageButton imageButtonSend;
    @InjectView(R.id.et_message)
    EditText editTextMessage;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.tv_message)
    TextView textViewMessage;
    @InjectView(R.id.ll_enter_message)
    LinearLayout linearLayoutEnterMessage;

    /**
     * The adapter receives this list at creation. The list is changed in place and never
     * reassigned, so the adapter keeps referring to the same list.
     */
    private List<ForumCommentModel> forumComments = new ArrayList<>();
    private ForumCommentsAdapter adapter;
    private ForumTopicModel forumTopicModel;
    private String studentId;
    private String sectionId;
    /**
     * Set only when the topic has to be fetched by id. onEvent also matches incoming comments
     * against it while the model is still null.
     */
    private String forumTopicId;
    /**
     * Set by onRefresh and after a comment posts. It tells success to clear the list before
     * appending, so a reload replaces the comments instead of duplicating them. It is reset on
     * every success, error or invalid reply.
     */
    private boolean refresh;
    /**
     * Read by the next successful comment load, which scrolls to the last adapter item and then
     * clears the flag.
     */
    private boolean scrollToBottom;
    /**
     * Set once a comment posts successfully. backPressed turns it into RESULT_OK for the calling
     * screen, but only when the screen was not opened from a push.
     */
    private boolean addedComment;
    private boolean fromPush;
    /**
     * Bumped when a new intent replaces the topic, so loads started for the previous topic are
     * ignored when they return.
     */
    private int requestGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_topic);
        // Injection must follow setContentView so the layout's views exist, and it must precede
        // every use of the view fields below.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageButtonSend.setColorFilter(ContextCompat.getColor(this, R.color.gray_color));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new ForumCommentsAdapter(forumComments, this);
        recyclerView.setAdapter(adapter);

        forumTopicModel = getIntent().getParcelableExtra(EXTRA_FORUM_TOPIC_MODEL);
        studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);
        sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        fromPush = getIntent().getBooleanExtra(EXTRA_FROM_PUSH, false);

        // The composer stays hidden until setData has checked the provider's service setting.
        linearLayoutEnterMessage.setVisibility(View.GONE);

        // A parcelled model skips the topic request. Otherwise the spinner shows while the topic
        // is fetched by its id.
        if (forumTopicModel != null) {
            setData();
        } else {
            showProgress();
            forumTopicId = getIntent().getStringExtra(EXTRA_FORUM_TOPIC_ID);
            loadForumTopic();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.e(LogHelper.getTag(ForumTopicActivity.class), "onNewIntent");

        // Data
        requestGeneration++;
        // Pending results for the old topic will now be skipped, so their callbacks will never
        // reset the refresh flag and spinner; they are reset here instead.
        refresh = false;
        swipeRefreshLayout.setRefreshing(false);
        // The header is cleared before the new extras are read, so the old topic never shows while
        // the new one loads.
        forumTopicModel = null;
        adapter.setHeader(forumTopicModel);
        if (intent.hasExtra(EXTRA_FORUM_TOPIC_MODEL)) {
            forumTopicModel = intent.getParcelableExtra(EXTRA_FORUM_TOPIC_MODEL);
        }

        studentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        sectionId = intent.getStringExtra(EXTRA_SECTION_ID);
        fromPush = intent.getBooleanExtra(EXTRA_FROM_PUSH, false);
        // Old comments are dropped so the new topic's first load appends to an empty list.
        clearComments();

        if (forumTopicModel != null) {
            setData();
        } else {
            showProgress();
            forumTopicId = intent.getStringExtra(EXTRA_FORUM_TOPIC_ID);
            loadForumTopic();
        }
    }

    /**
     * Requires a non-null forumTopicModel with a section and provider. It is reached from onCreate
     * or onNewIntent, or after the topic request succeeds.
     */
    private void setData() {
        adapter.setHeader(forumTopicModel);

        // The composer is shown only when ServiceSettingModel.isEnabled reports setting "8" as
        // enabled for the topic's provider.
        if (ServiceSettingModel.isEnabled(forumTopicModel.getSection().getProvider().getServiceSettings(), "8")) {
            linearLayoutEnterMessage.setVisibility(View.VISIBLE);
        } else {
            linearLayoutEnterMessage.setVisibility(View.GONE);
        }

        // With zero comments no request is made. Otherwise the footer row is enabled while
        // comments load, until success or handleError changes it.
        if (forumTopicModel.getCommentsCount() > 0) {
            adapter.enableFooter(true);
            adapter.notifyDataSetChanged();
            loadForumComments();
        }
    }

    private void loadForumTopic() {
        textViewMessage.setVisibility(View.GONE);
        // The generation is captured now. If onNewIntent bumps requestGeneration before the reply,
        // both callbacks return untouched. For example, a load starts at 3, a new intent makes it
        // 4, and the late reply is dropped.
        final int generation = requestGeneration;

        // The include list brings the section, its provider and serviceSettings in the same reply,
        // which setData needs for getSection().getProvider().getServiceSettings().
        App.getInstance().getApiService().getForumTopic(
                forumTopicId,
                "creator,comments,section,section.provider,section.provider.serviceSettings,section.students.parents,",
                new Callback<ForumTopicResponse>() {
                    @Override
                    public void success(ForumTopicResponse forumTopicResponse, Response response) {
                        LogHelper.d(LogHelper.getTag(ForumTopicActivity.class), "getForumTopic success");
                        if (generation != requestGeneration) {
                            return;
                        }
                        hideProgress();
                        if (forumTopicResponse.isValid()) {
                            forumTopicModel = forumTopicResponse.getData();
                            setData();
                        } else {
                            responseInvalidData();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(ForumTopicActivity.class), "getForumTopic failure");
                        if (generation != requestGeneration) {
                            return;
                        }
                        handleError(error);
                    }
                });
    }

    /**
     * Shared by the topic and comment paths when a reply fails isValid. It stops both spinners,
     * ends any refresh, and shows the swipe hint only when no comments are on screen.
     */
    private void responseInvalidData() {
        LogHelper.e(LogHelper.getTag(ChatActivity.class), "Invalid data");
        if (!isActivityDestroyed()) {
            hideProgress();
            refresh = false;
            swipeRefreshLayout.setRefreshing(false);
            DialogHelper.invalidDataDialog(this);
            if (forumComments.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With no topic loaded yet, as after a failed topic request, a retry or refresh fetches the
     * topic. That request's success reaches this method again through setData.
     */
    private void loadForumComments() {
        if (forumTopicModel == null) {
            loadForumTopic();
        } else {
            textViewMessage.setVisibility(View.GONE);
            final int generation = requestGeneration;
            App.getInstance().getApiService().getForumComments(forumTopicModel.getId(), "user,user.students", new Callback<ForumCommentsResponse>() {
                @Override
                public void success(ForumCommentsResponse forumCommentsResponse, Response response) {
                    // Only replies for the current generation are forwarded to the activity's own
                    // Callback methods.
                    if (generation == requestGeneration) {
                        ForumTopicActivity.this.success(forumCommentsResponse, response);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (generation == requestGeneration) {
                        ForumTopicActivity.this.failure(error);
                    }
                }
            });
        }
    }

    /**
     * Comment results reach this method only through loadForumComments. On a refresh the list is
     * cleared just before the new data is added, so old comments stay visible until the reply
     * arrives.
     */
    @Override
    public void success(ForumCommentsResponse forumCommentsResponse, Response response) {
        LogHelper.d(LogHelper.getTag(ForumTopicActivity.class), "getForumComments success");

        if (!isActivityDestroyed()) {
            adapter.isNetworkProblem(false);
            adapter.enableFooter(false);
            swipeRefreshLayout.setRefreshing(false);
            if (forumCommentsResponse.isValid()) {
                if (refresh) {
                    clearComments();
                }
                forumComments.addAll(forumCommentsResponse.getData());
                // The topic's count follows the list size. For example, with 5 comments shown, a
                // refresh that returns 6 clears the list, adds 6 and sets the count to 6.
                forumTopicModel.setCommentsCount(forumComments.size());
            } else {
                responseInvalidData();
            }
            refresh = false;
            adapter.notifyDataSetChanged();
            if (scrollToBottom) {
                // Scrolls to the last adapter position so a comment that was just posted comes
                // into view.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            scrollToBottom = false;
        }
    }

    @Override
    public void failure(RetrofitError error) {
        LogHelper.d(LogHelper.getTag(ForumTopicActivity.class), "getForumComments failure");
        handleError(error);
    }

    /**
     * Network errors leave the footer enabled in its network-problem state. Other errors turn the
     * footer off, and the message points the user to swipe-to-refresh.
     */
    public void handleError(RetrofitError error) {
        if (!isActivityDestroyed()) {
            hideProgress();
            refresh = false;
            swipeRefreshLayout.setRefreshing(false);
            int errorMessage;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                errorMessage = R.string.check_your_network_connection_try_again_swipe;
                adapter.isNetworkProblem(true);
                adapter.enableFooter(true);
            } else {
                errorMessage = R.string.internal_server_error_try_again_swipe;
                adapter.isNetworkProblem(false);
                adapter.enableFooter(false);
            }
            adapter.notifyDataSetChanged();
            DialogHelper.showErrorDialog(this, errorMessage);
            // The full-screen message appears only when the list is empty. Otherwise the dialog
            // alone reports the error.
            if (forumComments.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(errorMessage);
            }
        }
    }

    protected void clearComments() {
        forumComments.clear();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the bar's layout space, so the views around it do not shift.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Called through the footer view holder's listener. It uses the normal load path, which also
     * refetches the topic if that fetch had failed.
     */
    @Override
    public void onReloadOfLoadMore() {
        loadForumComments();
    }

    /**
     * The null check covers calls that come after the views were cleared. Marking the load as a
     * refresh makes success replace the comments instead of appending to them.
     */
    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            refresh = true;
            if (forumTopicModel == null) {
                loadForumTopic();
            } else {
                loadForumComments();
            }
        }
    }

    @OnClick(R.id.ib_send)
    void sendMessage() {
        LogHelper.e(LogHelper.getTag(ChatActivity.class), "sendMessage");

        if (!isValid()) {
            Toast.makeText(this, getString(R.string.write_a_message), Toast.LENGTH_SHORT).show();
        } else {
            addComment();
        }
    }

    /**
     * Only an empty string fails this check. Text made only of spaces passes and is posted.
     */
    private boolean isValid() {
        return !editTextMessage.getText().toString().isEmpty();
    }

    /**
     * Hides the keyboard from whichever view has focus, then blocks the screen with a progress
     * dialog. Each callback below dismisses the dialog.
     */
    private void addComment() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        final ProgressDialog progressDialog = new ProgressDialog(ForumTopicActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().postForumComment(forumTopicModel.getId(), editTextMessage.getText().toString(), new Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse response, Response httpResponse) {
                LogHelper.e(LogHelper.getTag(ChatActivity.class), "addComment success");
                progressDialog.dismiss();
                // On success the comments reload as a refresh with scrollToBottom set, so the new
                // comment appears at the end and comes into view.
                if (!response.hasError()) {
                    addedComment = true;
                    editTextMessage.setText("");
                    scrollToBottom = true;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                        refresh = true;
                        loadForumComments();
                    }
                } else {
                    DialogHelper.showErrorDialog(ForumTopicActivity.this, response.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(ChatActivity.class), "addComment failure");
                progressDialog.dismiss();
                // Shorter messages without the swipe hint are used here, because a failed post
                // leaves the list unchanged.
                int errorMessage;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessage = R.string.check_your_network_connection;
                } else {
                    errorMessage = R.string.internal_server_error;
                }
                DialogHelper.showErrorDialog(ForumTopicActivity.this, errorMessage);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // backPressed runs before finish, so the result is set or the main activity is
                // started while this screen is still open.
                backPressed();
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed, because the result has to be set before the activity
        // finishes.
        backPressed();
        super.onBackPressed();
    }

    /**
     * When not opened from a push, this returns RESULT_OK only if a comment was posted. From a
     * push, it opens the parent or teacher main activity on its feed, passing the section id and,
     * for parents, the student id. A missing or other user type starts nothing.
     */
    private void backPressed() {
        if (!fromPush) {
            if (addedComment) {
                LogHelper.d(LogHelper.getTag(ForumTopicActivity.class), "setResult ok");
                setResult(Activity.RESULT_OK);
            }
        } else {
            Intent intent = null;
            if (Prefs.getString(R.string.pref_user_type) != null) {
                UserModel.UserType type = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));
                if (type == UserModel.UserType.PARENT) {
                    intent = new Intent(this, MainParentActivity.class);
                    intent.putExtra("type", MainParentActivity.ExtrasType.FEED);
                    intent.putExtra("section_id", sectionId);
                    intent.putExtra("student_id", studentId);
                } else if (type == UserModel.UserType.TEACHER) {
                    intent = new Intent(this, MainTeacherActivity.class);
                    intent.putExtra("type", MainTeacherActivity.ExtrasType.FEED);
                    intent.putExtra("section_id", sectionId);
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Topic events are received here but have no effect.
     */
    public void onEvent(PostForumTopicEvent event) {
    }

    /**
     * Reloads when a pushed comment belongs to this topic. It matches on the loaded model's id, or
     * on the requested id while the topic is still loading. The two tests are joined by ||, and
     * each one has its own null check.
     */
    public void onEvent(PostForumCommentEvent event) {
        LogHelper.d(LogHelper.getTag(getClass()), "onEvent(PostForumCommentEvent event)");
        if (forumTopicModel != null && forumTopicModel.getId().equals(event.getCustom().getForumComment().getForumTopicId()) ||
                forumTopicId != null && forumTopicId.equals(event.getCustom().getForumComment().getForumTopicId())) {
            scrollToBottom = true;
            onRefresh();
        }
    }
}
