package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.norvario.kintouch.api.database.StudentSectionPostFeedModel;
import com.norvario.kintouch.api.models.ChatModel;
import com.norvario.kintouch.api.models.MessageRoomModel;
import com.norvario.kintouch.api.models.MessageRouteModel;
import com.norvario.kintouch.api.models.QuestionNewModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.StudentTeacherModel;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.api.response.ChatsResponse;
import com.norvario.kintouch.api.response.StudentsResponse;
import com.norvario.kintouch.ui.activities.FeedTeacherActivity;
import com.norvario.kintouch.ui.adapters.ClassAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemClassViewHolder;
import com.norvario.kintouch.ui.listeners.CountUnsentLearningStoryEvent;
import com.norvario.kintouch.ui.listeners.CountUnsentPostsEvent;
import com.norvario.kintouch.ui.listeners.NewMessageEvent;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the students of one section as a grid. It first loads the students, then the section's
 * chats, and rebuilds the list only when both requests succeed. On any failure the rows already
 * shown are kept.
 */
public class ClassStudentsFragment extends Fragment implements Callback<StudentsResponse>,
        SwipeRefreshLayout.OnRefreshListener, ItemClassViewHolder.ViewHolderClicksListener {

    /**
     * Key for the section id in the fragment arguments. The same key is used for the extra passed
     * to FeedTeacherActivity.
     */
    public static final String ARG_SECTION_ID = "section_id";

    /**
     * When an OK result from the feed screen carries this extra as true, the post-feed marks are
     * recomputed from the local database.
     */
    public static final String EXTRAS_UPDATE_POST_FEED_STATUSES = "update_post_feed_statuses";

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    /**
     * Request code that onActivityResult matches for results from the feed screen.
     */
    private static final int REQUEST_FEED = 14;
    /**
     * Static, so it is computed once when the class is first loaded, from the item width.
     * App.getInstance() must already be usable at that point.
     */
    public static final int SPAN_COUNT = Utils.getSpanCountInPagingGrid(App.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.item_class_student));

    /**
     * This list instance is given to the adapter. It is cleared and refilled in place and is never
     * reassigned.
     */
    private List<StudentTeacherModel> students = new ArrayList<>();

    private String sectionId;
    private String uid;

    private boolean refresh;
    /**
     * When true, a network error while rows are already shown still raises a dialog in the
     * students failure path.
     */
    protected boolean userRefresh;
    private ClassAdapter adapter;

    /**
     * Returns the live list, not a copy.
     */
    public List<StudentTeacherModel> getStudentTeacherModels() {
        return students;
    }

    public String getSectionId() {
        return sectionId;
    }

    /**
     * Builds a new list of the wrapped StudentModels in the same order. It is empty when nothing
     * has been loaded.
     */
    public ArrayList<StudentModel> getStudents() {
        ArrayList<StudentModel> studentModels = new ArrayList<>();

        if (students != null && !students.isEmpty()) {
            for (StudentTeacherModel studentTeacherModel : students) {
                studentModels.add(studentTeacherModel.getStudentModel());
            }
        }

        return studentModels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);

        // Arguments carrying ARG_SECTION_ID are required; getArguments() is null without them.
        sectionId = getArguments().getString(ARG_SECTION_ID);
        uid = Prefs.getString(R.string.pref_uid);

        // The views must be injected before the listener, layout manager and padding calls below.
        ButterKnife.inject(this, rootView);

        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter must exist before the grid lays out, because the span lookup reads its view
        // types.
        adapter = new ClassAdapter(students, this);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        // A row has SPAN_COUNT cells and an ordinary item takes one of them. With SPAN_COUNT 3,
        // for example, three students fit in a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    // this view type takes the whole row
                    case -2147483647:
                        return SPAN_COUNT;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding));
        recyclerView.setAdapter(adapter);

        // The progress bar is used only for the first load. Later reloads show the swipe indicator
        // instead.
        showProgress();
        loadData();

        return rootView;
    }

    private void loadData() {
        // The host's attendance button stays hidden until both the students and the chats have
        // loaded successfully.
        if (getActivity() instanceof AttendanceListener) {
            ((AttendanceListener) getActivity()).hideButton();
        }
        // The listed sections and their provider settings are requested along with each student;
        // onItemClick reads getSections().
        App.getInstance().getApiService().students(true, "sections,sections.provider,sections.provider.serviceSettings",
                sectionId, this);
    }

    @Override
    public void success(StudentsResponse studentsResponse, Response response) {
        LogHelper.e(LogHelper.getTag(ClassStudentsFragment.class), "success");

        // A valid student list is only held until the chats arrive. The shown list is not changed
        // yet.
        if (studentsResponse.isValid()) {
            loadChats(studentsResponse);
        } else {
            hideProgress();

            refresh = false;
            swipeRefreshLayout.setRefreshing(false);

            DialogHelper.invalidDataDialog(getActivity());

            // Existing rows stay visible. The message appears only when nothing has been loaded
            // yet.
            if (students.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The second request. The list is cleared and rebuilt only when the chats response is valid
     * and non-null.
     */
    private void loadChats(final StudentsResponse studentsResponse) {
        App.getInstance().getApiService().chats(true, "lastMessage,student,section", sectionId, null,
                new Callback<ChatsResponse>() {

                    @Override
                    public void success(ChatsResponse chatsResponse, Response response) {
                        hideProgress();

                        if (chatsResponse != null && chatsResponse.isValid()) {
                            clearData();

                            refresh = false;
                            swipeRefreshLayout.setRefreshing(false);

                            if (getActivity() instanceof AttendanceListener) {
                                ((AttendanceListener) getActivity()).showButton();
                            }

                            // Each local lookup falls back on its own, to false or 0, so one
                            // failing query never drops a student from the list.
                            for (StudentModel studentModel : studentsResponse.getData()) {
                                boolean isPostedFeed = false;
                                try {
                                    isPostedFeed = getPostFeedStatus(studentModel);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                // A student without a matching chat gets 0 unread messages.
                                ChatModel chatModel = getChatModel(studentModel.getId(),
                                        chatsResponse.getData());

                                int countUnreadMessages = 0;
                                if (chatModel != null) {
                                    countUnreadMessages = chatModel.getNotReadCount();
                                }

                                int countUnsentReport = 0;
                                try {
                                    countUnsentReport = getUnsentReportCount(studentModel);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                int countHomework = 0;
                                try {
                                    countHomework = getUnsentHomeworkCount(studentModel);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                students.add(new StudentTeacherModel(studentModel, isPostedFeed,
                                        countUnreadMessages, countUnsentReport, countHomework));
                            }

                            adapter.notifyDataSetChanged();

                            if (students.size() > 0) {
                                textViewMessage.setVisibility(View.GONE);
                            } else {
                                textViewMessage.setVisibility(View.VISIBLE);
                                textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
                            }
                        } else {
                            refresh = false;
                            swipeRefreshLayout.setRefreshing(false);

                            DialogHelper.invalidDataDialog(getActivity());

                            if (students.size() > 0) {
                                textViewMessage.setVisibility(View.GONE);
                            } else {
                                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                                textViewMessage.setVisibility(View.VISIBLE);
                            }
                        }

                        // The unsent totals are re-read from Prefs after every outcome, success or
                        // not.
                        updateCountUnsentData();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(ClassStudentsFragment.class),
                                "messageRooms.failure. " + error.getKind() + ", m - " + error.getMessage());

                        hideProgress();

                        refresh = false;
                        swipeRefreshLayout.setRefreshing(false);

                        int errorMessage;
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessage = R.string.check_your_network_connection_try_again_swipe;
                        } else {
                            errorMessage = R.string.internal_server_error_try_again_swipe;
                        }

                        if (students.size() > 0) {
                            textViewMessage.setVisibility(View.GONE);
                            // While rows are shown, network errors here raise no dialog, whatever
                            // userRefresh is.
                            if (error.getKind() != RetrofitError.Kind.NETWORK) {
                                DialogHelper.showErrorDialog(getActivity(), errorMessage);
                            }
                        } else {
                            textViewMessage.setText(errorMessage);
                            textViewMessage.setVisibility(View.VISIBLE);
                        }

                        updateCountUnsentData();
                    }
                });
    }

    protected void clearData() {
        students.clear();
    }

    // check if the first message route addressed to the signed user is unread
    private boolean containsNewMessage(MessageRoomModel groupChatRoom) {
        boolean isNewMessage = false;
        if (groupChatRoom != null) {
            for (MessageRouteModel messageRoute : groupChatRoom.getMessage().getMessageRoutes().getData()) {
                if (messageRoute.getReceiverId().equals(uid)) {
                    if (!messageRoute.getIsRead()) {
                        isNewMessage = true;
                    }

                    break;
                }
            }
        }
        return isNewMessage;
    }

    private MessageRoomModel getMessageRoomModel(StudentModel studentModel,
                                                 List<MessageRoomModel> data) {
        for (MessageRoomModel studentChatRoom : data) {
            if (studentChatRoom.getStudentId() != null &&
                    studentChatRoom.getStudentId().equals(studentModel.getId())) {
                return studentChatRoom;
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first chat whose student id matches, or null if none does.
     * Chats without a student id are skipped.
     */
    public static ChatModel getChatModel(String studentId, List<ChatModel> chatModels) {
        for (ChatModel studentChatRoom : chatModels) {
            if (studentChatRoom.getStudentId() != null &&
                    studentChatRoom.getStudentId().equals(studentId)) {
                return studentChatRoom;
            }
        }
        return null;
    }

    @Override
    public void failure(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(ClassStudentsFragment.class),
                "failure. " + error.getKind() + ", m - " + error.getMessage());

        hideProgress();

        refresh = false;
        swipeRefreshLayout.setRefreshing(false);

        int errorMessage;
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            errorMessage = R.string.check_your_network_connection_try_again_swipe;
        } else {
            errorMessage = R.string.internal_server_error_try_again_swipe;
        }

        if (students.size() > 0) {
            textViewMessage.setVisibility(View.GONE);
            // While rows are shown, non-network errors always raise a dialog; network errors do so
            // only on a user refresh.
            if (error.getKind() != RetrofitError.Kind.NETWORK || userRefresh) {
                DialogHelper.showErrorDialog(getActivity(), errorMessage);
            }
        } else {
            textViewMessage.setText(errorMessage);
            textViewMessage.setVisibility(View.VISIBLE);
        }

        updateCountUnsentData();
    }

    // check if feed was posted to the student within the last day; older records are deleted
    private boolean getPostFeedStatus(StudentModel studentModel) throws SQLException {
        StudentSectionPostFeedModel studentSectionPostFeedModel = App.getInstance().getDatabaseHelper()
                .getStudentSectionPostFeedDAO().getStudentSectionPostFeed(studentModel.getId(), sectionId);
        if (studentSectionPostFeedModel != null) {
            // The stored date is in milliseconds. A post made at 10:00 counts until 10:00 the next
            // day (+86,400,000 ms).
            if (studentSectionPostFeedModel.getDate() + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)
                    >= Calendar.getInstance().getTimeInMillis()) {
                return true;
            } else {
                // This is a side effect: every status check also deletes an expired record.
                App.getInstance().getDatabaseHelper().getStudentSectionPostFeedDAO().delete(studentModel.getId(), sectionId);
            }
        }
        return false;
    }

    /**
     * Number of locally stored QuestionNewModel entries for this section and student. A null list
     * counts as 0.
     */
    private int getUnsentReportCount(StudentModel studentModel) throws SQLException {
        int count = 0;

        List<QuestionNewModel> questionNewModels = App.getInstance().getDatabaseHelper().getQuestionNewDao()
                .getQuestions(sectionId, studentModel.getId());
        if (questionNewModels != null) {
            count = questionNewModels.size();
        }

        return count;
    }

    private int getUnsentHomeworkCount(StudentModel studentModel) throws SQLException {
        int count = 0;

        List<AssignmentTaskHomeworkModel> assignmentTasksHomeworkModels = App.getInstance().getDatabaseHelper()
                .getAssignmentTaskHomeworkDao().getTasks(sectionId, studentModel.getId());
        if (assignmentTasksHomeworkModels != null) {
            count = assignmentTasksHomeworkModels.size();
        }

        return count;
    }

    /**
     * Refreshes only the posted-feed flag from the database, with no network call. It may delete
     * expired records.
     */
    private void updatePostFeedStatuses() {
        for (StudentTeacherModel studentTeacherModel : students) {
            try {
                studentTeacherModel.setPostedFeed(getPostFeedStatus(studentTeacherModel.getStudentModel()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Both totals come from Prefs, not from any server response.
     */
    public void updateCountUnsentData() {
        adapter.setCountUnsentData(Prefs.getInt(R.string.pref_key_count_unsent_posts),
                Prefs.getInt(R.string.pref_key_count_unsent_learning_stories));
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    /**
     * Treated as a user refresh, so network errors also raise a dialog. The event handlers call
     * this too.
     */
    public void refresh() {
        refresh(true);
    }

    /**
     * Does nothing until onCreateView has injected the views, because swipeRefreshLayout is null
     * before that.
     */
    public void refresh(boolean userRefresh) {
        this.userRefresh = userRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);

            refresh = true;
            loadData();
        }
    }

    @Override
    public void onItemClick(StudentTeacherModel studentTeacherModel) {
        Intent intent = new Intent(getActivity(), FeedTeacherActivity.class);
        intent.putExtra(ARG_SECTION_ID, sectionId);
        intent.putExtra("user_name", studentTeacherModel.getStudentModel().getName());
        intent.putExtra("student_id", studentTeacherModel.getStudentModel().getId());
        // The raw cast requires the sections data to be an ArrayList of Parcelable items.
        intent.putParcelableArrayListExtra("sections", (ArrayList)
                studentTeacherModel.getStudentModel().getSections().getData());
        startActivityForResult(intent, REQUEST_FEED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop. Anything posted while stopped is
        // missed here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Catches count changes that happened while the fragment was stopped, and reloads only
        // when a count differs.
        if (adapter.getCountUnsentPosts() != Prefs.getInt(R.string.pref_key_count_unsent_posts) ||
                adapter.getCountUnsentLearningStory() != Prefs.getInt(R.string.pref_key_count_unsent_learning_stories)) {
            updateCountUnsentData();
            updatePostFeedStatuses();
        }
    }

    public void onEvent(NewMessageEvent newMessageEvent) {
        // Only messages for this section reload the list. sectionId must already be set.
        if (sectionId.equals(newMessageEvent.getCustom().getMessage().getSectionId())) {
            refresh();
        }
    }

    public void onEvent(CountUnsentPostsEvent countUnsentPostsEvent) {
        // The adapter is null before onCreateView.
        if (adapter != null) {
            refresh();
        }
    }

    public void onEvent(CountUnsentLearningStoryEvent countUnsentLearningStoryEvent) {
        if (adapter != null) {
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.e(LogHelper.getTag(ClassStudentsFragment.class), "onActivityResult");
        // All three must hold: this request code, RESULT_OK, and the extra set to true.
        if (requestCode == REQUEST_FEED) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getBooleanExtra(EXTRAS_UPDATE_POST_FEED_STATUSES, false)) {
                        updatePostFeedStatuses();
                    }
                }
            }

        }
    }

    /**
     * Optional for the host activity; every call is guarded with instanceof.
     */
    public interface AttendanceListener {
        void hideButton();
        void showButton();
    }
}
