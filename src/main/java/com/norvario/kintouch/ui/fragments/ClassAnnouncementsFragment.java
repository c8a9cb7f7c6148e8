/*
 * Shows a section's announcements as a paged list and posts new ones from a send bar owned by the
 * host activity. Pages come from the messages API through loadData, which builds a cursor from the
 * last accepted response. A generation counter makes sure only the newest request reaches success
 * or failure. Swipe refresh restarts from the first page and replaces the list, endless scrolling
 * appends the next page, and the footer retry repeats the last load. Scrolling also hides or shows
 * the host's message entry through MainTeacherActivity.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.api.response.CreateMessageResponse;
import com.norvario.kintouch.api.response.MessagesResponse;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.adapters.ClassAnnouncementsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemClassAnnouncementsViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.listeners.EndlessRecyclerViewOnScrollListener;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClassAnnouncementsFragment extends Fragment implements Callback<MessagesResponse>,
    SwipeRefreshLayout.OnRefreshListener, ItemClassAnnouncementsViewHolder.ViewHolderClicksListener,
    ProgressViewHolder.ViewHolderClicksListener {

  /**
   * The fragment must be created with an arguments bundle holding this key, because onCreateView
   * reads it unconditionally; the value filters both the list request and the post request.
   */
  public static final String ARG_SECTION_ID = "section_id";

  private EndlessRecyclerViewOnScrollListener endlessListener;

  private ClassAnnouncementsAdapter adapter;

  /**
   * The adapter gets this same list, so it is changed in place (cleared, appended, prepended) and
   * then notifyDataSetChanged is called rather than being replaced.
   */
  private List<MessageModel> messages = new ArrayList<>();

  @InjectView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;

  @InjectView(R.id.recycler_view)
  RecyclerView recyclerView;

  @InjectView(R.id.pb)
  ProgressBar progressBar;

  @InjectView(R.id.tv_message)
  TextView textViewMessage;

  /**
   * The send button and message field belong to the activity layout, so they are looked up in
   * onActivityCreated instead of being injected.
   */
  ImageButton imageButtonSend;
  EditText editTextMessage;

  /**
   * Holds the last accepted page and is the only source of the next cursor; null means the next
   * load starts from the first page.
   */
  private MessagesResponse messagesResponse;

  private String sectionId;

  /**
   * Set by onRefresh so that loadData sends no cursor and success clears the list before adding
   * the new page; every outcome resets it.
   */
  private boolean refresh;

  /**
   * Collects dy only in the direction that would flip the controls, and is reset to zero at each
   * flip.
   */
  private int scrolledDistance = 0;

  private boolean controlsVisible = true;

  private static final int HIDE_THRESHOLD = 0;

  private ProgressDialog progressDialog;

  private int loadGeneration = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_class_announcements, container, false);
    sectionId = getArguments().getString(ARG_SECTION_ID);

    ButterKnife.inject(this, rootView);
    swipeRefreshLayout.setOnRefreshListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    swipeRefreshLayout.setOnRefreshListener(this);

    endlessListener = new EndlessRecyclerViewOnScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int currentPage) {
        loadData();
      }
    };
    endlessListener.setEnabled(true);

    recyclerView.addOnScrollListener(endlessListener);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The check runs before this event's dy is added, so a flip happens one event later. For
        // example, with the controls visible, dy=5 adds 5; on the next event 5 > 0 hides them and
        // resets the total to 0.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
          if (getActivity() instanceof MainTeacherActivity) {
            ((MainTeacherActivity) getActivity()).enterMessageAnimateHide();
          }
          controlsVisible = false;
          scrolledDistance = 0;
        } else if (scrolledDistance < 0 && !controlsVisible) {
          if (getActivity() instanceof MainTeacherActivity) {
            ((MainTeacherActivity) getActivity()).enterMessageAnimateShow();
          }
          controlsVisible = true;
          scrolledDistance = 0;
        }

        // Scrolling in the direction that matches the current state (down while visible, up while
        // hidden) is accumulated; scrolling the other way is ignored.
        if((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
          scrolledDistance += dy;
        }
      }
    });

    adapter = new ClassAnnouncementsAdapter(messages, this, this);
    recyclerView.setAdapter(adapter);

    // The progress bar is shown only for this first load; hideProgress runs on the first delivered
    // result.
    showProgress();
    loadData();

    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    imageButtonSend = ((ImageButton) getActivity().findViewById(R.id.ib_send));
    editTextMessage = (EditText) getActivity().findViewById(R.id.et_message);
    imageButtonSend.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_color));

    imageButtonSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendMessage();
      }
    });
  }

  private void loadData() {
    // Turned off so that further scrolling cannot start overlapping loads; only a valid, non-empty
    // page in success turns it back on.
    endlessListener.setEnabled(false);

    String cursor = null;
    // A refresh or a missing response or meta or cursor leaves cursor null, so the first page is
    // requested; otherwise the server's next cursor continues the list.
    if (!refresh && messagesResponse != null && messagesResponse.getMeta() != null
        && messagesResponse.getMeta().getCursor() != null
        && messagesResponse.getMeta().getCursor().getNext() != null) {
      cursor = messagesResponse.getMeta().getCursor().getNext();
    }

    // Only the most recent request is delivered; a superseded response is dropped.
    final int generation = ++loadGeneration;
    App.getInstance().getApiService().messages(cursor, "creator", sectionId,
        null, null, null, ChatType.SECTION, null, null, new Callback<MessagesResponse>() {
          @Override
          public void success(MessagesResponse messagesResponse, Response response) {
            // For example, a load-more gets generation 3, then a refresh gets 4; when generation
            // 3's response arrives, 3 != 4 and it is dropped.
            if (generation == loadGeneration) {
              ClassAnnouncementsFragment.this.success(messagesResponse, response);
            }
          }

          @Override
          public void failure(RetrofitError error) {
            if (generation == loadGeneration) {
              ClassAnnouncementsFragment.this.failure(error);
            }
          }
        });
  }

  @Override
  public void success(MessagesResponse messagesResponse, Response response) {
    LogHelper.e(LogHelper.getTag(ClassAnnouncementsAdapter.class), "success");

    hideProgress();

    if (messagesResponse.isValid()) {
      if (refresh) {
        // Clearing waits for a valid response, so a failed or invalid refresh leaves the old list
        // on screen.
        clearData();
      }
      refresh = false;
      swipeRefreshLayout.setRefreshing(false);
      this.messagesResponse = messagesResponse;
      messages.addAll(messagesResponse.getData());

      // An empty page marks the end: the footer is removed and the endless listener stays off, so
      // scrolling loads nothing more.
      if (messagesResponse.getData().size() != 0) {
        endlessListener.setEnabled(true);
        endlessListener.checkScroll(recyclerView);
        adapter.enableFooter(true);
        endlessListener.onRefresh();
      } else
        adapter.enableFooter(false);

      if (messages.size() > 0) {
        textViewMessage.setVisibility(View.GONE);
      } else {
        textViewMessage.setVisibility(View.VISIBLE);
        textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
      }

      adapter.isNetworkProblem(false);
      adapter.notifyDataSetChanged();
    } else {
      refresh = false;
      swipeRefreshLayout.setRefreshing(false);
      DialogHelper.invalidDataDialog(getActivity());
      if (messages.size() > 0) {
        textViewMessage.setVisibility(View.GONE);
      } else {
        textViewMessage.setText(R.string.invalid_data_try_again_swipe);
        textViewMessage.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void failure(RetrofitError error) {
    LogHelper.e(LogHelper.getTag(ClassAnnouncementsAdapter.class),
        "failure. " + error.getKind() + ", m - " + error.getMessage());

    hideProgress();

    refresh = false;
    swipeRefreshLayout.setRefreshing(false);

    int errorMessage;
    // Network failures get a connection message; every other kind is reported as a server error.
    // Both variants also prompt a swipe.
    if (error.getKind() == RetrofitError.Kind.NETWORK) {
      errorMessage = R.string.check_your_network_connection_try_again_swipe;
    } else {
      errorMessage = R.string.internal_server_error_try_again_swipe;
    }

    DialogHelper.showErrorDialog(getActivity(), errorMessage);
    // The inline message is shown only when there is nothing else to display; otherwise the dialog
    // alone reports the error.
    if (messages.size() > 0) {
      textViewMessage.setVisibility(View.GONE);
    } else {
      textViewMessage.setText(errorMessage);
      textViewMessage.setVisibility(View.VISIBLE);
    }

    // The adapter is switched to its network-problem state only when the endless listener's page
    // is not zero.
    if (endlessListener.getCurrentPage() != 0) {
      adapter.isNetworkProblem(true);
      adapter.notifyDataSetChanged();
    }
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    progressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onItemClick(MessageModel messageModel) {
  }

  /**
   * Runs from the activity's send button; empty text shows a toast and sends nothing.
   */
  void sendMessage() {
    LogHelper.e(LogHelper.getTag(ClassAnnouncementsAdapter.class), "sendMessage");
    if (!isValid()) {
      Toast.makeText(getActivity(), getString(R.string.fill_chat_fields), Toast.LENGTH_SHORT).show();
    } else {
      addMessage();
    }
  }

  private void addMessage() {
    // Hides the soft keyboard of whichever view has focus, if any, before the request starts.
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // The dialog cannot be dismissed by tapping outside it; each of the two callbacks dismisses
    // it.
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage(getResources().getString(R.string.loading));
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();

    // Unlike list loads, this request is not tied to loadGeneration, so its result is always
    // applied.
    App.getInstance().getApiService().messages("section",
        null, sectionId, null, editTextMessage.getText().toString(), null, new Callback<CreateMessageResponse>() {
          @Override
          public void success(CreateMessageResponse createMessageResponse, Response response) {
            LogHelper.e(LogHelper.getTag(ClassAnnouncementsAdapter.class), "add message success");
            progressDialog.dismiss();

            if (createMessageResponse.isValid()) {
              MessageModel newMessage =  createMessageResponse.getData();
              // The creator is taken from the authenticated user in the response meta, so the new
              // item can show its author without another request.
              newMessage.setCreator(createMessageResponse.getMeta().getAuthUser().getData());
              // Putting it at index 0 places it at the top; the stored cursor is not changed, so
              // paging goes on from the earlier response.
              messages.add(0, newMessage);
              textViewMessage.setVisibility(View.GONE);
              adapter.notifyDataSetChanged();
              // The input is cleared only on success; after a failure the text stays so it can be
              // sent again.
              editTextMessage.setText("");
            } else {
              DialogHelper.invalidDataDialog(getActivity());
            }
          }

          @Override
          public void failure(RetrofitError error) {
            LogHelper.e(LogHelper.getTag(ClassAnnouncementsAdapter.class),
                "add message failure. " + error.getKind() + ", m - " + error.getMessage());
            progressDialog.dismiss();
            int errorMessage;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
              errorMessage = R.string.check_your_network_connection;
            } else {
              errorMessage = R.string.internal_server_error;
            }
            DialogHelper.showErrorDialog(getActivity(), errorMessage);
          }
        });
  }

  private boolean isValid() {
    // Only a zero-length string is rejected; text made only of spaces passes.
    return !editTextMessage.getText().toString().isEmpty();
  }

  @Override
  public void onRefresh() {
    // Skips the refresh while the layout has not yet been injected.
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(true);
      endlessListener.onRefresh();
      // The flag must be set before loadData so that loadData ignores the cursor.
      refresh = true;
      loadData();
    }
  }

  /**
   * Clears data.
   */
  protected void clearData() {
    // Dropping the stored response also drops the cursor, so the next load-more continues from the
    // refreshed first page.
    messagesResponse = null;
    messages.clear();
  }

  @Override
  public void onReloadOfLoadMore() {
    loadData();
  }
}
