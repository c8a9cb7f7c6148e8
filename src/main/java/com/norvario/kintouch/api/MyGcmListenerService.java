/*
 * Receives push messages, parses each one's "custom" JSON into a Custom object with the app's
 * Gson, and reacts in two ways: it posts a type-specific event on the default EventBus from the
 * main thread, and it builds a system notification whose tap opens the matching screen. Custom's
 * type field picks the branch in both places, and each branch reads only the nested payload that
 * belongs to that type. Most notification branches run only when the stored user type is PARENT.
 * Each branch computes a notification id that is also the PendingIntent request code, so pushes
 * that map to the same id replace one another. When the payload names a provider with an avatar
 * thumbnail, the posted notification is then updated with that image.
 */
package com.norvario.kintouch.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AttendanceModel;
import com.norvario.kintouch.api.models.ProviderModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.ui.activities.ApplicationStatusActivity;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.ForumTopicActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.ParentChatActivity;
import com.norvario.kintouch.ui.activities.ReportCardInfoActivity;
import com.norvario.kintouch.ui.activities.ReportInfoActivity;
import com.norvario.kintouch.ui.activities.StudentChatActivity;
import com.norvario.kintouch.ui.activities.SupportChatActivity;
import com.norvario.kintouch.ui.activities.TimetableInfoActivity;
import com.norvario.kintouch.ui.listeners.AccessStatusEvent;
import com.norvario.kintouch.ui.listeners.EventEvent;
import com.norvario.kintouch.ui.listeners.InviteAcceptEvent;
import com.norvario.kintouch.ui.listeners.MarketApplicationEvent;
import com.norvario.kintouch.ui.listeners.NewMessageEvent;
import com.norvario.kintouch.ui.listeners.PostAssignmentEvent;
import com.norvario.kintouch.ui.listeners.PostAttendanceEvent;
import com.norvario.kintouch.ui.listeners.PostFeedEvent;
import com.norvario.kintouch.ui.listeners.PostForumCommentEvent;
import com.norvario.kintouch.ui.listeners.PostForumTopicEvent;
import com.norvario.kintouch.ui.listeners.PostInviteEvent;
import com.norvario.kintouch.ui.listeners.PostLearningStoryEvent;
import com.norvario.kintouch.ui.listeners.PostMessageRouteEvent;
import com.norvario.kintouch.ui.listeners.PostPraiseEvent;
import com.norvario.kintouch.ui.listeners.PostProviderAnnouncementEvent;
import com.norvario.kintouch.ui.listeners.PostReportCardEvent;
import com.norvario.kintouch.ui.listeners.PostReportEvent;
import com.norvario.kintouch.ui.listeners.TimetableEvent;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

/**
 * onMessageReceived is the entry point, and it calls sendNotification only after the custom
 * payload has parsed with a non-null type.
 */
public class MyGcmListenerService extends GcmListenerService {

    public static final int MESSAGE_NOTIFY_ID = 1;

    /**
     * Bound to the main looper, so EventBus subscribers get each push on the UI thread rather than
     * on the thread that delivers the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onMessageReceived(String from, Bundle data) {
        LogHelper.d("TAG", "onMessageReceived");
        // The "message" extra becomes the notification title and may be null when the push lacks
        // it.
        String message = data.getString("message");
        LogHelper.d("TAG", "From: " + from);
        LogHelper.d("TAG", "Message: " + message);
        // The "custom" extra is a JSON string whose keys match Custom's fields.
        String customString = data.getString("custom");
        LogHelper.d("TAG", "Custom: " + customString);
        // Gson returns null for a null string. A "type" value that matches no Type constant's
        // serialized name leaves type null.
        final Custom custom = App.getInstance().getGson().fromJson(customString, Custom.class);
        // Without a parsed type, the message is dropped: no event is posted and no notification is
        // shown.
        if (custom != null && custom.type != null) {
            // Posting defers the EventBus work to the main thread. sendNotification below runs
            // right away on the current thread, so the event and the notification are not ordered
            // relative to each other.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Every Type constant has a case here. Each case wraps either the whole Custom
                    // or one nested payload in its own event class, so a subscriber listens by
                    // event class rather than by type string.
                    switch (custom.type) {
                        case EVENT: {
                            EventBus.getDefault().post(new EventEvent(custom));
                            break;
                        }
                        case TIMETABLE: {
                            EventBus.getDefault().post(new TimetableEvent(custom));
                            break;
                        }
                        case FEED: {
                            EventBus.getDefault().post(new PostFeedEvent(custom));
                            break;
                        }
                        case INVITATION: {
                            EventBus.getDefault().post(new PostInviteEvent(custom));
                            break;
                        }
                        case MESSAGE: {
                            EventBus.getDefault().post(new NewMessageEvent(custom));
                            break;
                        }
                        case FORUM_TOPIC: {
                            EventBus.getDefault().post(new PostForumTopicEvent(custom));
                            break;
                        }
                        case REPORT_CARD: {
                            EventBus.getDefault().post(new PostReportCardEvent(custom));
                            break;
                        }
                        case EVENT_INVITE: {
                            EventBus.getDefault().post(new InviteAcceptEvent(custom));
                            break;
                        }
                        case FORUM_COMMENT: {
                            // FORUM_COMMENT is the only case that logs before posting its event.
                            LogHelper.d(LogHelper.getTag(getClass()), "FORUM_COMMENT");
                            EventBus.getDefault().post(new PostForumCommentEvent(custom));
                            break;
                        }
                        case PROVIDER_ANNOUNCEMENT: {
                            EventBus.getDefault().post(new PostProviderAnnouncementEvent(custom));
                            break;
                        }
                        case PRAISE: {
                            EventBus.getDefault().post(new PostPraiseEvent(custom));
                            break;
                        }
                        case ASSIGNMENT: {
                            EventBus.getDefault().post(new PostAssignmentEvent(custom));
                            break;
                        }
                        case ATTENDANCE: {
                            EventBus.getDefault().post(new PostAttendanceEvent(custom));
                            break;
                        }
                        case MESSAGE_ROUTE: {
                            // Only the nested route object is forwarded. sendNotification has no
                            // case for MESSAGE_ROUTE, so this type never produces a notification.
                            EventBus.getDefault().post(new PostMessageRouteEvent(custom.getMessageRoute()));
                            break;
                        }
                        case MARKET_APPLICATION: {
                            // The event is posted only when both the application object and its id
                            // are present. Otherwise this case does nothing.
                            if (custom.getApplication() != null && custom.getApplication().getId() != null) {
                                EventBus.getDefault().post(new MarketApplicationEvent(custom.getApplication()));
                            }
                            break;
                        }
                        case USER: {
                            // USER carries only an access status. Like MESSAGE_ROUTE, it ends in
                            // sendNotification's default branch without a notification.
                            if (custom.getAccessStatus() != null) {
                                EventBus.getDefault().post(new AccessStatusEvent(custom.getAccessStatus()));
                            }
                            break;
                        }
                        case REPORT: {
                            // The nested report is passed as parsed, including when it is null.
                            EventBus.getDefault().post(new PostReportEvent(custom.getReport()));
                            break;
                        }
                        case LEARNING_STORY: {
                            EventBus.getDefault().post(new PostLearningStoryEvent(custom.getLearningStory()));
                            break;
                        }
                    }
                }
            });
            // Runs for every non-null type, even types whose event case posted nothing.
            sendNotification(custom, message, data);
        }
    }

    /**
     * Picks the target activity, its extras, the small icon and a notification id from
     * custom.type, then posts one notification. Every early return leaves no notification: a
     * non-parent user, a SUPPORT or SECTION chat for a non-parent, an unrecognised chat type, or
     * MESSAGE_ROUTE and USER through the default branch. Java's definite-assignment check
     * guarantees that intent, notificationId and iconResId are set on every path that reaches the
     * build step.
     */
    private void sendNotification(final Custom custom, String message, Bundle data) {
        if (custom != null) {
            Intent intent;
            int notificationId;
            int iconResId;
            switch (custom.type) {
                case EVENT: {
                    // Parent gate: if the user-type preference is missing or holds any other type,
                    // the method returns. The same check guards most branches below.
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        intent = new Intent(this, EventInfoRedesignActivity.class);
                        // The event id travels as a string extra. The action extra carries create,
                        // update or delete, or null when the push omits it.
                        intent.putExtra("event_id", custom.event.id);
                        intent.putExtra("event_action",
                                custom.action);
                        iconResId = R.drawable.ic_today_white_24dp;
                        // The event id is used directly as the notification id, for example "42"
                        // becomes 42. The id must be a decimal string, because Integer.parseInt
                        // throws NumberFormatException otherwise.
                        notificationId = Integer.parseInt(custom.event.id);
                    } else {
                        return;
                    }
                    break;
                }
                case TIMETABLE: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        intent = new Intent(this, TimetableInfoActivity.class);
                        // The timetable id reuses the "event_id" extra key that
                        // TimetableInfoActivity reads.
                        intent.putExtra("event_id", custom.timetable.id);
                        intent.putExtra("event_action",
                                custom.action);
                        iconResId = R.drawable.ic_today_white_24dp;
                        // This uses the same raw-id scheme as EVENT, so timetable 42 and event 42
                        // share notification slot 42.
                        notificationId = Integer.parseInt(custom.timetable.id);
                    } else {
                        return;
                    }
                    break;
                }
                case FEED: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        intent = new Intent(this, MainParentActivity.class);
                        intent.putExtra("type", MainParentActivity.ExtrasType.FEED);
                        intent.putExtra("section_id", custom.feed.getSectionId());
                        intent.putExtra("student_id", custom.feed.getStudentId());
                        iconResId = R.drawable.ic_add_white_24dp;
                        // One slot per student: student "7" gives (7 + 1) * 100000 = 800000. The
                        // +1 keeps student 0 from getting slot 0.
                        notificationId = (Integer.parseInt(custom.feed.getStudentId()) + 1) * 100000;
                    } else {
                        return;
                    }
                    break;
                }
                case INVITATION: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        intent = new Intent(this, EventInfoRedesignActivity.class);
                        // INVITATION reads the event payload, but also passes its student id,
                        // unlike the EVENT case.
                        intent.putExtra("event_id", custom.event.getId());
                        intent.putExtra("student_id", custom.event.getStudentId());
                        intent.putExtra("event_action",
                                custom.action);
                        iconResId = R.drawable.ic_today_white_24dp;
                        // Keyed by student rather than by event: student "7" gives 8 * 10000000 =
                        // 80000000.
                        notificationId = (Integer.parseInt(custom.event.getStudentId()) + 1) * 10000000;
                    } else {
                        return;
                    }
                    break;
                }
                case MESSAGE: {
                    {
                        // This is the only branch that tolerates missing ids. A null student or
                        // section id falls back to 1 before parsing.
                        int studentId = 1;
                        if (custom.message.getStudentId() != null) {
                            studentId = Integer.parseInt(custom.message.getStudentId());
                        }
                        int sectionId = 1;
                        if (custom.message.getSectionId() != null) {
                            sectionId = Integer.parseInt(custom.message.getSectionId());
                        }
                        // The student and section numbers are combined into a single notification
                        // id by Utils.mappingTwoIntegersToOne. With both ids absent, the pair used
                        // is (1, 1).
                        notificationId = Utils.mappingTwoIntegersToOne(studentId, sectionId);
                    }
                    iconResId = R.drawable.ic_chat_white_24dp;
                    // The chat type decides which chat screen opens. STUDENT and PARENT chats
                    // notify any user type, while SUPPORT and SECTION chats notify only parents.
                    switch (custom.message.getType()) {
                        case STUDENT:
                            // The student chat screen needs the section, student and chat ids
                            // together.
                            intent = new Intent(this, StudentChatActivity.class);
                            intent.putExtra("section_id", custom.message.getSectionId());
                            intent.putExtra("student_id", custom.message.getStudentId());
                            intent.putExtra("chat_id", custom.message.getChatId());
                            break;
                        case SUPPORT:
                            LogHelper.d(LogHelper.getTag(getClass()), "support chat");
                            if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                                    .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                                    .UserType.PARENT) {
                                intent = new Intent(this, SupportChatActivity.class);
                                intent.putExtra("chat_id", custom.message.getChatId());
                            } else {
                                return;
                            }
                            break;
                        case PARENT:
                            // A parent chat is identified by the parent id plus the chat id. No
                            // section or student id is passed.
                            intent = new Intent(this, ParentChatActivity.class);
                            intent.putExtra("parent_id", custom.message.getParentId());
                            intent.putExtra("chat_id", custom.message.getChatId());
                            break;
                        case SECTION:
                            if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                                    .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                                    .UserType.PARENT) {
                                // A section chat opens the same StudentChatActivity with the same
                                // three extras as a STUDENT chat.
                                intent = new Intent(this, StudentChatActivity.class);
                                intent.putExtra("section_id", custom.message.getSectionId());
                                intent.putExtra("student_id", custom.message.getStudentId());
                                intent.putExtra("chat_id", custom.message.getChatId());
                            } else {
                                return;
                            }
                            break;
                        default:
                            // Any other chat type shows a short toast and skips the notification.
                            Toast.makeText(this, R.string.invalid_data, Toast.LENGTH_SHORT).show();
                            return;
                    }
                    break;
                }
                case FORUM_TOPIC: {
                    // Forum topics have no parent gate, so every user type is notified. The
                    // "from_push" extra lets ForumTopicActivity tell that it was opened from a
                    // notification.
                    intent = new Intent(this, ForumTopicActivity.class);
                    intent.putExtra("forum_topic_id", custom.forumTopic.getId());
                    intent.putExtra("student_id", custom.forumTopic.getStudentId());
                    intent.putExtra("section_id", custom.forumTopic.getSectionId());
                    intent.putExtra("from_push", true);
                    iconResId = R.drawable.ic_forum_white_24dp;
                    // One slot per section: section "3" gives (3 + 1) * 1000 = 4000.
                    notificationId = (Integer.parseInt(custom.forumTopic.getSectionId()) + 1) * 1000;
                    break;
                }
                case REPORT_CARD: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        intent = new Intent(this, ReportCardInfoActivity.class);
                        intent.putExtra("report_card_id", custom.reportCard.getId());
                        intent.putExtra("student_id", custom.reportCard.getStudentId());
                        intent.putExtra("from_push", true);
                        iconResId = R.drawable.ic_content_paste_white_24dp;
                        // One slot per report card: id "5" gives (5 + 1) * 10 = 60.
                        notificationId = (Integer.parseInt(custom.reportCard.getId()) + 1) * 10;
                    } else {
                        return;
                    }
                    break;
                }
                case EVENT_INVITE: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        intent = new Intent(this, EventInfoRedesignActivity.class);
                        // The screen opens on the invite's event id. The notification slot,
                        // however, is keyed by the invite's student id.
                        intent.putExtra("event_id", custom.eventInvite.getEventId());
                        intent.putExtra("student_id", custom.eventInvite.getStudentId());
                        intent.putExtra("event_action",
                                custom.action);
                        iconResId = R.drawable.ic_today_white_24dp;
                        // Student "7" gives 8 * 100000000 = 800000000.
                        notificationId = (Integer.parseInt(custom.eventInvite.getStudentId()) + 1) * 100000000;
                    } else {
                        return;
                    }
                    break;
                }
                case FORUM_COMMENT: {
                    // A forum comment opens the topic it belongs to, found through its forum topic
                    // id.
                    intent = new Intent(this, ForumTopicActivity.class);
                    intent.putExtra("forum_topic_id", custom.forumComment.getForumTopicId());
                    intent.putExtra("student_id", custom.forumComment.getStudentId());
                    intent.putExtra("section_id", custom.forumComment.getSectionId());
                    intent.putExtra("from_push", true);
                    iconResId = R.drawable.ic_forum_white_24dp;
                    // Section "3" gives 4 * 100 = 400. This is distinct from 4000, the FORUM_TOPIC
                    // slot for the same section.
                    notificationId = (Integer.parseInt(custom.forumComment.getSectionId()) + 1) * 100;
                    break;
                }
                case PROVIDER_ANNOUNCEMENT: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        // A provider announcement opens the same FEED tab of the parent home
                        // screen as a feed post.
                        intent = new Intent(this, MainParentActivity.class);
                        intent.putExtra("type", MainParentActivity.ExtrasType
                                .FEED);
                        intent.putExtra("section_id", custom.providerAnnouncement
                                .getSectionId());
                        intent.putExtra("student_id", custom.providerAnnouncement
                                .getStudentId());
                        iconResId = R.drawable.ic_add_white_24dp;
                        // Student "7" gives 8 * 10000 = 80000.
                        notificationId = (Integer.parseInt(custom.providerAnnouncement
                                .getStudentId()) + 1) * 10000;
                    } else {
                        return;
                    }
                    break;
                }
                case PRAISE: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        intent = new Intent(this, MainParentActivity.class);
                        intent.putExtra("type", MainParentActivity.ExtrasType
                                .FEED);
                        // Praise carries full section and student models, so the ids come from
                        // their getId methods rather than from flat fields.
                        intent.putExtra("section_id", custom.praise
                                .getSection().getId());
                        intent.putExtra("student_id", custom.praise
                                .getStudent().getId());
                        iconResId = R.drawable.ic_thumb_up_white_24dp;
                        // This uses the same (student + 1) * 100000 formula as FEED. For one
                        // student, a praise push and a feed push share a slot, and the later one
                        // replaces the earlier.
                        notificationId = (Integer.parseInt(custom.praise.getStudent()
                                .getId()) + 1) * 100000;
                    } else {
                        return;
                    }
                    break;
                }
                case ASSIGNMENT: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        // An assignment opens the FEED tab for its section and student.
                        intent = new Intent(this, MainParentActivity.class);
                        intent.putExtra("type", MainParentActivity.ExtrasType
                                .FEED);
                        intent.putExtra("type", MainParentActivity.ExtrasType
                                .FEED);
                        intent.putExtra("section_id", custom.assignment
                                .getSectionId());
                        intent.putExtra("student_id", custom.assignment
                                .getStudentId());
                        iconResId = R.drawable.ic_home_white_24dp;
                        // The multiplier is 1000000000: student "0" gives 1000000000.
                        notificationId = (Integer.parseInt(custom.assignment.getStudentId()) + 1) *
                                1000000000;
                    } else {
                        return;
                    }
                    break;
                }
                case ATTENDANCE: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        // Attendance also opens the FEED tab for its section and student. The
                        // attendance status is not passed along.
                        intent = new Intent(this, MainParentActivity.class);
                        intent.putExtra("type", MainParentActivity.ExtrasType
                                .FEED);
                        intent.putExtra("type", MainParentActivity.ExtrasType
                                .FEED);
                        intent.putExtra("section_id", custom.attendance
                                .getSectionId());
                        intent.putExtra("student_id", custom.attendance
                                .getStudentId());
                        iconResId = R.drawable.ic_check_in;
                        // Student "7" gives 8 * 1000000 = 8000000.
                        notificationId = (Integer.parseInt(custom.attendance.getStudentId()) + 1) *
                                1000000;
                    } else {
                        return;
                    }
                    break;
                }
                case MARKET_APPLICATION: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        // Opens the application status screen, which needs only the application
                        // id.
                        intent = new Intent(this, ApplicationStatusActivity.class);
                        intent.putExtra("application_id",
                                custom.getApplication().getId());
                        iconResId = R.drawable.ic_info_outline_white_24dp;
                        // Uses the raw application id, for example "12" becomes 12. The id check
                        // in onMessageReceived gates only the event post, not this step.
                        notificationId = Integer.parseInt(custom.getApplication().getId());
                    } else {
                        return;
                    }
                    break;
                }
                case REPORT: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        intent = new Intent(this, ReportInfoActivity.class);
                        // The report id is passed under the "report_card_id" key, the same key the
                        // REPORT_CARD branch uses.
                        intent.putExtra("report_card_id", custom.report.getId());
                        intent.putExtra("student_id", custom.report.getStudentId());
                        intent.putExtra("from_push", true);
                        iconResId = R.drawable.ic_content_paste_white_24dp;
                        // Id "5" gives (5 + 1) * 20 = 120. Report card 5 gives 60, so the two
                        // kinds stay apart for equal ids.
                        notificationId = (Integer.parseInt(custom.report.getId()) + 1) * 20;
                    } else {
                        return;
                    }
                    break;
                }
                case LEARNING_STORY: {
                    if (Prefs.getString(R.string.pref_user_type) != null && UserModel.UserType
                            .fromString(Prefs.getString(R.string.pref_user_type)) == UserModel
                            .UserType.PARENT) {
                        // A learning story opens the FEED tab for its section and student.
                        intent = new Intent(this, MainParentActivity.class);
                        intent.putExtra("type", MainParentActivity.ExtrasType
                                .FEED);
                        intent.putExtra("section_id", custom.learningStory
                                .getSectionId());
                        intent.putExtra("student_id", custom.learningStory
                                .getStudentId());
                        iconResId = R.drawable.ic_add_white_24dp;
                        // Student "7" gives 8 * 50000 = 400000.
                        notificationId = (Integer.parseInt(custom.learningStory.getStudentId()) + 1) * 50000;
                    } else {
                        return;
                    }
                    break;
                }
                default:
                    // MESSAGE_ROUTE and USER land here, so those pushes post their events but show
                    // nothing.
                    return;
            }
            // If the target activity is already at the top, it is reused instead of stacked a
            // second time. Any activities above an existing instance are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The notification ID is used as the request code, and FLAG_UPDATE_CURRENT refreshes
            // the extras. FLAG_ONE_SHOT means each PendingIntent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Only a title is set, taken from the "message" extra. The launcher icon is the large
            // icon until an avatar replaces it, and auto-cancel removes the notification when it
            // is tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(iconResId)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            final Notification notification = notificationBuilder.build();
            // Notifying with an id already on screen replaces that notification instead of adding
            // a new one.
            notificationManager.notify(notificationId /* ID of notification */, notification);
            // The avatar step runs only when the payload has a provider whose avatar has a
            // non-empty 50px thumbnail URL.
            if (custom.provider != null && custom.provider.getAvatar() != null && !TextUtils.isEmpty(custom.provider.getAvatar().getThumb50())) {
                // The id is copied into a final local so the Runnable below can capture it.
                final int finalId = notificationId;
                // Picasso writes the loaded bitmap into this RemoteViews, the layout the
                // notification was built with.
                final RemoteViews contentView = notification.contentView;
                // The Picasso load is started from the main thread, where its into call must run.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // If the built notification has no content view, the avatar is skipped and
                        // the launcher icon stays.
                        if (contentView != null) {
                            // Picasso loads the thumbnail, resizes it to the notification
                            // large-icon dimension, and places it in the layout's icon view. It
                            // then re-notifies under finalId with the same Notification, so the
                            // visible notification updates in place.
                            Picasso.with(MyGcmListenerService.this.getApplicationContext())
                                    .load(custom.provider.getAvatar().getThumb50())
                                    .resizeDimen(R.dimen.notification_large_icon_size, R.dimen.notification_large_icon_size)
                                    .into(contentView, android.R.id.icon, finalId, notification);
                        }
                    }
                });
            }
        }
    }

    public class Custom {
        @SerializedName("event_invite")
        private EventInvite eventInvite;
        @SerializedName("forum_topic")
        private ForumTopic forumTopic;
        @SerializedName("learning_story")
        private LearningStory learningStory;
        /**
         * Read only for USER pushes and forwarded in an AccessStatusEvent.
         */
        private UserModel.AccessStatus accessStatus;
        private Attendance attendance;
        /**
         * Read for PRAISE, through its nested section and student models.
         */
        private PraiseGcmModel praise;
        private Application application;
        @SerializedName("message_route")
        private MessageRoute messageRoute;
        /**
         * Provider announcements, feed posts, assignments and chat messages all share the Message
         * shape. The notification code reads only the section, student, parent and chat ids and
         * the chat type from it.
         */
        @SerializedName("provider_announcement")
        private Message providerAnnouncement;
        @SerializedName("forum_comment")
        private ForumComment forumComment;
        /**
         * Used only to update the notification with the provider's avatar thumbnail after it is
         * posted.
         */
        private ProviderModel provider;
        /**
         * Timetable entries reuse the Event shape, and only their id is read.
         */
        private Event timetable;
        private Report report;
        @SerializedName("report_card")
        private ReportCard reportCard;
        private Message feed;
        /**
         * Picks the branch in both switches. A null value stops all handling of the push.
         */
        private Type type;
        private Message message;
        private Event event;
        private Message assignment;
        /**
         * Forwarded as the "event_action" extra for the EVENT, TIMETABLE, INVITATION and
         * EVENT_INVITE screens.
         */
        private Action action;

        public Event getTimetable() {
            return timetable;
        }

        public Event getEvent() {
            return event;
        }

        public Message getFeed() {
            return feed;
        }

        public Message getProviderAnnouncement() {
            return providerAnnouncement;
        }

        public PraiseGcmModel getPraise() {
            return praise;
        }

        public Message getAssignment() {
            return assignment;
        }

        public Attendance getAttendance() {
            return attendance;
        }

        public Message getMessage() {
            return message;
        }

        public ForumTopic getForumTopic() {
            return forumTopic;
        }

        public ForumComment getForumComment() {
            return forumComment;
        }

        public Type getType() {
            return type;
        }

        public Action getAction() {
            return action;
        }

        public ReportCard getReportCard() {
            return reportCard;
        }

        public EventInvite getEventInvite() {
            return eventInvite;
        }

        public MessageRoute getMessageRoute() {
            return messageRoute;
        }

        public Application getApplication() {
            return application;
        }

        public UserModel.AccessStatus getAccessStatus() {
            return accessStatus;
        }

        public Report getReport() {
            return report;
        }

        public LearningStory getLearningStory() {
            return learningStory;
        }

        /**
         * Learning-story payload. The notification reads only its section and student ids.
         */
        public class LearningStory {
            private String studentId;
            private String creatorId;
            private String id;
            private String sectionId;

            public String getStudentId() {
                return studentId;
            }

            public String getCreatorId() {
                return creatorId;
            }

            public String getId() {
                return id;
            }

            public String getSectionId() {
                return sectionId;
            }
        }

        /**
         * Market-application payload. Its id drives the event post, the screen extra and the
         * notification id.
         */
        public class Application {
            private String id;

            public String getId() {
                return id;
            }
        }

        /**
         * Message-route payload, forwarded whole in PostMessageRouteEvent. Nothing in this service
         * reads its fields.
         */
        public class MessageRoute {
            private String chatId;
            private boolean isRead;
            private String messageId;
            private String id;
            private String readAt;

            public String getChatId() {
                return chatId;
            }

            public boolean isRead() {
                return isRead;
            }

            public String getMessageId() {
                return messageId;
            }

            public String getId() {
                return id;
            }

            public String getReadAt() {
                return readAt;
            }
        }

        /**
         * Attendance payload. Only the section and student ids are read here, and the status goes
         * to subscribers through the posted event.
         */
        public class Attendance {
            private String studentId;
            private String sectionId;
            private AttendanceModel.Status status;

            public String getStudentId() {
                return studentId;
            }

            public String getSectionId() {
                return sectionId;
            }


            public AttendanceModel.Status getStatus() {
                return status;
            }
        }

        /**
         * Praise payload carrying full teacher, student and section models. Only the student and
         * section ids are read here.
         */
        public class PraiseGcmModel {
            private String id;
            private String text;
            private UserModel teacher;
            private StudentModel student;
            private SectionModel section;


            public String getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public UserModel getTeacher() {
                return teacher;
            }

            public StudentModel getStudent() {
                return student;
            }

            public SectionModel getSection() {
                return section;
            }
        }

        /**
         * Event-invite payload. The notification uses its event id for the screen and its student
         * id for the slot.
         */
        public class EventInvite {
            private String id;
            private String eventId;
            private String studentId;
            private boolean isAccepted;


            public String getId() {
                return id;
            }

            public String getEventId() {
                return eventId;
            }

            public String getStudentId() {
                return studentId;
            }

            public boolean isAccepted() {
                return isAccepted;
            }
        }

        /**
         * Report payload. Its id is the notification slot base (multiplied by 20) and is passed to
         * ReportInfoActivity along with the student id.
         */
        public class Report {
            private String studentId;
            private String teacherId;
            private String id;


            public String getStudentId() {
                return studentId;
            }

            public String getId() {
                return id;
            }

            public String getTeacherId() {
                return teacherId;
            }
        }

        /**
         * Report-card payload. Its id sets the notification slot with a multiplier of 10.
         */
        public class ReportCard {
            private String studentId;
            private String teacherId;
            private String id;


            public String getStudentId() {
                return studentId;
            }

            public String getId() {
                return id;
            }

            public String getTeacherId() {
                return teacherId;
            }
        }

        /**
         * Forum-comment payload. The notification opens the parent topic by forumTopicId and keys
         * its slot by section id.
         */
        public class ForumComment {
            private String forumTopicId;
            private String studentId;
            private String creatorId;
            private String id;
            private String sectionId;


            public String getForumTopicId() {
                return forumTopicId;
            }

            public String getCreatedAt() {
                return creatorId;
            }

            public String getId() {
                return id;
            }

            public String getSectionId() {
                return sectionId;
            }

            public String getStudentId() {
                return studentId;
            }
        }

        /**
         * Forum-topic payload. Its id, student id and section id all go into the topic screen's
         * extras.
         */
        public class ForumTopic {
            private String studentId;
            private String creatorId;
            private String id;
            private String sectionId;

            public String getStudentId() {
                return studentId;
            }

            public String getCreatorId() {
                return creatorId;
            }

            public String getId() {
                return id;
            }

            public String getSectionId() {
                return sectionId;
            }
        }

        /**
         * Shared by the event, timetable and invitation payloads. EVENT and TIMETABLE parse id as
         * an int, and INVITATION parses studentId.
         */
        public class Event {
            private String studentId;
            private String createdAt;
            private String id;
            private String sectionId;
            private String updatedAt;


            public String getStudentId() {
                return studentId;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getId() {
                return id;
            }

            public String getSectionId() {
                return sectionId;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }
        }

        /**
         * Shared by several payload kinds. The chat type and the parent and chat ids matter only
         * for MESSAGE pushes.
         */
        public class Message {
            private String studentId;
            private String creatorId;
            private String id;
            private String sectionId;
            private String parentId;
            private String chatId;
            private ChatType type;

            public String getStudentId() {
                return studentId;
            }

            public String getCreatorId() {
                return creatorId;
            }

            public String getId() {
                return id;
            }

            public String getSectionId() {
                return sectionId;
            }

            public String getParentId() {
                return parentId;
            }

            public String getChatId() {
                return chatId;
            }

            public ChatType getType() {
                return type;
            }
        }
    }

    public enum Action {
        @SerializedName("create")
        CREATE("create"),
        @SerializedName("update")
        UPDATE("update"),
        @SerializedName("delete")
        DELETE("delete");

        private final String value;

        Action(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum Type {
        @SerializedName("event")
        EVENT("event"),
        @SerializedName("timetable")
        TIMETABLE("timetable"),
        @SerializedName("feed")
        FEED("feed"),
        @SerializedName("message")
        MESSAGE("message"),
        @SerializedName("invitation")
        INVITATION("invitation"),
        @SerializedName("forum_topic")
        FORUM_TOPIC("forum_topic"),
        @SerializedName("forum_comment")
        FORUM_COMMENT("forum_comment"),
        @SerializedName("report_card")
        REPORT_CARD("report_card"),
        @SerializedName("event_invite")
        EVENT_INVITE("event_invite"),
        @SerializedName("provider_announcement")
        PROVIDER_ANNOUNCEMENT("provider_announcement"),
        @SerializedName("praise")
        PRAISE("praise"),
        @SerializedName("assignment")
        ASSIGNMENT("assignment"),
        @SerializedName("attendance")
        ATTENDANCE("attendance"),
        @SerializedName("message_route")
        MESSAGE_ROUTE("message_route"),
        @SerializedName("market_application")
        MARKET_APPLICATION("market_application"),
        @SerializedName("user")
        USER("user"),
        @SerializedName("report")
        REPORT("report"),
        @SerializedName("learning_story")
        LEARNING_STORY("learning_story");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Returns the wire string, for example "forum_topic" for FORUM_TOPIC, rather than the
         * constant's name.
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
