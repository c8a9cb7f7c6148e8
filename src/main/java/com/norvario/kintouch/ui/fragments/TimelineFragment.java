/*
 * Shows a paged timeline for the section and student IDs taken from the arguments, and handles the
 * actions on its cards; either ID may be null. Locally stored unsent report questions and homework
 * tasks appear as pinned cards at the head of the list, above the server items. A load starts in
 * loadData. On a refresh it first reads the unsent data on a background task and then requests the
 * first page; otherwise it requests the page after the last response's cursor. The refresh flag,
 * timelineResponse and the two unsent models are shared state that the request callbacks update.
 * timelineModels is the list the adapter draws. EventBus events, activity results and card
 * callbacks trigger reloads, and unsent homework is uploaded one task at a time, each task deleted
 * locally once it is accepted.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AnswerNewModel;
import com.norvario.kintouch.api.models.ForumTopicModel;
import com.norvario.kintouch.api.models.QuestionNewModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.TimelineBaseModel;
import com.norvario.kintouch.api.models.TimelineEventModel;
import com.norvario.kintouch.api.models.TimelineProviderAnnouncementModel;
import com.norvario.kintouch.api.models.TimelineProviderIntegrationInviteModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.api.models.internal.TimelineUnsentHomeworkModel;
import com.norvario.kintouch.api.models.internal.TimelineUnsentReportModel;
import com.norvario.kintouch.api.models.internal.UnsentHomeworkModel;
import com.norvario.kintouch.api.models.internal.UnsentReportModel;
import com.norvario.kintouch.api.requests.ReportQuestionRequestModel;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.api.response.TimelineResponse;
import com.norvario.kintouch.ui.activities.AssignmentHomeworkActivity;
import com.norvario.kintouch.ui.activities.BaseActivity;
import com.norvario.kintouch.ui.activities.ChooseClassActivity;
import com.norvario.kintouch.ui.activities.CreateForumTopicActivityNew;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.ForumTopicActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.ReportActivity;
import com.norvario.kintouch.ui.adapters.TimelineAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicBaseViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderAnnouncementViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderIntegrationInviteTimelineViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineUnsentHomeworkViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineUnsentReportViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.dialogs.TimelineProviderIntegrationInvitePaymentDialogFragment;
import com.norvario.kintouch.ui.listeners.EndlessRecyclerViewOnScrollListener;
import com.norvario.kintouch.ui.listeners.PostAssignmentEvent;
import com.norvario.kintouch.ui.listeners.PostAttendanceEvent;
import com.norvario.kintouch.ui.listeners.PostFeedEvent;
import com.norvario.kintouch.ui.listeners.PostInviteEvent;
import com.norvario.kintouch.ui.listeners.PostLearningStoryEvent;
import com.norvario.kintouch.ui.listeners.PostPraiseEvent;
import com.norvario.kintouch.ui.listeners.PostProviderAnnouncementEvent;
import com.norvario.kintouch.ui.listeners.PostReportCardEvent;
import com.norvario.kintouch.ui.listeners.PostReportEvent;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class TimelineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ProgressViewHolder.ViewHolderClicksListener, ItemForumTopicBaseViewHolder.ViewHolderClicksListener, ItemTimelineEventViewHolder.ViewHolderClicksListener, ItemProviderAnnouncementViewHolder.ProviderAnnouncementViewHolderClicksListener, ItemProviderIntegrationInviteTimelineViewHolder.ProviderIntegrationInviteTimelineListener, ItemTimelineUnsentReportViewHolder.UnsentReportViewHolderListener, ItemTimelineUnsentHomeworkViewHolder.UnsentHomeworkViewHolderListener {

    /**
     * These argument keys are read in onCreateView. The student and section keys are also reused
     * as extras when a forum topic is opened.
     */
    public static final String ARG_SECTION_ID = "section_id";
    public static final String ARG_STUDENT_ID = "student_id";
    public static final String ARG_USER_NAME = "user_name";
    /**
     * These request codes are matched in onActivityResult, next to the literal 2 used for forum
     * topics and the private code 1 used for the payment dialog.
     */
    public static final int REQUEST_INVITE_EVENT = 3;
    public static final int REQUEST_CREATE_REPORT = 4;
    public static final int REQUEST_ASSIGN_HOMEWORK = 5;
    protected TimelineAdapter adapter;
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.tv_message)
    TextView textViewMessage;
    @InjectView(R.id.container)
    ViewGroup viewGroupContainer;
    /**
     * This is the same list object the adapter was built with, so it is changed in place and never
     * replaced. When present, the unsent homework card is at index 0 and the unsent report card
     * follows it, ahead of the server items.
     */
    protected List<TimelineBaseModel> timelineModels = new ArrayList<>();
    /**
     * While this is true, the next load starts from the first page. It begins as true, so the
     * first load is a refresh. Every load callback sets it to false, which makes later loads fetch
     * the next page until refresh(boolean) sets it again.
     */
    protected boolean refresh = true;
    protected String sectionId;
    protected String studentId;
    protected boolean userRefresh;
    protected String userName;
    /**
     * This holds the last page received. Its meta cursor's next value is the page token for the
     * following load, and clearData resets it to null.
     */
    private TimelineResponse timelineResponse;
    /**
     * These are the unsent cards currently shown. A successful refresh replaces them with what
     * loadUnsentData read, and refreshUnsentData replaces them directly.
     */
    private TimelineUnsentReportModel timelineUnsentReportModel;
    private TimelineUnsentHomeworkModel timelineUnsentHomeworkModel;
    private EndlessRecyclerViewOnScrollListener endlessListener;
    private ArrayList<SectionModel> sections;
    private UserModel.UserType userType;
    /**
     * Unlike the local dialogs of the other requests, this one is kept in a field. The homework
     * upload spans several callbacks, and finishUpload or an error callback dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * The payment bottom sheet returns its result to onActivityResult under this request code.
     */
    private static final int TIMELINE_PROVIDER_INTEGRATION_DIALOG_FRAGMENT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.e(LogHelper.getTag(TimelineFragment.class), "onCreate");
        // The user type is read once here and is used only to choose the message and dialog shown
        // when a load fails.
        userType = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        // The views must be injected before anything below touches swipeRefreshLayout or
        // recyclerView.
        ButterKnife.inject(this, rootView);

        // If an ID is absent it stays null. A null ID sends no filter to the API and makes the
        // onEvent checks accept any matching item.
        sectionId = getArguments().getString(ARG_SECTION_ID);
        studentId = getArguments().getString(ARG_STUDENT_ID);
        if (getArguments().containsKey(ARG_USER_NAME)) {
            userName = getArguments().getString(ARG_USER_NAME);
        }
        // These sections are passed on to the class chooser when a forum topic is created without
        // a section.
        sections = getArguments().getParcelableArrayList("sections");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);
        endlessListener = new EndlessRecyclerViewOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                LogHelper.e(LogHelper.getTag(TimelineFragment.class), "endlessListener recyclerViewCalendar");
                loadData();
            }
        };
        endlessListener.setEnabled(true);
        recyclerView.addOnScrollListener(endlessListener);

        // The fragment itself serves as each of the seven click and action listeners the adapter
        // takes after the list.
        adapter = new TimelineAdapter(
                timelineModels,
                this,
                this,
                this,
                this,
                this,
                this,
                this);
        recyclerView.setAdapter(adapter);

        // The first load is a refresh because refresh starts as true. The progress bar is hidden
        // in either callback of loadTimeline.
        showProgress();
        loadData();

        return rootView;
    }


    /**
     * A refresh first rereads the unsent data and only then requests the first page, passing that
     * data along. A next-page load goes straight to the API with no unsent models.
     */
    private void loadData() {

        if (refresh) {
            loadUnsentData(true);
        } else {
            loadTimeline(null, null);
        }
    }

    /**
     * Reads the stored unsent questions and homework tasks for the current IDs on a background
     * thread and handles the result on the main thread. With nextLoad, the result goes to
     * loadTimeline, which adopts it only if the page succeeds. Without nextLoad, it replaces the
     * shown cards at once with no network request.
     */
    private void loadUnsentData(final boolean nextLoad) {
        new AsyncTask<Void, Void, Pair<TimelineUnsentReportModel, TimelineUnsentHomeworkModel>>() {
            @Override
            protected Pair<TimelineUnsentReportModel, TimelineUnsentHomeworkModel> doInBackground(Void... params) {
                // Each value stays null when nothing is stored. An SQLException is only printed,
                // and the value it was reading stays null.
                TimelineUnsentReportModel timelineUnsentReportModel = null;
                TimelineUnsentHomeworkModel timelineUnsentHomeworkModel = null;
                try {
                    final List<QuestionNewModel> questions = App.getInstance().getDatabaseHelper().getQuestionNewDao().getQuestions(sectionId, studentId);
                    // Groups the questions so that each category's questions are adjacent.
                    // Categories keep the order of their first appearance, and questions keep
                    // their relative order. For example, categories A1, B1, A2, C1 become A1, A2,
                    // B1, C1.
                    if (questions != null && !questions.isEmpty()) {
                        final List<String> categories = new ArrayList<>();
                        for (QuestionNewModel questionNewModel : questions) {
                            String categoryName = questionNewModel.getCategoryName();
                            if (!categories.contains(categoryName)) {
                                categories.add(categoryName);
                            }
                        }

                        final List<QuestionNewModel> sortedQuestion = new ArrayList<>();
                        for (String category : categories) {
                            for (QuestionNewModel questionNewModel : questions) {
                                if (category.equals(questionNewModel.getCategoryName())) {
                                    sortedQuestion.add(questionNewModel);
                                }
                            }
                        }
                        timelineUnsentReportModel = new TimelineUnsentReportModel(new UnsentReportModel(sortedQuestion));
                    }

                    final List<AssignmentTaskHomeworkModel> tasks = App.getInstance().getDatabaseHelper().getAssignmentTaskHomeworkDao().getTasks(sectionId, studentId);
                    if (tasks != null && !tasks.isEmpty()) {
                        timelineUnsentHomeworkModel = new TimelineUnsentHomeworkModel(new UnsentHomeworkModel(tasks));
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Pair<>(timelineUnsentReportModel, timelineUnsentHomeworkModel);
            }

            @Override
            protected void onPostExecute(Pair<TimelineUnsentReportModel, TimelineUnsentHomeworkModel> pair) {
                super.onPostExecute(pair);
                if (nextLoad) {
                    loadTimeline(pair.first, pair.second);
                } else {
                    // The old cards are removed before the new models are adopted. Otherwise a
                    // model that is now null or empty would leave its old card in the list.
                    deleteUnsentDataFromTimeline();
                    timelineUnsentReportModel = pair.first;
                    timelineUnsentHomeworkModel = pair.second;
                    addUnsentDataToTimeline();
                }
            }
        }.execute();
    }

    /**
     * Requests one page of the timeline. isRefresh keeps the flag's value from call time, because
     * the callbacks run later and refresh may have changed by then. The endless listener is
     * disabled so scrolling cannot start a second request; only updateData with a non-empty page
     * enables it again.
     */
    private void loadTimeline(final TimelineUnsentReportModel timelineUnsentReportModel, final TimelineUnsentHomeworkModel timelineUnsentHomeworkModel) {
        final boolean isRefresh = refresh;
        endlessListener.setEnabled(false);
        String cursor = null;
        // Only a next-page load sends a cursor. A refresh, or a cursor missing at any level of the
        // last response, sends null.
        if (!refresh && timelineResponse != null && timelineResponse.getMeta() != null && timelineResponse.getMeta().getCursor() != null && timelineResponse.getMeta().getCursor().getNext() != null) {
            cursor = timelineResponse.getMeta().getCursor().getNext();
        }

        // The second argument lists, as comma-separated dotted paths, the related data requested
        // for each item. The type filter comes from getModelTypesToString.
        App.getInstance().getApiService().timeline(
                cursor,
                "creator,provider,model,student,modelReportCard.section,modelReportCard.student,modelFeed.section,modelFeed.student,modelFeed.skills.template,modelForumTopic.creator,modelForumTopic.comments,modelForumTopic.section,modelForumTopic.section.provider,modelForumTopic.section.provider.serviceSettings,modelForumTopic.section.students.parents,modelForumTopic.skills,modelEvent.invites,modelEvent.provider,modelEvent.creator,modelEvent.invites.student,modelEvent.section,modelEvent.student,modelPraise,modelPraise.category,modelPraise.praise,modelAssignment,modelAssignment.category,section,section.provider,gotItUser,model.sectionProgram.section,model.sectionProgram.provider,modelReport.entries.question.category,modelLearningStory.section,modelLearningStory.student,modelLearningStory.skills",
                null,
                sectionId,
                studentId,
                null,
                getModelTypesToString(),
                new Callback<TimelineResponse>() {
                    @Override
                    public void success(TimelineResponse timelineResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(TimelineFragment.class), "success");
                        hideProgress();
                        if (timelineResponse.isValid()) {
                            // On a refresh the old items are cleared only here, after the new page
                            // has arrived, so a failed refresh keeps showing the previous list.
                            if (isRefresh) {
                                clearData();
                                // Only a refresh replaces the unsent models. On later pages they
                                // arrive as null, and the current ones and their cards stay.
                                TimelineFragment.this.timelineUnsentReportModel = timelineUnsentReportModel;
                                TimelineFragment.this.timelineUnsentHomeworkModel = timelineUnsentHomeworkModel;
                            }
                            refresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                            TimelineFragment.this.timelineResponse = timelineResponse;
                            updateData();
                        } else {
                            // An invalid page leaves the list unchanged and hides the footer. The
                            // message text is shown only when nothing is listed.
                            adapter.enableFooter(false);
                            refresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                            DialogHelper.invalidDataDialog(getActivity());
                            if (timelineModels.size() > 0) {
                                textViewMessage.setVisibility(View.GONE);
                            } else {
                                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                                textViewMessage.setVisibility(View.VISIBLE);
                            }
                        }
                        // The unsent forum topic count is refreshed after every response, whether
                        // valid or not.
                        updateCountUnsentForumTopics();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(TimelineFragment.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                        hideProgress();
                        refresh = false;
                        swipeRefreshLayout.setRefreshing(false);
                        int errorMessage;
                        // A teacher viewing one student gets a specific offline message on a
                        // network failure. Other network failures get a generic retry message, and
                        // any other error kind gets the server error message.
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            if (userType != null && userType == UserModel.UserType.TEACHER && studentId != null) {
                                errorMessage = R.string.connect_to_internet_to_see_timeline;
                            } else {
                                errorMessage = R.string.check_your_network_connection_try_again_swipe;
                            }
                        } else {
                            errorMessage = R.string.internal_server_error_try_again_swipe;
                        }
                        // When items are on screen, the text stays hidden and only non-network
                        // errors open a dialog. A teacher viewing one student never gets that
                        // dialog. When the list is empty, the message is shown in place of the
                        // list.
                        if (timelineModels.size() > 0) {
                            textViewMessage.setVisibility(View.GONE);
                            if (error.getKind() != RetrofitError.Kind.NETWORK && (userType == null || userType != UserModel.UserType.TEACHER || studentId == null)) {
                                DialogHelper.showErrorDialog(getActivity(), errorMessage);
                            }
                        } else {
                            textViewMessage.setText(errorMessage);
                            textViewMessage.setVisibility(View.VISIBLE);
                        }
                        // A failure past the first page puts the adapter into its network-problem
                        // state. onReloadOfLoadMore is the retry callback the fragment supplies
                        // for it.
                        if (endlessListener.getCurrentPage() != 0) {
                            adapter.isNetworkProblem(true);
                            adapter.notifyDataSetChanged();
                        }
                        updateCountUnsentForumTopics();
                    }
                }
        );
    }

    /**
     * Subclasses can override this to restrict the item types requested. Null or an empty list
     * means no type filter.
     */
    protected List<TimelineBaseModel.ModelType> getModelTypes() {
        return null;
    }

    /**
     * Joins the types' values with commas. Two types give "first,second", and a null or empty list
     * gives null.
     */
    private String getModelTypesToString() {
        final String modelTypes;
        if (getModelTypes() == null || getModelTypes().size() == 0) {
            modelTypes = null;
        } else {
            final StringBuilder stringBuilder = new StringBuilder();
            boolean firstTime = true;
            for (TimelineBaseModel.ModelType modelType : getModelTypes()) {
                if (firstTime) {
                    firstTime = false;
                } else {
                    stringBuilder.append(",");
                }
                stringBuilder.append(modelType.getValue());
            }
            modelTypes = stringBuilder.toString();
        }
        return modelTypes;
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Appends the received page after re-pinning the unsent cards, which addUnsentDataToTimeline
     * skips if they are already listed. A non-empty page re-enables paging and shows the footer.
     * An empty page is taken as the end, so the footer is hidden and paging stays disabled.
     */
    protected void updateData() {
        addUnsentDataToTimeline();
        timelineModels.addAll(timelineResponse.getData());
        if (timelineResponse.getData().size() != 0) {
            endlessListener.setEnabled(true);
            endlessListener.checkScroll(recyclerView);
            adapter.enableFooter(true);
            endlessListener.onRefresh();
        } else {
            adapter.enableFooter(false);
        }
        checkIsEmpty();
        // A page that arrives clears any network-problem state left by an earlier failed page.
        adapter.isNetworkProblem(false);
        adapter.notifyDataSetChanged();
    }

    private void checkIsEmpty() {
        if (timelineModels.size() > 0) {
            textViewMessage.setVisibility(View.GONE);
        } else {
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
        }
    }

    /**
     * Looks only at the head of the list, in insertion order: the homework card first, then the
     * report card. This matches the layout that addUnsentDataToTimeline builds.
     */
    private void deleteUnsentDataFromTimeline() {
        if (timelineModels.size() > 0 && timelineModels.get(0) instanceof TimelineUnsentHomeworkModel) {
            timelineModels.remove(0);
        }
        if (timelineModels.size() > 0 && timelineModels.get(0) instanceof TimelineUnsentReportModel) {
            timelineModels.remove(0);
        }
        checkIsEmpty();
        adapter.notifyDataSetChanged();
    }

    private void addUnsentDataToTimeline() {
        // The report card is inserted at 0 first and the homework card at 0 after it, so homework
        // ends up first. Each card is added only if its model holds a non-empty list and it is not
        // already contained.
        if (timelineUnsentReportModel != null && ((UnsentReportModel) timelineUnsentReportModel.getModel()).getQuestions() != null && !((UnsentReportModel) timelineUnsentReportModel.getModel()).getQuestions().isEmpty() && !timelineModels.contains(timelineUnsentReportModel)) {
            timelineModels.add(0, timelineUnsentReportModel);
        }
        if (timelineUnsentHomeworkModel != null && timelineUnsentHomeworkModel.getModel() != null && ((UnsentHomeworkModel) timelineUnsentHomeworkModel.getModel()).getTasks() != null && !((UnsentHomeworkModel) timelineUnsentHomeworkModel.getModel()).getTasks().isEmpty() && !timelineModels.contains(timelineUnsentHomeworkModel)) {
            timelineModels.add(0, timelineUnsentHomeworkModel);
        }
        checkIsEmpty();
        adapter.notifyDataSetChanged();
    }

    /**
     * This does not notify the adapter. In loadTimeline it is followed at once by updateData,
     * which does.
     */
    protected void clearData() {
        timelineUnsentReportModel = null;
        timelineUnsentHomeworkModel = null;
        timelineResponse = null;
        timelineModels.clear();
    }

    /**
     * This is the footer's retry. refresh is false after a failed page, so the page after the last
     * received cursor is requested again.
     */
    @Override
    public void onReloadOfLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * Does nothing while swipeRefreshLayout is null, as it is before onCreateView. refresh is set
     * just before loadData because loadData reads it to choose the first-page path.
     */
    public void refresh(boolean userRefresh) {
        this.userRefresh = userRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            endlessListener.onRefresh();
            refresh = true;
            loadData();
        }
    }

    /**
     * Switches the filter to the new IDs and reloads from the first page. The new IDs also apply
     * to the event checks and to later uploads.
     */
    public void updateData(String sectionId, String studentId) {
        this.sectionId = sectionId;
        this.studentId = studentId;
        refresh();
    }

    /**
     * Rebuilds only the pinned unsent cards from the database, without a network request.
     */
    public void refreshUnsentData() {
        loadUnsentData(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Events are received only between onStart and onStop, so posts made while the fragment is
        // stopped trigger no reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopMediaPlayer();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads when the posted item belongs to this timeline. It always reloads when no student is
     * set. Otherwise the item's student must match, and if a section is set the item's section
     * must match too; a null ID on the item counts as no match.
     */
    public void onEvent(PostFeedEvent event) {
        if (studentId == null || (event.getCustom().getFeed().getStudentId() != null && event.getCustom().getFeed().getStudentId().equals(studentId) && (sectionId == null || (event.getCustom().getFeed().getSectionId() != null && event.getCustom().getFeed().getSectionId().equals(sectionId))))) {
            refresh();
        }
    }

    /**
     * Uses the same matching rule as the feed event, applied to the learning story's student and
     * section IDs.
     */
    public void onEvent(PostLearningStoryEvent learningStoryEvent) {
        if (studentId == null || (learningStoryEvent.getLearningStory().getStudentId() != null && learningStoryEvent.getLearningStory().getStudentId().equals(studentId) && (sectionId == null || (learningStoryEvent.getLearningStory().getSectionId() != null && learningStoryEvent.getLearningStory().getSectionId().equals(sectionId))))) {
            refresh();
        }
    }

    public void onEvent(PostProviderAnnouncementEvent event) {
        if (studentId == null || (event.getCustom().getProviderAnnouncement().getStudentId() != null && event.getCustom().getProviderAnnouncement().getStudentId().equals(studentId) && (sectionId == null || (event.getCustom().getProviderAnnouncement().getSectionId() != null && event.getCustom().getProviderAnnouncement().getSectionId().equals(sectionId))))) {
            refresh();
        }
    }

    public void onEvent(PostPraiseEvent event) {
        // Uses the same rule, but reads the IDs through the praise's student and section objects.
        if (studentId == null || (event.getCustom().getPraise().getStudent().getId() != null && event.getCustom().getPraise().getStudent().getId().equals(studentId) && (sectionId == null || (event.getCustom().getPraise().getSection().getId() != null && event.getCustom().getPraise().getSection().getId().equals(sectionId))))) {
            refresh();
        }
    }

    public void onEvent(PostAssignmentEvent event) {
        if (studentId == null || (event.getCustom().getAssignment().getStudentId() != null && event.getCustom().getAssignment().getStudentId().equals(studentId) && (sectionId == null || (event.getCustom().getAssignment().getSectionId() != null && event.getCustom().getAssignment().getSectionId().equals(sectionId))))) {
            refresh();
        }
    }

    public void onEvent(PostAttendanceEvent event) {
        if (studentId == null || (event.getCustom().getAttendance().getStudentId() != null && event.getCustom().getAttendance().getStudentId().equals(studentId) && (sectionId == null || (event.getCustom().getAttendance().getSectionId() != null && event.getCustom().getAttendance().getSectionId().equals(sectionId))))) {
            refresh();
        }
    }

    public void onEvent(PostInviteEvent event) {
        if (studentId == null || (event.getCustom().getEvent().getStudentId() != null && event.getCustom().getEvent().getStudentId().equals(studentId) && (sectionId == null || (event.getCustom().getEvent().getSectionId() != null && event.getCustom().getEvent().getSectionId().equals(sectionId))))) {
            refresh();
        }
    }

    /**
     * Only the student is compared here; the section is not checked.
     */
    public void onEvent(PostReportCardEvent event) {
        if (studentId == null || (event.getCustom().getReportCard().getStudentId() != null && event.getCustom().getReportCard().getStudentId().equals(studentId))) {
            refresh();
        }
    }

    /**
     * Only the student is compared, using the report's own student ID.
     */
    public void onEvent(PostReportEvent event) {
        if (studentId == null || (event.getReport().getStudentId() != null && event.getReport().getStudentId().equals(studentId))) {
            refresh();
        }
    }

    /**
     * Without a section, the user first picks a class from sections. Both paths use request code
     * 2, which onActivityResult answers with a full refresh.
     */
    public void createForumTopic() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (sectionId == null) {
                final Intent intent = new Intent(activity, ChooseClassActivity.class);
                intent.putParcelableArrayListExtra("sections", sections);
                intent.putExtra("choose_type", ChooseClassActivity.ChooseType.FORUM_TOPIC);
                startActivityForResult(intent, 2);
            } else {
                CreateForumTopicActivityNew.runForResult(this, sectionId, 2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(LogHelper.getTag(TimelineFragment.class), "onActivityResult");
        // Only RESULT_OK is handled. super is called for every result.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 2:
                    LogHelper.d(LogHelper.getTag(TimelineFragment.class), "REQUEST_CREATE_FORUM_TOPIC");
                    refresh();
                    break;
                case REQUEST_INVITE_EVENT:
                    LogHelper.d(LogHelper.getTag(TimelineFragment.class), "REQUEST_INVITE_EVENT");
                    refresh();
                    if (getActivity() instanceof MainParentActivity) {
                        ((MainParentActivity) getActivity()).refreshEventsFragment();
                    }
                    break;
                // The report and homework screens only change locally stored unsent data, so only
                // those cards are reloaded.
                case REQUEST_CREATE_REPORT:
                case REQUEST_ASSIGN_HOMEWORK:
                    LogHelper.d(LogHelper.getTag(TimelineFragment.class), "REQUEST_CREATE_FORUM_TOPIC");
                    refreshUnsentData();
                    break;
                // The payment sheet returns the invite and the chosen pay type, which are sent
                // through gotItTimeline.
                case TIMELINE_PROVIDER_INTEGRATION_DIALOG_FRAGMENT:
                    final TimelineProviderIntegrationInviteModel model = data.getParcelableExtra("model");
                    String payType = data.getStringExtra("pay_type");
                    gotItTimeline(model.getId(), payType, null);
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onForumTopicItemClick(ForumTopicModel model) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final Intent intent = new Intent(activity, ForumTopicActivity.class);
            intent.putExtra("forum_topic", model);
            intent.putExtra(ARG_STUDENT_ID, studentId);
            intent.putExtra(ARG_SECTION_ID, sectionId);
            // Request code 2 makes the timeline refresh after the topic screen returns OK.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onTimelineEventItemClick(final TimelineEventModel model) {
        LogHelper.i(LogHelper.getTag(getClass()), "onTimelineEventItemClick");
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // REQUEST_INVITE_EVENT makes onActivityResult refresh this list and, inside
            // MainParentActivity, its events fragment.
            EventInfoRedesignActivity.run(this, model.getModel().getId(), model.getStudent().getId(), true, REQUEST_INVITE_EVENT);
        }
    }

    @Override
    public void gotIt(final TimelineProviderAnnouncementModel timelineProviderAnnouncementModel) {
        gotItTimeline(timelineProviderAnnouncementModel.getId(), null, null);
    }

    /**
     * Sends the got-it call for a timeline item, with the optional pay type and decline flag. A
     * modal progress dialog covers the screen until a callback dismisses it. Success without an
     * error reloads from the first page. An error status or a failure shows a dialog only if the
     * fragment is still attached.
     */
    public void gotItTimeline(String id, @Nullable String payType, @Nullable Boolean isDecline) {
        LogHelper.e(LogHelper.getTag(TimelineFragment.class), "gotItTimeline");
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        App.getInstance().getApiService().gotItTimeline(
                id,
                payType,
                isDecline,
                new Callback<StatusResponse>() {
                    @Override
                    public void success(StatusResponse statusResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(TimelineFragment.class), "gotItTimeline success");
                        progressDialog.dismiss();
                        if (statusResponse.hasError()) {
                            if (getActivity() != null) {
                                DialogHelper.showErrorDialog(getActivity(), statusResponse.getErrorMessage());
                            }
                        } else {
                            refresh();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(TimelineFragment.class), "gotItTimeline failure. " + error.getMessage());
                        progressDialog.dismiss();
                        int errorMessage;
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessage = R.string.check_your_network_connection;
                        } else {
                            errorMessage = R.string.internal_server_error;
                        }
                        final Activity activity = getActivity();
                        if (activity != null) {
                            DialogHelper.showErrorDialog(getActivity(), errorMessage);
                        }
                    }
                }
        );
    }

    protected void updateCountUnsentForumTopics() {
        // The count comes from preferences, not from the timeline response.
        adapter.setCountUnsentForumTopics(Prefs.getInt(R.string.pref_key_count_unsent_forum_topics));
    }

    /**
     * When the program is both full-price and monthly, the user chooses in the bottom sheet, which
     * reports back through onActivityResult. When only one applies, that pay type is sent
     * directly. When neither applies, nothing is sent.
     */
    @Override
    public void gotIt(TimelineProviderIntegrationInviteModel model) {
        if (model.getModel().getSectionProgramModel().isFullPrice() && model.getModel().getSectionProgramModel().isMonthly()) {
            final BottomSheetDialogFragment bottomSheetDialogFragment = TimelineProviderIntegrationInvitePaymentDialogFragment.newInstance(model);
            bottomSheetDialogFragment.setTargetFragment(this, TIMELINE_PROVIDER_INTEGRATION_DIALOG_FRAGMENT);
            bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
        } else {
            if (model.getModel().getSectionProgramModel().isFullPrice()) {
                gotItTimeline(model.getId(), "full", null);
            } else if (model.getModel().getSectionProgramModel().isMonthly()) {
                gotItTimeline(model.getId(), "monthly", null);
            }
        }
    }

    @Override
    public void decline(TimelineProviderIntegrationInviteModel model) {
        // A decline sends no pay type and sets the decline flag to true.
        gotItTimeline(model.getId(), null, true);
    }

    /**
     * Builds one request entry for each question with at least one selected answer; questions with
     * none are left out. For example, three questions where one has no selection give two entries.
     * The list is serialized with the app's Gson and sent for the current section, and on success
     * the stored questions are deleted.
     */
    @Override
    public void sendReport(final List<QuestionNewModel> questions) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        final List<ReportQuestionRequestModel> reportQuestionRequestModels = new ArrayList<>();
        for (QuestionNewModel questionNewModel : questions) {
            final List<String> answerIds = new ArrayList<>();
            for (AnswerNewModel answerNewModel : questionNewModel.getAnswers().getData()) {
                if (answerNewModel.isSelected()) {
                    answerIds.add(answerNewModel.getId());
                }
            }
            if (!answerIds.isEmpty()) {
                ReportQuestionRequestModel reportQuestionRequestModel = new ReportQuestionRequestModel(studentId, questionNewModel.getId(), answerIds, questionNewModel.getCommentary(), questionNewModel.getCreatedAtUser());
                reportQuestionRequestModels.add(reportQuestionRequestModel);
            }
        }

        String questionsJson = App.getInstance().getGson().toJson(reportQuestionRequestModels);
        App.getInstance().getApiService().sendReport(
                sectionId,
                questionsJson,
                new Callback<StatusResponse>() {
                    @Override
                    public void success(StatusResponse statusResponse, Response response) {
                        progressDialog.dismiss();
                        final Activity activity = getActivity();
                        // The callback can arrive after the screen is gone, so output is shown
                        // only while the activity exists and is not destroyed.
                        if (activity != null && !((BaseActivity) activity).isActivityDestroyed()) {
                            if (statusResponse.hasError()) {
                                DialogHelper.showErrorDialog(activity, statusResponse.getErrorMessage());
                            } else {
                                Toast.makeText(getContext(), R.string.sent, Toast.LENGTH_SHORT).show();
                                deleteReport();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        int errorMessage;
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessage = R.string.check_your_network_connection;
                        } else {
                            errorMessage = R.string.internal_server_error;
                        }
                        final Activity activity = getActivity();
                        if (activity != null && !((BaseActivity) activity).isActivityDestroyed()) {
                            DialogHelper.showErrorDialog(activity, errorMessage);
                        }
                    }
                });
    }

    /**
     * Deletes the questions held by the current unsent report model from the database. Afterwards
     * it reloads the unsent cards on the main thread, so the report card drops out.
     */
    private void deleteReport() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (timelineUnsentReportModel != null) {
                        for (QuestionNewModel question : ((UnsentReportModel) timelineUnsentReportModel.getModel()).getQuestions()) {
                            App.getInstance().getDatabaseHelper().getQuestionNewDao().delete(question);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                refreshUnsentData();
            }
        }.execute();
    }

    /**
     * Each question is written with createOrUpdate. A failure on one is printed, and the rest are
     * still saved. No reload follows.
     */
    @Override
    public void saveQuestions(final List<QuestionNewModel> questions) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (QuestionNewModel questionModel : questions) {
                    try {
                        App.getInstance().getDatabaseHelper().getQuestionNewDao().createOrUpdate(questionModel);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Deletes one stored question, then rebuilds the unsent cards so the report card reflects what
     * is left.
     */
    @Override
    public void deleteQuestion(final QuestionNewModel question) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    App.getInstance().getDatabaseHelper().getQuestionNewDao().delete(question);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                refreshUnsentData();
            }
        }.execute();
    }

    @Override
    public void addEntry() {
        // A RESULT_OK return from the report screen triggers refreshUnsentData.
        ReportActivity.runForResult(this, sectionId, studentId, userName, REQUEST_CREATE_REPORT);
    }

    /**
     * Deletes one stored task, then rebuilds the unsent cards so the homework card reflects what
     * is left.
     */
    @Override
    public void deleteTask(final AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    App.getInstance().getDatabaseHelper().getAssignmentTaskHomeworkDao().delete(assignmentTaskHomeworkModel);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                refreshUnsentData();
            }
        }.execute();
    }

    @Override
    public void addTask() {
        AssignmentHomeworkActivity.runForResult(this, sectionId, studentId, userName, REQUEST_ASSIGN_HOMEWORK);
    }

    /**
     * Uploads the tasks one after another: a task is sent only after the previous one was accepted
     * and deleted. The given list is consumed, since each accepted task is removed from it.
     */
    @Override
    public void sendHomework(final List<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        startIteration(assignmentTaskHomeworkModels);
    }

    private void startIteration(final List<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels) {
        LogHelper.d(LogHelper.getTag(getClass()), "startIteration");
        sendNextTask(assignmentTaskHomeworkModels);
    }

    /**
     * Always sends the head of the list. A null head ends the upload. Photo and PDF attachments
     * are sent as typed files built from their stored paths.
     */
    private void sendNextTask(final List<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels) {
        LogHelper.d(LogHelper.getTag(getClass()), "sendNextTask");
        final AssignmentTaskHomeworkModel assignmentTaskHomeworkModel = assignmentTaskHomeworkModels.get(0);
        if (assignmentTaskHomeworkModel == null) {
            finishUpload();
            return;
        }
        TypedFile image = null;
        if (assignmentTaskHomeworkModel.getAttachmentPhoto() != null) {
            final File imageFile = new File(assignmentTaskHomeworkModel.getAttachmentPhoto());
            image = new TypedFile("image/jpeg", imageFile);
        }
        TypedFile pdf = null;
        if (assignmentTaskHomeworkModel.getAttachmentPdf() != null) {
            final File pdfFile = new File(assignmentTaskHomeworkModel.getAttachmentPdf());
            pdf = new TypedFile("application/pdf", pdfFile);
        }
        final String s;
        if (!TextUtils.isEmpty(assignmentTaskHomeworkModel.getText())) {
            s = assignmentTaskHomeworkModel.getText();
        } else {
            //Если текст пуст - отправляем категорию
            s = assignmentTaskHomeworkModel.getAssignmentCategoryModel().getName();
        }
        // The due value is converted with Utils.getDateFromDue before it is sent.
        App.getInstance().getApiService().assignment(
                sectionId,
                studentId,
                assignmentTaskHomeworkModel.getAssignmentCategoryModel().getId(),
                s,
                Utils.getDateFromDue(assignmentTaskHomeworkModel.getDue()),
                image,
                pdf,
                new retrofit.Callback<StatusResponse>() {
                    @Override
                    public void success(StatusResponse response, retrofit.client.Response response2) {
                        LogHelper.e(LogHelper.getTag(TimelineFragment.class), "assignment success");
                        final Activity activity = getActivity();
                        // If the activity is gone, the chain stops here without deleting the task
                        // or sending the next one.
                        if (activity != null && !((BaseActivity) activity).isActivityDestroyed()) {
                            if (response.isValid()) {
                                deleteHomework(assignmentTaskHomeworkModels, assignmentTaskHomeworkModel);
                            } else {
                                // An invalid response stops the chain. The task and any remaining
                                // ones stay stored and shown for a later send.
                                progressDialog.dismiss();
                                DialogHelper.showErrorDialog(activity, getString(R.string.invalid_data));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(TimelineFragment.class), "assignment failure");
                        // A failure stops the chain, and the unsent tasks remain in the database.
                        progressDialog.dismiss();
                        int errorMessage;
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessage = R.string.check_your_network_connection;
                        } else {
                            errorMessage = R.string.internal_server_error;
                        }
                        final Activity activity = getActivity();
                        if (activity != null && !((BaseActivity) activity).isActivityDestroyed()) {
                            DialogHelper.showErrorDialog(activity, errorMessage);
                        }
                    }
                });
    }

    /**
     * The task is removed from the in-memory list at once and deleted from the database in the
     * background. Afterwards the next task is sent, or the upload finishes, and the homework card
     * is rebuilt. For example, three tasks give three send-and-delete rounds and then
     * finishUpload.
     */
    private void deleteHomework(final List<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels, final AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        assignmentTaskHomeworkModels.remove(assignmentTaskHomeworkModel);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    App.getInstance().getDatabaseHelper().getAssignmentTaskHomeworkDao().delete(assignmentTaskHomeworkModel);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                endIteration(assignmentTaskHomeworkModels);
                refreshUnsentData();
            }
        }.execute();
    }

    private void endIteration(final List<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels) {
        adapter.notifyDataSetChanged();
        // An empty list means every task was accepted, so the shared dialog is dismissed and the
        // toast is shown.
        if (!assignmentTaskHomeworkModels.isEmpty()) {
            startIteration(assignmentTaskHomeworkModels);
        } else {
            finishUpload();
        }
    }

    private void finishUpload() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), getString(R.string.sent), Toast.LENGTH_SHORT).show();
        LogHelper.d(LogHelper.getTag(getClass()), "finishUpload");
    }
}
