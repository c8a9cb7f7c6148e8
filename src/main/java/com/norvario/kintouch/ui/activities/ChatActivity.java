/*
 * Shows one chat as a reverse-ordered message list with paging, pull-to-refresh, a text box and a
 * mic button that records one voice clip to attach. Subclasses supply the chat type, the ids sent
 * with each request, loadData and the back hook, and onCreate wires the views, list and scroll
 * pager before calling loadData. Message pages come back through this class's own Retrofit success
 * and failure methods, which share the refresh flag and the last response's cursor with
 * loadMessages. Sending posts the text plus any finished recording and, on success, inserts the
 * created message at position 0.
 */
package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.api.models.MessageRouteModel;
import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.api.response.CreateMessageResponse;
import com.norvario.kintouch.api.response.MessagesResponse;
import com.norvario.kintouch.ui.adapters.ChatAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.listeners.EndlessRecyclerViewOnScrollListener;
import com.norvario.kintouch.ui.listeners.PostMessageRouteEvent;
import com.norvario.kintouch.ui.views.swipyrefreshlayout.SwipyRefreshLayout;
import com.norvario.kintouch.ui.views.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public abstract class ChatActivity extends BaseActivity implements Callback<MessagesResponse>,
        SwipyRefreshLayout.OnRefreshListener, ProgressViewHolder.ViewHolderClicksListener {

    public static final String EXTRAS_CHAT_ID = "chat_id";
    public static final int REQUEST_UPDATE_CHAT = 14;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.tv_left_title)
    TextView textViewLeftTitle;
    @InjectView(R.id.tv_right_title)
    TextView textViewRightTitle;
    @InjectView(R.id.swipy_refresh_layout)
    SwipyRefreshLayout swipyRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.ib_send)
    ImageButton imageButtonSend;
    @InjectView(R.id.ib_mic)
    ImageButton imageButtonMic;
    @InjectView(R.id.et_message)
    EditText editTextMessage;
    @InjectView(R.id.tv_message)
    TextView textViewMessage;
    @InjectView(R.id.ll_enter_message)
    LinearLayout linearLayoutEnterMessage;

    /**
     * Set by onRefresh and cleared by success, failure and the two error helpers. While it is set,
     * loadMessages sends no cursor and success clears the list before adding the new page.
     */
    private boolean refresh;

    protected String chatId;

    /**
     * Last valid page response. Its meta cursor's next value is the cursor for the following page,
     * and clearData drops it.
     */
    protected MessagesResponse messagesResponse;
    private EndlessRecyclerViewOnScrollListener endlessListener;
    private ChatAdapter adapter;
    /**
     * Given to the adapter in onCreate; each add or clear here is followed by an adapter notify
     * call so the list redraws.
     */
    private List<MessageModel> messages = new ArrayList<>();

    private MediaRecorder mRecorder = null;
    /**
     * Chooses what the next non-delete mic tap does: true starts a recording, false stops the one
     * in progress.
     */
    private boolean mStartRecording = true;
    private ProgressDialog progressDialog;
    private String audioFileName;
    private String uid;
    /**
     * True once a recording has been stopped and its file kept. It switches the mic button to
     * delete and lets isValid and addMessage use the file.
     */
    private boolean isRecord = false;
    private File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.e(LogHelper.getTag(ChatActivity.class), "onCreate");

        setContentView(R.layout.activity_chat);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        uid = Prefs.getString(R.string.pref_uid);
        getExtrasData();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout draws position 0 at the bottom, so the messages.add(0, ...) in addMessage
        // shows a sent message at the bottom edge.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        swipyRefreshLayout.setOnRefreshListener(this);
        // Called by the scroll listener when more items are wanted; loadMessages disables the
        // listener until a non-empty page arrives.
        endlessListener = new EndlessRecyclerViewOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMessages();
            }
        };
        endlessListener.setEnabled(true);
        recyclerView.addOnScrollListener(endlessListener);
        adapter = new ChatAdapter(messages, this);
        recyclerView.setAdapter(adapter);
        // The bar stays visible until success, failure or one of the error helpers hides it.
        showProgress();
        loadData();

        imageButtonSend.setColorFilter(ContextCompat.getColor(this, R.color.gray_color));
        imageButtonMic.setColorFilter(ContextCompat.getColor(this, R.color.gray_color));

        // Recordings go to a KWE folder on external storage. mkdir creates only that last level,
        // and its result is not checked.
        folder = new File(Environment.getExternalStorageDirectory() + "/KWE");
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    protected void getExtrasData() {
        // Leaves chatId null when the intent has no chat id extra.
        if (getIntent().hasExtra(EXTRAS_CHAT_ID)) {
            chatId = getIntent().getExtras().getString(EXTRAS_CHAT_ID);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only chatId is replaced here; the shown list and cursor are left as they are.
        chatId = intent.getExtras().getString(EXTRAS_CHAT_ID);
    }

    protected abstract void loadData();

    protected void setLeftTitle(String title) {
        textViewLeftTitle.setText(title);
    }

    protected void setRightTitle(String title) {
        textViewRightTitle.setText(title);
    }

    protected abstract void backPressed();

    /**
     * Helper for subclasses whose extras fail their checks: it shows a toast and closes the
     * screen.
     */
    protected void getInvalidExtrasData() {
        ToastHelper.showInvalidDataToast(this);
        finish();
    }

    /**
     * Skipped once the activity is destroyed. It ends both progress indicators, clears refresh so
     * the next load pages normally, and shows the empty-state text only when nothing is listed
     * yet.
     */
    protected void responseInvalidData() {
        LogHelper.e(LogHelper.getTag(ChatActivity.class), "Invalid data");
        if (!isActivityDestroyed()) {
            hideProgress();
            refresh = false;
            swipyRefreshLayout.setRefreshing(false);
            DialogHelper.invalidDataDialog(this);
            if (messages.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void requestError(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(ChatActivity.class), "student failure. " + error.getKind() + ", m - " + error.getMessage());
        if (!isActivityDestroyed()) {
            hideProgress();
            refresh = false;
            swipyRefreshLayout.setRefreshing(false);
            int errorMessage;
            // Example: a NETWORK error with an empty list shows the check-connection text both in
            // the dialog and in the empty-state view; any other kind shows the server-error text.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                errorMessage = R.string.check_your_network_connection_try_again_swipe;
            } else {
                errorMessage = R.string.internal_server_error_try_again_swipe;
            }
            DialogHelper.showErrorDialog(this, errorMessage);
            if (messages.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setText(errorMessage);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    // The mic button cycles through: start recording, stop recording, delete the recording.
    @OnClick(R.id.ib_mic)
    void addVoiceComment(View v) {
        // Trace from idle (isRecord false, mStartRecording true): tap one starts recording and,
        // with mRecorder set, shows stop and clears mStartRecording. Tap two stops, sets isRecord
        // and shows delete. Tap three deletes and, since isRecord is now false, shows the mic and
        // sets mStartRecording back to true.
        if (!isRecord) {
            onRecord(mStartRecording);
        } else {
            deleteRecord();
        }

        // If startRecording failed, mRecorder is null, so the else branch keeps the mic icon and
        // the start state, and the next tap tries again.
        if (mStartRecording && mRecorder != null) {
            imageButtonMic.setImageResource(R.drawable.ic_stop_white_48dp);
            mStartRecording = false;
        } else {
            if (!isRecord) {
                imageButtonMic.setImageResource(R.drawable.ic_mic_white_48dp);
                mStartRecording = true;
            } else {
                imageButtonMic.setImageResource(R.drawable.ic_delete_white_48dp);
            }
        }
    }

    /**
     * Removes the kept file if there is one and returns to the idle state. mStartRecording is not
     * touched here, so addVoiceComment's else branch and addMessage's success path reset it.
     */
    private void deleteRecord() {
        if (audioFileName != null) {
            File file = new File(audioFileName);
            if (file.exists()) {
                file.delete();
            }
        }
        isRecord = false;
        imageButtonMic.setImageResource(R.drawable.ic_mic_white_48dp);
        audioFileName = null;
    }

    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        // The name is fixed, so every recording overwrites the previous file.
        audioFileName = folder.getAbsolutePath() + "/audioMessage.mp4";
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(audioFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // On a prepare or start failure the recorder is released and both the recorder and the
        // file name are cleared, which addVoiceComment then reads as still idle.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("TAG", "prepare() or start() failed");
            mRecorder.release();
            mRecorder = null;
            audioFileName = null;
        }
    }

    /**
     * Reached only with a live recorder, because addVoiceComment passes false here only after a
     * successful start has cleared mStartRecording.
     */
    private void stopRecording() {
        try {
            // stop() throws when nothing usable was captured, for example after an immediate stop.
            // The partial file is then deleted and the state goes back to idle.
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e("TAG", "stop() failed");
            mRecorder.release();
            mRecorder = null;
            deleteRecord();
            return;
        }
        mRecorder.release();
        mRecorder = null;
        isRecord = true;
    }

    @OnClick(R.id.ib_send)
    void sendMessage() {
        LogHelper.e(LogHelper.getTag(ChatActivity.class), "sendMessage");

        // An empty send gets a toast; anything else goes on to addMessage.
        if (!isValid()) {
            Toast.makeText(this, getString(R.string.fill_chat_fields), Toast.LENGTH_SHORT).show();
        } else {
            addMessage();
        }
    }

    private void addMessage() {
        // Hides the keyboard from whichever view has focus before the blocking dialog appears.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        // Outside touches do not cancel the dialog. Each callback below dismisses it, unless the
        // activity is already destroyed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        TypedFile audio = null;
        // Audio is attached only for a finished recording (isRecord), never for one still in
        // progress.
        if (audioFileName != null && isRecord) {
            audio = new TypedFile("audio/mp4", new File(audioFileName));
        }

        // Posts the chat type value, the subclass ids, the text and the optional audio; the result
        // arrives on the anonymous callback below.
        App.getInstance().getApiService().messages(getChatType().getValue(), getStudentId(), getSectionId(),
                getParentId(), editTextMessage.getText().toString(), audio,
                new Callback<CreateMessageResponse>() {
                    @Override
                    public void success(CreateMessageResponse createMessageResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(ChatActivity.class), "add message success");
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            if (createMessageResponse.hasError()) {
                                DialogHelper.showErrorDialog(ChatActivity.this,
                                        createMessageResponse.getErrorMessage());
                            } else if (createMessageResponse.isValid()) {
                                // The creator is taken from the response meta's auth user. The
                                // message then goes to index 0, which is the bottom of the
                                // reversed list.
                                MessageModel newMessage = createMessageResponse.getData();
                                newMessage.setCreator(createMessageResponse.getMeta().getAuthUser().getData());
                                messages.add(0, newMessage);
                                adapter.notifyDataSetChanged();

                                textViewMessage.setVisibility(View.GONE);
                                editTextMessage.setText("");
                                // After a voice message is sent, the file is deleted and the mic
                                // returns to its start state.
                                if (isRecord) {
                                    deleteRecord();
                                    mStartRecording = true;
                                }
                            } else {
                                DialogHelper.invalidDataDialog(ChatActivity.this);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(ChatActivity.class),
                                "add message failure. " + error.getKind() + ", m - " +
                                        error.getMessage());
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            int errorMessage;
                            // Same split as requestError, but these texts carry no swipe hint
                            // because the list itself is unchanged.
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                errorMessage = R.string.check_your_network_connection;
                            } else {
                                errorMessage = R.string.internal_server_error;
                            }
                            DialogHelper.showErrorDialog(ChatActivity.this, errorMessage);
                        }
                    }
                });
    }

    private boolean isValid() {
        // Sendable if the text is non-empty (whitespace counts) or a finished recording is kept.
        return !editTextMessage.getText().toString().isEmpty() || (isRecord && audioFileName != null);
    }

    /**
     * These ids default to null. Subclasses override the ones their chat type needs, and the
     * values go to both API calls.
     */
    protected String getSectionId() {
        return null;
    }

    protected String getStudentId() {
        return null;
    }
    protected String getParentId() {
        return null;
    }

    protected String getMessageRoomId() {
        return null;
    }

    protected abstract ChatType getChatType();

    protected void loadMessages() {
        // Blocks further load-more triggers until success re-enables them after a non-empty page.
        // A failed page leaves paging disabled, and a retry goes through onReloadOfLoadMore.
        endlessListener.setEnabled(false);

        String cursor = null;
        // Example: on the first load messagesResponse is null, so cursor stays null. After a page
        // whose meta cursor has a next value, the following call passes that value, and during a
        // refresh it is null again.
        if (!refresh && messagesResponse != null && messagesResponse.getMeta() != null
                && messagesResponse.getMeta().getCursor() != null
                && messagesResponse.getMeta().getCursor().getNext() != null) {
            cursor = messagesResponse.getMeta().getCursor().getNext();
        }

        // The string lists the related data to include. The STUDENT chat type is sent as null and
        // other types as themselves, and the results come back to this activity's success or
        // failure.
        App.getInstance().getApiService().messages(cursor, "creator,messageRoutes.receiver,student",
                getSectionId(), getStudentId(), getParentId(), null, getChatType() == ChatType.STUDENT ? null : getChatType(),
                chatId, null, this);
    }

    @Override
    public void success(MessagesResponse messagesResponse, Response response) {
        LogHelper.e(LogHelper.getTag(ChatActivity.class), "success");
        if (!isActivityDestroyed()) {
            hideProgress();
            // Only a valid response changes the list: a refresh clears it first, and the page is
            // then appended after the existing messages.
            if (messagesResponse.isValid()) {
                if (refresh) {
                    clearData();
                }
                refresh = false;
                swipyRefreshLayout.setRefreshing(false);
                this.messagesResponse = messagesResponse;
                messages.addAll(messagesResponse.getData());
                // A non-empty page re-enables paging and shows the footer. An empty page hides the
                // footer and leaves paging disabled, which stops further loads.
                if (messagesResponse.getData().size() != 0) {
                    endlessListener.setEnabled(true);
                    endlessListener.checkScroll(recyclerView);
                    adapter.enableFooter(true);
                    endlessListener.onRefresh();
                } else {
                    adapter.enableFooter(false);
                }

                if (messages.size() > 0) {
                    textViewMessage.setVisibility(View.GONE);
                } else {
                    textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
                    textViewMessage.setVisibility(View.VISIBLE);
                }
                // Clears the network-problem state a failed page may have set on the adapter.
                adapter.isNetworkProblem(false);
                adapter.notifyDataSetChanged();
            } else {
                refresh = false;
                swipyRefreshLayout.setRefreshing(false);
                DialogHelper.invalidDataDialog(this);
                if (messages.size() > 0) {
                    textViewMessage.setVisibility(View.GONE);
                } else {
                    textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                    textViewMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(ChatActivity.class), "failure. "
                + error.getKind() + ", m - " + error.getMessage());
        // Unlike success, failure leaves the current list and cursor in place, so a later retry
        // continues from the same page.
        if (!isActivityDestroyed()) {
            hideProgress();
            refresh = false;
            swipyRefreshLayout.setRefreshing(false);
            int errorMessage;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                errorMessage = R.string.check_your_network_connection_try_again_swipe;
            } else {
                errorMessage = R.string.internal_server_error_try_again_swipe;
            }
            DialogHelper.showErrorDialog(this, errorMessage);
            if (messages.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(errorMessage);
            }

            // The adapter flag set here stays on until the next valid page turns it off in
            // success.
            if (endlessListener.getCurrentPage() != 0) {
                adapter.isNetworkProblem(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        swipyRefreshLayout.setRefreshing(true);
        endlessListener.onRefresh();
        refresh = true;
        loadData();
    }

    protected void clearData() {
        // Dropping messagesResponse also drops the next-page cursor.
        messagesResponse = null;
        messages.clear();
    }

    @Override
    public void onReloadOfLoadMore() {
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Releases a recorder that is still running when the screen is destroyed, so the
        // microphone is freed.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            // The toolbar up arrow runs the subclass back hook, then closes this screen.
            case android.R.id.home:
                backPressed();
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // The subclass hook runs before the default back handling finishes the activity.
        backPressed();
        super.onBackPressed();
    }

    /**
     * Finds the message by id, then its route by id, copies the read flag and read time, and
     * redraws that row. It stops at the first matching message even when no route matches, and
     * does nothing when no message matches.
     */
    public void onEvent(PostMessageRouteEvent postMessageRouteEvent) {
        for (int i = 0; i < messages.size(); i++) {
            MessageModel messageModel = messages.get(i);
            if (messageModel.getId().equals(postMessageRouteEvent.getMessageRoute().getMessageId())) {
                for (MessageRouteModel messageRouteModel : messageModel.getMessageRoutes().getData()) {
                    if (messageRouteModel.getId().equals(postMessageRouteEvent.getMessageRoute().getId())) {
                        messageRouteModel.setIsRead(postMessageRouteEvent.getMessageRoute().isRead());
                        messageRouteModel.setReadAt(postMessageRouteEvent.getMessageRoute().getReadAt());
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
                return;
            }
        }
    }
}
