package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ChatModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.response.ChatsResponse;
import com.norvario.kintouch.ui.activities.ChooseClassActivity;
import com.norvario.kintouch.ui.activities.ParentChatActivity;
import com.norvario.kintouch.ui.activities.StudentChatActivity;
import com.norvario.kintouch.ui.activities.SupportChatActivity;
import com.norvario.kintouch.ui.adapters.ChatsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChatsViewHolder;
import com.norvario.kintouch.ui.listeners.NewMessageEvent;
import com.norvario.kintouch.ui.views.ChatTutorialView;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists chats for one section, optionally narrowed to one student. It reports the total unread
 * count to the host activity and shows a tutorial overlay to parent users.
 */
public class ChatsFragment extends Fragment implements Callback<ChatsResponse>, SwipeRefreshLayout.OnRefreshListener,
        ItemChatsViewHolder.ViewHolderClicksListener {
    public static final String ARG_SECTION_ID = "section_id";
    public static final String ARG_STUDENT_ID = "student_id";

    private String sectionId;
    private String studentId;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    /**
     * Set when a reload starts. Every response clears it.
     */
    protected boolean refresh;
    /**
     * Records what the last refresh(boolean) call passed. When chats are already shown, it decides
     * whether a network error also opens a dialog.
     */
    protected boolean userRefresh;

    private ChatsAdapter adapter;
    private ChatsResponse chatsResponse;
    private List<ChatModel> chats = new ArrayList<ChatModel>();
    private ChatTutorialView chatTutorialView;
    private ArrayList<SectionModel> sections;

    @InjectView(R.id.container)
    ViewGroup viewGroupContainer;
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.inject(this, rootView);

        sectionId = getArguments().getString(ARG_SECTION_ID);
        studentId = getArguments().getString(ARG_STUDENT_ID);
        sections = getArguments().getParcelableArrayList("sections");
        // Id of the signed-in user. It is used to pick the other participant of a parent chat.
        uid = Prefs.getString(R.string.pref_uid);

        // Set recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new ChatsAdapter(chats, this);
        recyclerView.setAdapter(adapter);

        showProgress();
        loadData();

        return rootView;
    }

    private void loadData() {
        App.getInstance().getApiService().chats(false, "message,student,section,lastMessage,lastMessage.creator,users",
                sectionId, studentId, this);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void success(ChatsResponse chatsResponse, Response response) {
        LogHelper.e(LogHelper.getTag(getClass()), "success");

        hideProgress();

        if (chatsResponse.isValid()) {
            // Old chats stay visible during a reload and are dropped only once valid new data has
            // arrived. Every load fetches the whole list, so each valid response replaces it.
            clearData();

            refresh = false;
            swipeRefreshLayout.setRefreshing(false);

            this.chatsResponse = chatsResponse;

            chats.addAll(chatsResponse.getData());

            if (chats.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
                textViewMessage.setVisibility(View.VISIBLE);
            }

            // The tutorial and the unread total run after the list is rebuilt, so both see only
            // the new rows.
            checkTutorial();

            updateUnreadMessage();

            adapter.notifyDataSetChanged();
        } else {
            refresh = false;
            swipeRefreshLayout.setRefreshing(false);

            // Invalid data keeps the chats already listed. The text appears only if nothing is
            // listed.
            DialogHelper.invalidDataDialog(getActivity());

            if (chats.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateUnreadMessage() {
        // The count is sent only if the host implements ChatsFragmentInteraction.
        if (getActivity() != null && getActivity() instanceof ChatsFragmentInteraction) {
            ((ChatsFragmentInteraction) getActivity()).updateChatUnreadMessage(getUnreadMessages());
        }
    }

    private void checkTutorial() {
        // Shown only to parent users whose got-it preference is still false.
        if (UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type)) ==
                UserModel.UserType.PARENT && !Prefs.getBoolean(R.string.pref_key_chat_tutorial_got_it)) {
            if (chats.size() > 0) {
                // The overlay is added once. Later responses keep it bound to the chat that was
                // first when it was built.
                if (chatTutorialView == null && getActivity() != null) {
                    chatTutorialView = new ChatTutorialView(getActivity(), chats.get(0));
                    viewGroupContainer.addView(chatTutorialView);
                }
            } else if (chatTutorialView != null) {
                chatTutorialView.remove();
                chatTutorialView = null;
            }
        }
    }


    @Override
    public void failure(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(getClass()), "failure. " + error.getKind() + ", m - " + error.getMessage());

        hideProgress();

        refresh = false;
        swipeRefreshLayout.setRefreshing(false);

        int errorMessage;

        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            errorMessage = R.string.check_your_network_connection_try_again_swipe;
        } else {
            errorMessage = R.string.internal_server_error_try_again_swipe;
        }

        // With chats on screen the error goes to a dialog, not the empty-state text. Server errors
        // always show it; network errors only when userRefresh is set.
        if (chats.size() > 0) {
            textViewMessage.setVisibility(View.GONE);

            if (error.getKind() != RetrofitError.Kind.NETWORK || userRefresh)
                DialogHelper.showErrorDialog(getActivity(), errorMessage);
        } else {
            textViewMessage.setText(errorMessage);
            textViewMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sum of getNotReadCount over the loaded chats. For example, counts 2, 0 and 5 give 7; an
     * empty list gives 0.
     */
    private int getUnreadMessages() {
        int unreadMessages = 0;

        for (ChatModel chatModel : chats) {
            unreadMessages += chatModel.getNotReadCount();
        }

        return unreadMessages;
    }

    @Override
    public void onItemClick(ChatModel model) {
        // Every case either assigns intent or returns, so startActivityForResult below never gets
        // null.
        Intent intent = null;
        switch (model.getType()) {
            case STUDENT:
                intent = new Intent(getActivity(), StudentChatActivity.class);
                intent.putExtra("section_id", model.getSectionId());
                intent.putExtra("student_id", model.getStudentId());
                intent.putExtra("user_name", model.getStudent().getName());
                intent.putExtra("chat_id", model.getId());
                break;
            case PARENT:
                // The participant list must be present, non-empty and valid, or no chat opens.
                if (model.getUsers() != null && model.getUsers().getData() != null &&
                        !model.getUsers().getData().isEmpty() && model.getUsers().isValid()) {
                    // Open the chat with the first participant other than the current user
                    for (UserModel parent : model.getUsers().getData()) {
                        if (!parent.getId().equals(uid)) {
                            intent = new Intent(getActivity(), ParentChatActivity.class);
                            intent.putExtra("parent_id", parent.getId());
                            intent.putExtra("chat_id", model.getId());
                            break;
                        }
                    }

                    // Reached when every participant has the current user's id.
                    if (intent == null) {
                        DialogHelper.invalidDataDialog(getActivity());
                        return;
                    }
                } else {
                    DialogHelper.invalidDataDialog(getActivity());
                    return;
                }
                break;
            case SUPPORT:
                intent = new Intent(getActivity(), SupportChatActivity.class);
                intent.putExtra("chat_id", model.getId());
                break;
            default:
                DialogHelper.invalidDataDialog(getActivity());
                return;
        }

        // Request code 14 must match the check in onActivityResult. A RESULT_OK there reloads the
        // list.
        startActivityForResult(intent, 14);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.e(LogHelper.getTag(ClassStudentsFragment.class), "onActivityResult");

        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    protected void clearData() {
        chatsResponse = null;
        chats.clear();
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    public void refresh() {
        refresh(true);
    }

    public void refresh(boolean userRefresh) {
        this.userRefresh = userRefresh;

        // The field is null until the views are injected, and again after a ButterKnife reset. A
        // refresh in either window is dropped.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            refresh = true;
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only while started, so messages that arrive while it is
        // stopped trigger no reload. onStop must unregister to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregister.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this for each posted NewMessageEvent while the fragment is registered. Types
     * not listed in the switch are ignored.
     */
    public void onEvent(NewMessageEvent newMessageEvent) {
        switch (newMessageEvent.getCustom().getMessage().getType()) {
            case STUDENT:
            case SECTION:
                // Student and section messages reload only when no student filter is set or the
                // message is for that student.
                if (studentId == null || studentId.equals(newMessageEvent.getCustom().getMessage().getStudentId())) {
                    refresh();
                }
                break;
            case PARENT:
                refresh();
                break;
            case SUPPORT:
                refresh();
                break;
        }
    }

    public void addP2PChat() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ChooseClassActivity.class);
            intent.putParcelableArrayListExtra("sections", sections);
            intent.putExtra("choose_type", ChooseClassActivity.ChooseType.CHAT);
            startActivity(intent);
        }
    }

    /**
     * The host activity implements this to show the unread total. It is called after each valid
     * response.
     */
    public interface ChatsFragmentInteraction {
        void updateChatUnreadMessage(int count);
    }
}
