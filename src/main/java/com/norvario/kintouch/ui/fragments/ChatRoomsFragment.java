/*
 * Shows a pull-to-refresh list of message rooms for one section, and optionally one student,
 * loaded through the app's API service, and opens the matching chat screen when a room is tapped.
 * onCreateView reads the ids from the arguments, wires the RecyclerView to an adapter over the
 * messageRooms list and starts the first load. The API call reports back to success or failure on
 * this same object. The refresh flag, set before each load, makes a valid response clear the old
 * rows before adding new ones. Reloads also come from a swipe, an OK result from a chat screen,
 * and NewMessageEvent posts received between onStart and onStop.
 */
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
import com.norvario.kintouch.api.models.MessageRoomModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.response.MessageRoomsResponse;
import com.norvario.kintouch.ui.activities.ChooseClassActivity;
import com.norvario.kintouch.ui.activities.ParentChatActivity;
import com.norvario.kintouch.ui.activities.StudentChatActivity;
import com.norvario.kintouch.ui.activities.SupportChatActivity;
import com.norvario.kintouch.ui.adapters.MessageRoomsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChatRoomViewHolder;
import com.norvario.kintouch.ui.listeners.NewMessageEvent;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatRoomsFragment extends Fragment implements Callback<MessageRoomsResponse>, SwipeRefreshLayout.OnRefreshListener, ItemChatRoomViewHolder.ViewHolderClicksListener
{

    /**
     * Argument keys read in onCreateView; the sections list is read under the literal key
     * "sections" instead.
     */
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
     * Set just before a load so the next valid response replaces the rows instead of appending to
     * them; success and failure both set it back to false.
     */
    protected boolean refresh;
    /**
     * Tells failure whether the current load was asked for by the user, which decides if a network
     * error on a non-empty list gets a dialog; every call in this class passes true.
     */
    protected boolean userRefresh;

    private MessageRoomsAdapter adapter;
    private MessageRoomsResponse messageRoomsResponse;
    /**
     * Passed to the adapter once at creation and afterwards only cleared and refilled in place,
     * never reassigned.
     */
    private List<MessageRoomModel> messageRooms = new ArrayList<MessageRoomModel>();
    private ArrayList<SectionModel> sections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.inject(this, rootView);

        // The arguments must be set before the view is created, or getArguments() returns null and
        // this line throws. A missing student id leaves studentId null, which onEvent treats as
        // matching any student.
        sectionId = getArguments().getString(ARG_SECTION_ID);
        studentId = getArguments().getString(ARG_STUDENT_ID);
        sections = getArguments().getParcelableArrayList("sections");

        // Set recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new MessageRoomsAdapter(messageRooms, this);
        recyclerView.setAdapter(adapter);

        // The load runs with refresh set, so its rows replace any rows kept from an earlier
        // view.
        showProgress();
        refresh = true;
        loadData();

        return rootView;
    }

    private void loadData()
    {
        // Passes the section and student ids from the arguments along with a list of related
        // records to include; the result arrives in success or failure on this fragment.
        App.getInstance().getApiService().messageRooms(false, "message,student,section,message.messageRoutes," +
                "parent,parent.students", sectionId, studentId, this);
    }

    private void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress()
    {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the other views do not shift
        // when it hides.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void success(MessageRoomsResponse messageRoomsResponse, Response response)
    {
        LogHelper.e(LogHelper.getTag(getClass()), "success");

        hideProgress();

        // An invalid response keeps whatever rows are already shown, even during a refresh, and
        // only adds a dialog, plus the inline message when the list is empty.
        if (messageRoomsResponse.isValid())
        {
            // Clearing only once a valid response is in hand means a failed reload leaves the old
            // rows on screen.
            if (refresh)
            {
                clearData();
            }

            refresh = false;
            swipeRefreshLayout.setRefreshing(false);

            this.messageRoomsResponse = messageRoomsResponse;

            // Rows are appended, so after a refresh that returns 3 rooms the list holds exactly 3;
            // without the refresh flag they would be added after the existing rows.
            messageRooms.addAll(messageRoomsResponse.getData());

            // An empty result shows a hint in place of the list telling the user they can swipe to
            // refresh.
            if (messageRooms.size() > 0)
            {
                textViewMessage.setVisibility(View.GONE);
            } else
            {
                textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
                textViewMessage.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        } else
        {
            refresh = false;
            swipeRefreshLayout.setRefreshing(false);

            DialogHelper.invalidDataDialog(getActivity());

            if (messageRooms.size() > 0)
            {
                textViewMessage.setVisibility(View.GONE);
            } else
            {
                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void failure(RetrofitError error)
    {
        LogHelper.e(LogHelper.getTag(getClass()), "failure. " + error.getKind() + ", m - " + error.getMessage());

        hideProgress();

        refresh = false;
        swipeRefreshLayout.setRefreshing(false);

        int errorMessage;

        // Only the NETWORK kind gets the connection message; every other kind gets the
        // server-error message.
        if (error.getKind() == RetrofitError.Kind.NETWORK)
        {
            errorMessage = R.string.check_your_network_connection_try_again_swipe;
        } else
        {
            errorMessage = R.string.internal_server_error_try_again_swipe;
        }

        // With rows on screen, errors go to a dialog, except a network error from a load with
        // userRefresh false, which stays silent. With an empty list the error is shown inline
        // instead of in a dialog.
        if (messageRooms.size() > 0)
        {
            textViewMessage.setVisibility(View.GONE);

            if (error.getKind() != RetrofitError.Kind.NETWORK || userRefresh)
                DialogHelper.showErrorDialog(getActivity(), errorMessage);
        } else
        {
            textViewMessage.setText(errorMessage);
            textViewMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(MessageRoomModel model)
    {
        Intent intent;
        // The room type picks the chat screen and its extras; an unknown type only shows the
        // invalid-data dialog.
        switch (model.getType())
        {
            case STUDENT:
                intent = new Intent(getActivity(), StudentChatActivity.class);
                intent.putExtra("section_id", model.getSectionId());
                intent.putExtra("student_id", model.getStudentId());
                intent.putExtra("user_name", model.getStudent().getName());

                // Request code 14 marks a chat screen, so onActivityResult can reload the list
                // when that screen returns OK.
                startActivityForResult(intent, 14);
                break;
            case PARENT:
                intent = new Intent(getActivity(), ParentChatActivity.class);
                intent.putExtra("parent_id", model.getParent().getId());

                startActivityForResult(intent, 14);
                break;
            case SUPPORT:
                intent = new Intent(getActivity(), SupportChatActivity.class);

                startActivityForResult(intent, 14);
                break;
            default:
                DialogHelper.invalidDataDialog(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogHelper.e(LogHelper.getTag(ClassStudentsFragment.class), "onActivityResult");

        // Only a chat screen opened from onItemClick uses code 14, and only an OK result from it
        // reloads the list.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK)
        {
            refresh();
        }
    }

    protected void clearData()
    {
        messageRoomsResponse = null;
        messageRooms.clear();
    }

    @Override
    public void onRefresh()
    {
        refresh(true);
    }

    public void refresh()
    {
        refresh(true);
    }

    public void refresh(boolean userRefresh)
    {
        this.userRefresh = userRefresh;

        // While swipeRefreshLayout is null, as before onCreateView has injected it, the reload is
        // skipped altogether and userRefresh is still updated.
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setRefreshing(true);
            refresh = true;
            loadData();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering here and unregistering in onStop limits onEvent to the time the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        // Unregister.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(NewMessageEvent newMessageEvent)
    {
        // Student and section messages reload only when this screen has no student id or the
        // message's student matches it. Parent and support messages reload regardless of student.
        // Any other type is ignored.
        switch (newMessageEvent.getCustom().getMessage().getType())
        {
            case STUDENT:
            case SECTION:
                if (studentId == null || studentId.equals(newMessageEvent.getCustom().getMessage().getStudentId()))
                {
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

    public void addP2PChat()
    {
        // Opened with startActivity, not for a result, so returning from it does not reload the
        // list.
        Intent intent = new Intent(getActivity(), ChooseClassActivity.class);
        intent.putParcelableArrayListExtra("sections", sections);
        intent.putExtra("choose_type", ChooseClassActivity.ChooseType.CHAT);
        startActivity(intent);
    }
}
