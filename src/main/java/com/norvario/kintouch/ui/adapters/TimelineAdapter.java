/*
 * Shows a mixed timeline list in a RecyclerView, with an optional text header counting unsent
 * forum topics and a progress footer that can offer a reload. getBasicItemType looks at each
 * model's class, and for feeds, forum topics and learning stories at the photo count, to pick a
 * view type. onCreateBasicItemViewHolder turns that type into a layout and holder, and
 * onBindBasicItemView casts the model at the same position to the type that holder expects. Every
 * holder that can play audio is handed one shared MediaPlayer and one shared playingUrl buffer.
 * Feed and forum-topic holders are also registered as observers, so sendStopMessage can tell them
 * all to stop.
 */
package com.norvario.kintouch.ui.adapters;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelineAssignmentModel;
import com.norvario.kintouch.api.models.TimelineAttendanceModel;
import com.norvario.kintouch.api.models.TimelineBaseModel;
import com.norvario.kintouch.api.models.TimelineEventModel;
import com.norvario.kintouch.api.models.TimelineFeedModel;
import com.norvario.kintouch.api.models.TimelineForumTopicModel;
import com.norvario.kintouch.api.models.TimelineLearningStoryModel;
import com.norvario.kintouch.api.models.TimelinePraiseModel;
import com.norvario.kintouch.api.models.TimelineProviderAnnouncementModel;
import com.norvario.kintouch.api.models.TimelineProviderIntegrationInviteModel;
import com.norvario.kintouch.api.models.TimelineReportCardModel;
import com.norvario.kintouch.api.models.TimelineReportModel;
import com.norvario.kintouch.api.models.internal.TimelineUnsentHomeworkModel;
import com.norvario.kintouch.api.models.internal.TimelineUnsentReportModel;
import com.norvario.kintouch.api.models.internal.UnsentHomeworkModel;
import com.norvario.kintouch.api.models.internal.UnsentReportModel;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.ui.adapters.viewholders.ItemAssignmentCardViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemAttendanceTimelineViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemFeedMultiViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemFeedViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicBaseViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicMultiViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemLearningStoryMultiViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemLearningStoryViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemPraiseViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderAnnouncementViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderIntegrationInviteTimelineViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTextFooterViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineReportCardViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineReportViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineUnsentHomeworkViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineUnsentReportViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.MediaObserver;
import com.norvario.kintouch.ui.adapters.viewholders.MediaSubscriber;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the timeline list; it also acts as the MediaSubscriber passed to the media-capable
 * holders, which can ask it to broadcast a stop.
 */
public class TimelineAdapter extends HeaderFooterRecycleViewAdapter implements MediaSubscriber {

  /**
   * View-type ids returned by getBasicItemType and switched on in onCreateBasicItemViewHolder; the
   * two methods must keep the same mapping.
   */
  private static final int ITEM_FEED_TYPE = 0;
  private static final int ITEM_REPORT_CARD_TYPE = 1;
  private static final int ITEM_FORUM_TOPIC_TYPE = 2;
  private static final int ITEM_EVENT_TYPE = 3;
  private static final int ITEM_PROVIDER_ANNOUNCEMENTS = 4;
  private static final int ITEM_PRAISE = 5;
  private static final int ITEM_ASSIGNMENT = 6;
  private static final int ITEM_ATTENDANCE = 7;
  private static final int ITEM_PROVIDER_INTEGRATION_INVITE = 8;
  private static final int ITEM_FEED_MULTI_TYPE = 9;
  private static final int ITEM_FORUM_TOPIC_MULTI_TYPE = 10;
  private static final int ITEM_UNSENT_REPORT = 11;
  private static final int ITEM_UNSENT_HOMEWORK = 12;
  private static final int ITEM_REPORT = 13;
  private static final int ITEM_LEARNING_STORY_TYPE = 14;
  private static final int ITEM_LEARNING_STORY_MULTI_TYPE = 15;

  /**
   * Backing list held by reference, so changes made by the caller show up once the adapter is
   * notified.
   */
  private List<TimelineBaseModel> timelineBaseModels;
  private ItemForumTopicBaseViewHolder.ViewHolderClicksListener forumTopicViewHolderClicksListener;
  private ItemTimelineEventViewHolder.ViewHolderClicksListener eventViewHolderClicksListener;
  private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;
  private ItemProviderAnnouncementViewHolder.ProviderAnnouncementViewHolderClicksListener providerAnnouncementViewHolderClicksListener;
  private ItemProviderIntegrationInviteTimelineViewHolder.ProviderIntegrationInviteTimelineListener providerIntegrationInviteTimelineListener;
  private ItemTimelineUnsentReportViewHolder.UnsentReportViewHolderListener unsentReportViewHolderListener;
  private ItemTimelineUnsentHomeworkViewHolder.UnsentHomeworkViewHolderListener unsentHomeworkViewHolderListener;

  /**
   * Read only when the footer is bound, so the progress holder can show its problem state instead
   * of a spinner.
   */
  private boolean isNetworkProblem;
  /**
   * One player shared by all media holders, so only one item's audio can play at a time.
   */
  private MediaPlayer mediaPlayer;
  /**
   * Mutable buffer shared with the holders, so each of them reads the same current URL rather than
   * its own copy.
   */
  private StringBuilder playingUrl;
  /**
   * Filled as feed and forum-topic holders are created; sendStopMessage walks this list.
   */
  private List<MediaObserver> mediaObservers = new ArrayList<>();
  /**
   * Drives both whether the header is enabled and the text it shows.
   */
  private int countUnsentForumTopics;

  public TimelineAdapter(List<TimelineBaseModel> timelineBaseModels,
                         ItemForumTopicBaseViewHolder.ViewHolderClicksListener forumTopicViewHolderClicksListener,
                         ItemTimelineEventViewHolder.ViewHolderClicksListener eventViewHolderClicksListener,
                         ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener,
                         ItemProviderAnnouncementViewHolder.ProviderAnnouncementViewHolderClicksListener providerAnnouncementViewHolderClicksListener,
                         ItemProviderIntegrationInviteTimelineViewHolder.ProviderIntegrationInviteTimelineListener providerIntegrationInviteTimelineListener,
                         ItemTimelineUnsentReportViewHolder.UnsentReportViewHolderListener unsentReportViewHolderListener,
                         ItemTimelineUnsentHomeworkViewHolder.UnsentHomeworkViewHolderListener unsentHomeworkViewHolderListener) {
    this.timelineBaseModels = timelineBaseModels;
    this.forumTopicViewHolderClicksListener = forumTopicViewHolderClicksListener;
    this.eventViewHolderClicksListener = eventViewHolderClicksListener;
    this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
    this.providerAnnouncementViewHolderClicksListener = providerAnnouncementViewHolderClicksListener;
    this.providerIntegrationInviteTimelineListener = providerIntegrationInviteTimelineListener;
    this.unsentReportViewHolderListener = unsentReportViewHolderListener;
    this.unsentHomeworkViewHolderListener = unsentHomeworkViewHolderListener;

    // Created once here and reused by every holder this adapter creates.
    mediaPlayer = new MediaPlayer();
    playingUrl = new StringBuilder();
  }

  public int getCountUnsentForumTopics() {
    return countUnsentForumTopics;
  }

  /**
   * Turns the header on for any nonzero count and off for zero, then refreshes position 0 so the
   * header text is rebound.
   */
  public void setCountUnsentForumTopics(int countUnsentForumTopics) {
    this.countUnsentForumTopics = countUnsentForumTopics;
    if (countUnsentForumTopics != 0) {
      enableHeader(true);
    } else {
      enableHeader(false);
    }
    // Position 0 is refreshed whether the header was just turned on or off.
    notifyItemChanged(0);
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_text_list_footer, parent, false);
    return new ItemTextFooterViewHolder(view);
  }

  /**
   * For a count of 2 the text is the plural forum_topic string for 2, a space, then
   * waiting_for_uploading; for a count of 0 the header gets an empty string.
   */
  @Override
  public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    StringBuilder stringBuilder = new StringBuilder();

    // Skipped when the count is zero, leaving the builder empty.
    if (countUnsentForumTopics != 0) {
      stringBuilder.append(holder.itemView.getContext().getResources()
          .getQuantityString(R.plurals.forum_topic, countUnsentForumTopics, countUnsentForumTopics));
      stringBuilder.append(" ");
      stringBuilder.append(holder.itemView.getContext().getString(R.string.waiting_for_uploading));
    }
    ((ItemTextFooterViewHolder) holder).setData(stringBuilder.toString());
  }

  /**
   * The footer holder gets the reload listener, so a tap on it can ask the caller to retry loading
   * more items.
   */
  @Override
  public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_item_progress, parent, false);
    return new ProgressViewHolder(view, onReloadOfLoadMoreListener);
  }

  /**
   * Shows whatever isNetworkProblem holds at bind time; changing the flag alone does not redraw an
   * already bound footer.
   */
  @Override
  public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    ((ProgressViewHolder) holder).setData(isNetworkProblem);
  }

  /**
   * Builds the holder for a view type from getBasicItemType; a type with no case here would leave
   * the result null.
   */
  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

    RecyclerView.ViewHolder baseViewHolder = null;

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view;

    switch (viewType) {
      case ITEM_FEED_TYPE: {
        view = inflater.inflate(R.layout.item_feed_list, parent, false);
        // The holder gets the shared player, the URL buffer and this adapter as its subscriber,
        // and is registered so later stop broadcasts reach it.
        ItemFeedViewHolder viewHolder = new ItemFeedViewHolder(view, mediaPlayer, playingUrl, this);
        mediaObservers.add(viewHolder);
        baseViewHolder = viewHolder;
        break;
      }
      // The multi-photo feed layout is used when a feed has more than one valid photo.
      case ITEM_FEED_MULTI_TYPE: {
        view = inflater.inflate(R.layout.item_feed_multi_list, parent, false);
        ItemFeedMultiViewHolder viewHolder = new ItemFeedMultiViewHolder(view, mediaPlayer, playingUrl,
            this);
        mediaObservers.add(viewHolder);
        baseViewHolder = viewHolder;
        break;
      }
      case ITEM_REPORT_CARD_TYPE: {
        view = inflater.inflate(R.layout.item_timeline_report_card_list, parent, false);
        baseViewHolder = new ItemTimelineReportCardViewHolder(view);
        break;
      }
      case ITEM_REPORT: {
        view = inflater.inflate(R.layout.item_timeline_report_list, parent, false);
        baseViewHolder = new ItemTimelineReportViewHolder(view);
        break;
      }
      case ITEM_FORUM_TOPIC_TYPE: {
        view = inflater.inflate(R.layout.item_forum_topic_list, parent, false);
        ItemForumTopicViewHolder viewHolder = new ItemForumTopicViewHolder(view, mediaPlayer,
            forumTopicViewHolderClicksListener, playingUrl, this);
        mediaObservers.add(viewHolder);
        baseViewHolder = viewHolder;
        break;
      }
      // Learning-story holders share the player and URL buffer but are not added to
      // mediaObservers, so sendStopMessage does not reach them.
      case ITEM_LEARNING_STORY_TYPE: {
        view = inflater.inflate(R.layout.item_learning_story_list, parent, false);
        baseViewHolder = new ItemLearningStoryViewHolder(view, mediaPlayer, playingUrl, this);
        break;
      }
      case ITEM_LEARNING_STORY_MULTI_TYPE: {
        view = inflater.inflate(R.layout.item_learning_story_multi_list, parent, false);
        baseViewHolder = new ItemLearningStoryMultiViewHolder(view, mediaPlayer, playingUrl,
            this);
        break;
      }
      case ITEM_FORUM_TOPIC_MULTI_TYPE: {
        view = inflater.inflate(R.layout.item_forum_topic_multi_list, parent, false);
        ItemForumTopicMultiViewHolder viewHolder = new ItemForumTopicMultiViewHolder(view, mediaPlayer,
            forumTopicViewHolderClicksListener, playingUrl, this);
        mediaObservers.add(viewHolder);
        baseViewHolder = viewHolder;
        break;
      }
      case ITEM_EVENT_TYPE: {
        view = inflater.inflate(R.layout.item_timeline_event_list, parent, false);
        baseViewHolder =
            new ItemTimelineEventViewHolder(view, eventViewHolderClicksListener);
        break;
      }
      case ITEM_PROVIDER_ANNOUNCEMENTS: {
        view = inflater.inflate(R.layout.item_provider_announcement_list, parent, false);
        baseViewHolder =
            new ItemProviderAnnouncementViewHolder(view, providerAnnouncementViewHolderClicksListener);
        break;
      }
      case ITEM_PROVIDER_INTEGRATION_INVITE: {
        view =
            inflater.inflate(R.layout.item_provider_integration_invite_timeline_list, parent, false);
        baseViewHolder = new ItemProviderIntegrationInviteTimelineViewHolder(view,
            providerIntegrationInviteTimelineListener);
        break;
      }
      case ITEM_PRAISE: {
        view = inflater.inflate(R.layout.item_praise_list, parent, false);
        baseViewHolder =
            new ItemPraiseViewHolder(view);
        break;
      }
      case ITEM_ASSIGNMENT: {
        view = inflater.inflate(R.layout.item_assignment_card_list, parent, false);
        baseViewHolder =
            new ItemAssignmentCardViewHolder(view);
        break;
      }
      case ITEM_ATTENDANCE: {
        view = inflater.inflate(R.layout.item_attendance_timeline_list, parent, false);
        baseViewHolder =
            new ItemAttendanceTimelineViewHolder(view);
        break;
      }
      case ITEM_UNSENT_REPORT: {
        view = inflater.inflate(R.layout.item_unsent_report_list, parent, false);
        baseViewHolder =
            new ItemTimelineUnsentReportViewHolder(view, unsentReportViewHolderListener);
        break;
      }
      // Unsent homework reuses the unsent-report layout, with its own holder class and listener.
      case ITEM_UNSENT_HOMEWORK: {
        view = inflater.inflate(R.layout.item_unsent_report_list, parent, false);
        baseViewHolder =
            new ItemTimelineUnsentHomeworkViewHolder(view, unsentHomeworkViewHolderListener);
        break;
      }
    }

    return baseViewHolder;
  }

  /**
   * Picks the branch by holder class rather than view type, and casts the model at the same list
   * position, so the holder and model must have come from the same getBasicItemType decision.
   */
  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    // Feed, report card, event, announcement, invite, praise, assignment, attendance, report and
    // learning-story holders get the timeline model itself. Forum-topic and unsent holders get the
    // inner object from getModel().
    if (holder instanceof ItemFeedViewHolder) {
      ((ItemFeedViewHolder) holder).setData(
          (TimelineFeedModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemFeedMultiViewHolder) {
      ((ItemFeedMultiViewHolder) holder).setData(
          (TimelineFeedModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemTimelineReportCardViewHolder) {
      ((ItemTimelineReportCardViewHolder) holder).setData(
          (TimelineReportCardModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemForumTopicViewHolder) {
      ((ItemForumTopicViewHolder) holder).setData(
          ((TimelineForumTopicModel) timelineBaseModels.get(position)).getModel());
    } else if (holder instanceof ItemForumTopicMultiViewHolder) {
      ((ItemForumTopicMultiViewHolder) holder).setData(
          ((TimelineForumTopicModel) timelineBaseModels.get(position)).getModel());
    } else if (holder instanceof ItemTimelineEventViewHolder) {
      ((ItemTimelineEventViewHolder) holder).setData(
          (TimelineEventModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemProviderAnnouncementViewHolder) {
      ((ItemProviderAnnouncementViewHolder) holder).setData(
          (TimelineProviderAnnouncementModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemProviderIntegrationInviteTimelineViewHolder) {
      ((ItemProviderIntegrationInviteTimelineViewHolder) holder).setData(
          (TimelineProviderIntegrationInviteModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemPraiseViewHolder) {
      ((ItemPraiseViewHolder) holder).setData(
          (TimelinePraiseModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemAssignmentCardViewHolder) {
      ((ItemAssignmentCardViewHolder) holder).setData(
          (TimelineAssignmentModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemAttendanceTimelineViewHolder) {
      ((ItemAttendanceTimelineViewHolder) holder).setData(
          (TimelineAttendanceModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemTimelineUnsentReportViewHolder) {
      ((ItemTimelineUnsentReportViewHolder) holder).setData(
          (UnsentReportModel) timelineBaseModels.get(position).getModel());
    } else if (holder instanceof ItemTimelineUnsentHomeworkViewHolder) {
      ((ItemTimelineUnsentHomeworkViewHolder) holder).setData(
          (UnsentHomeworkModel) timelineBaseModels.get(position).getModel());
    } else if (holder instanceof ItemTimelineReportViewHolder) {
      ((ItemTimelineReportViewHolder) holder).setData(
              (TimelineReportModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemLearningStoryViewHolder) {
      ((ItemLearningStoryViewHolder) holder).setData(
          (TimelineLearningStoryModel) timelineBaseModels.get(position));
    } else if (holder instanceof ItemLearningStoryMultiViewHolder) {
      ((ItemLearningStoryMultiViewHolder) holder).setData(
          (TimelineLearningStoryModel) timelineBaseModels.get(position));
    }
  }

  /**
   * The header and footer are not counted here; this is only the number of timeline models.
   */
  @Override
  public int getBasicItemCount() {
    return timelineBaseModels.size();
  }

  /**
   * Chooses the view type from the model's class. A feed with three valid photos gives
   * ITEM_FEED_MULTI_TYPE (9); one photo, invalid photos or no photos give ITEM_FEED_TYPE (0).
   */
  @Override
  public int getBasicItemType(int position) {

    // Every matching branch overwrites this value, and an unmatched model throws, so the 0 is
    // never returned as a default.
    int type = 0;

    if (timelineBaseModels.get(position) instanceof TimelineFeedModel) {
      PhotosResponse photos = ((TimelineFeedModel) timelineBaseModels.get(position)).getModel()
          .getPhotos();

      // Needs a non-null, valid response holding more than one photo for the multi layout; a
      // single photo stays on the plain layout.
      if (photos != null && photos.isValid() && photos.getData().size() > 1) type = ITEM_FEED_MULTI_TYPE;
      else type = ITEM_FEED_TYPE;

    } else if (timelineBaseModels.get(position) instanceof TimelineReportCardModel) {
      type = ITEM_REPORT_CARD_TYPE;
    } else if (timelineBaseModels.get(position) instanceof TimelineForumTopicModel) {
      PhotosResponse photos = ((TimelineForumTopicModel) timelineBaseModels.get(position)).getModel()
          .getPhotos();

      // Forum topics use the same photo rule as feeds.
      if (photos != null && photos.isValid() && photos.getData().size() > 1) type = ITEM_FORUM_TOPIC_MULTI_TYPE;
      else type = ITEM_FORUM_TOPIC_TYPE;

    } else if (timelineBaseModels.get(position) instanceof TimelineEventModel) {
      type = ITEM_EVENT_TYPE;
    } else if (timelineBaseModels.get(position) instanceof TimelineProviderAnnouncementModel) {
      type = ITEM_PROVIDER_ANNOUNCEMENTS;
    } else if (timelineBaseModels.get(position) instanceof TimelinePraiseModel) {
      type = ITEM_PRAISE;
    } else if (timelineBaseModels.get(position) instanceof TimelineAssignmentModel) {
      type = ITEM_ASSIGNMENT;
    } else if (timelineBaseModels.get(position) instanceof TimelineAttendanceModel) {
      type = ITEM_ATTENDANCE;
    } else if (timelineBaseModels.get(position) instanceof TimelineProviderIntegrationInviteModel) {
      type = ITEM_PROVIDER_INTEGRATION_INVITE;
    } else if (timelineBaseModels.get(position) instanceof TimelineUnsentReportModel) {
      type = ITEM_UNSENT_REPORT;
    } else if (timelineBaseModels.get(position) instanceof TimelineUnsentHomeworkModel) {
      type = ITEM_UNSENT_HOMEWORK;
    } else if (timelineBaseModels.get(position) instanceof TimelineReportModel) {
      type = ITEM_REPORT;
    } else if (timelineBaseModels.get(position) instanceof TimelineLearningStoryModel) {
      PhotosResponse photos = ((TimelineLearningStoryModel) timelineBaseModels.get(position)).getModel()
          .getPhotos();

      // Learning stories use the same photo rule as feeds.
      if (photos != null && photos.isValid() && photos.getData().size() > 1) type = ITEM_LEARNING_STORY_MULTI_TYPE;
      else type = ITEM_LEARNING_STORY_TYPE;
    }
    else {
      // A model class with no branch fails here with IllegalArgumentException instead of getting a
      // wrong layout.
      throw new IllegalArgumentException();
    }

    return type;
  }

  /**
   * Only stores the flag; the caller must notify the footer for it to redraw.
   */
  public void isNetworkProblem(boolean isProblem) {
    isNetworkProblem = isProblem;
  }

  /**
   * Stops the shared player directly, without telling the holders; sendStopMessage is what
   * notifies them.
   */
  public void stopMediaPlayer() {
    mediaPlayer.stop();
  }

  /**
   * Called by holders through MediaSubscriber; fans onStop out to each registered feed and
   * forum-topic holder in creation order.
   */
  @Override
  public void sendStopMessage() {
    for (MediaObserver mediaObserver : mediaObservers) {
      mediaObserver.onStop();
    }
  }
}
