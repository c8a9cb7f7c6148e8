/*
 * Builds the settings screen according to the stored user type. Parents get a generated list:
 * their own avatar entry, one avatar entry per student passed in the arguments, a calendar-sync
 * switch and an invite entry. Teachers get an XML screen whose connection-mode, avatar and
 * voice-assistant entries call into SettingsActivity. Both then get support chat, page link, rate
 * and change-password entries. An avatar click stores the clicked preference, checks storage
 * permission and offers camera or gallery, and records that preference's key in userId, which
 * getUserId exposes because both pickers deliver their result to the host activity.
 */
package com.norvario.kintouch.ui.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.api.models.MessageRouteModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.api.response.MessagesResponse;
import com.norvario.kintouch.ui.activities.ChangePasswordActivity;
import com.norvario.kintouch.ui.activities.InviteFamilyMemberActivity;
import com.norvario.kintouch.ui.activities.SettingsActivity;
import com.norvario.kintouch.ui.activities.SupportChatActivity;
import com.norvario.kintouch.ui.listeners.NewMessageEvent;
import com.norvario.kintouch.ui.views.ImagePreference;
import com.norvario.kintouch.ui.views.SwitchPreferenceCompat;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.CameraUtils;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.RuntimePermissionsHelper;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsFragment extends PreferenceFragment {

    public static final String FACEBOOK_KWE = "https://www.facebook.com/examplepage/";
    /**
     * Key of the avatar preference whose image is being picked: the user's uid for the own-avatar
     * entry, a student id for a student entry. It is written just before camera or gallery launch
     * and stays null until the first pick.
     */
    private String userId;
    /**
     * Its image is the unread marker that loadMessages shows or hides.
     */
    private ImagePreference prefSupportChat;
    /**
     * Last avatar preference clicked; showPhotoDialog and sendCameraRequest read its key, so it
     * must be set before either runs.
     */
    private Preference photoPreference;
    /**
     * Calendar switch as received by its click listener, kept so the permission result can read
     * its stored value afterwards.
     */
    private Preference calendarPreference;
    /**
     * Created only on the parent path; a denied calendar request unchecks it.
     */
    private SwitchPreferenceCompat prefSyncCalendar;
    /**
     * Request codes that onRequestPermissionsResult uses to tell the three permission flows apart.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 144;
    private static final int REQUEST_CODE_CALENDAR = 145;
    private static final int REQUEST_CODE_READ_CAMERA = 16;
    /**
     * One listener shared by every avatar entry, own and students'. The dialog opens at once only
     * when storage access is already granted; otherwise a request is started and the dialog is not
     * shown from here. Returning true marks the click as handled.
     */
    private Preference.OnPreferenceClickListener onPreferenceAvatarClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            photoPreference = preference;
            if(checkPermission()) {
                showPhotoDialog();
            }
            return true;
        }
    };


    public void showPhotoDialog(){
        new MaterialDialog.Builder(getActivity())
                .title(R.string.set_avatar)
                .positiveText(R.string.take_a_photo)
                .negativeText(R.string.in_gallery)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The camera path may still need a runtime CAMERA grant before capture
                        // starts.
                        photoCamera();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // The key is recorded before launch so the returned image can be matched
                        // to the right avatar.
                        userId = photoPreference.getKey();
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.setType("image/*");
                        // Started on the activity rather than the fragment, so the result arrives
                        // in the activity with request code 2; the camera path uses 1.
                        getActivity().startActivityForResult(i, 2);
                    }
                })
                .show();
    }

    /**
     * If CAMERA is not declared in the manifest, capture starts with no runtime request. Otherwise
     * capture starts right away only when the helper returns true; on a grant, the
     * REQUEST_CODE_READ_CAMERA case in onRequestPermissionsResult starts it instead.
     */
    public void photoCamera(){
        if (!RuntimePermissionsHelper.hasPermissionInManifest(getActivity(), Manifest.permission.CAMERA)) {
            sendCameraRequest();
        } else {
            if (RuntimePermissionsHelper.checkPermission(getActivity(), Manifest.permission.CAMERA, REQUEST_CODE_READ_CAMERA)){
                sendCameraRequest();
            }
        }
    }

    public void sendCameraRequest(){
        userId = photoPreference.getKey();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this temp-file uri instead of
        // returning a thumbnail.
        Uri uri = CameraUtils.getUriFromTempFile();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        getActivity().startActivityForResult(cameraIntent, 1);
    }

    /**
     * Runtime checks apply only from API 23; below that, permissions are granted at install, so
     * the method returns true. A false return means a request has just been started, and the
     * caller must not go on.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_READ_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Requests only the calendar permissions not yet granted. For example, with READ granted and
     * WRITE not, the list is [WRITE_CALENDAR], which is requested, and the method returns false.
     * With an empty list it returns true. The fragment's own requestPermissions is used, so the
     * result comes back to this fragment.
     */
    private boolean checkCalendarPermission(){
        if (Build.VERSION.SDK_INT >= 23) {

            List<String> permissionsList = new ArrayList<>();

            addPermission(permissionsList, Manifest.permission.READ_CALENDAR);
            addPermission(permissionsList, Manifest.permission.WRITE_CALENDAR);

            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_CALENDAR);
                return false;
            }
        }
        return true;
    }

    private void addPermission(List<String> permissionsList, String permission) {

        // Appends the permission only while it is not granted, so already-held permissions are
        // never re-requested.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) !=
                PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each case looks only at grantResults[0]; an empty array, from a cancelled request, takes
        // the denial branch.
        switch (requestCode) {
            case REQUEST_CODE_READ_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the camera launch that photoCamera deferred until the grant.
                    sendCameraRequest();
                } else {
                    Toast.makeText(getActivity(), R.string.camera_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case REQUEST_CODE_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a storage grant, the avatar dialog opens for the preference stored on
                    // the earlier click.
                    showPhotoDialog();
                } else {
                    Toast.makeText(getActivity(), R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case REQUEST_CODE_CALENDAR:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reads the switch's stored value: calendar entries are deleted only when sync
                    // is now off.
                    if(!Prefs.getBoolean(calendarPreference.getKey()))
                        clearEvents();
                } else {
                    // Reverting the switch keeps the stored setting from claiming sync without
                    // calendar access.
                    prefSyncCalendar.setChecked(false);
                    Toast.makeText(getActivity(), R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored user type picks the layout. Only PARENT and TEACHER load a preference
        // resource; the shared entries added after this branch run for either type.
        UserModel.UserType userType = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));
        if (userType == UserModel.UserType.PARENT) {
            addPreferencesFromResource(R.xml.parent_preferences);

            Preference prefChangeAvatar = new Preference(getActivity());
            // Keying the entry by the user's uid makes userId hold that uid when this entry starts
            // a pick.
            prefChangeAvatar.setKey(Prefs.getString(R.string.pref_uid));
            prefChangeAvatar.setTitle(R.string.change_my_avatar);
            prefChangeAvatar.setOnPreferenceClickListener(onPreferenceAvatarClickListener);
            getPreferenceScreen().addPreference(prefChangeAvatar);

            // Added right after the own-avatar entry, so student entries follow it on screen.
            addedStudentAvatarPreferences();

            prefSyncCalendar = new SwitchPreferenceCompat(getActivity());
            prefSyncCalendar.setKey(getResources().getString(R.string.pref_key_sync_calendar));
            prefSyncCalendar.setTitle(R.string.sync_calendar);
            getPreferenceScreen().addPreference(prefSyncCalendar);

            // When both permissions are already held and the stored value is false, calendar
            // entries are deleted at once. If a request is started, deletion waits for the
            // REQUEST_CODE_CALENDAR result.
            prefSyncCalendar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LogHelper.e(LogHelper.getTag(SettingsFragment.class), "sc = " + Prefs.getBoolean(preference.getKey()));
                    calendarPreference = preference;
                    if(checkCalendarPermission()) {
                        if (!Prefs.getBoolean(preference.getKey())) {
                            clearEvents();
                        }
                    }
                    return false;
                }
            });

            Preference prefInviteFamilyMember = new Preference(getActivity());
            prefInviteFamilyMember.setKey(Prefs.getString(R.string.pref_key_invite_family_member));
            prefInviteFamilyMember.setTitle(R.string.invite_family_member);
            prefInviteFamilyMember.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), InviteFamilyMemberActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
            getPreferenceScreen().addPreference(prefInviteFamilyMember);

        } else if (userType == UserModel.UserType.TEACHER){
            addPreferencesFromResource(R.xml.teacher_preferences);

            // Teacher entries come from the XML and are looked up by their string-resource keys.
            Preference prefMobileInternetSaveMode = findPreference(getActivity().getString(R.string.pref_key_mobile_internet_save_mode));
            prefMobileInternetSaveMode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LogHelper.e(LogHelper.getTag(SettingsFragment.class), "sc = " + Prefs.getBoolean(preference.getKey()));
                    ((SettingsActivity)getActivity()).changedTypeConnection();
                    return false;
                }
            });

            Preference prefChangeAvatar = findPreference(getActivity().getString(R.string.pref_key_change_avatar));
            // The XML key is replaced by the uid so that the avatar flow records the user's id, as
            // on the parent path.
            prefChangeAvatar.setKey(Prefs.getString(R.string.pref_uid));
            prefChangeAvatar.setOnPreferenceClickListener(onPreferenceAvatarClickListener);

            Preference prefVoiceAssistant = findPreference(getActivity().getString(R.string.pref_key_voice_assistant));
            prefVoiceAssistant.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LogHelper.e(LogHelper.getTag(SettingsFragment.class), "sc = " + Prefs.getBoolean(preference.getKey()));
                    ((SettingsActivity)getActivity()).changedVoiceAssistant();
                    return false;
                }
            });
        }
        // Appended after the type-specific entries. findPreference's result for change-password is
        // used directly, so the loaded XML must contain that key.
        initSupportChatPreference();
        initFbPreference();
        initRatePreference();
        Preference prefChangePassword = findPreference(getActivity().getString(R.string.pref_key_change_password));
        prefChangePassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Adds the entry first and then starts the unread check, because the check's callbacks write
     * to prefSupportChat.
     */
    public void initSupportChatPreference() {
        prefSupportChat = new ImagePreference(getActivity());
        prefSupportChat.setKey(Prefs.getString(R.string.pref_key_support_chat));
        prefSupportChat.setTitle(R.string.support_chat);
        prefSupportChat.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), SupportChatActivity.class);
                startActivity(intent);
                return true;
            }
        });
        getPreferenceScreen().addPreference(prefSupportChat);
        loadMessages();
    }

    private void initFbPreference() {
        Preference prefFb = new Preference(getActivity());
        prefFb.setKey(Prefs.getString(R.string.pref_key_fb));
        prefFb.setTitle(R.string.like_our_fb_page);

        prefFb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens FACEBOOK_KWE in whichever app handles a view intent for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_KWE));
                startActivity(browserIntent);
                return true;
            }
        });

        getPreferenceScreen().addPreference(prefFb);
    }

    private void initRatePreference() {
        Preference prefRate = new Preference(getActivity());
        prefRate.setKey(Prefs.getString(R.string.pref_key_rate));
        prefRate.setTitle(R.string.rate_kwe_at_gp);

        prefRate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String appPackageName = getActivity().getPackageName();
                // Tries the store's market scheme first; if no activity can handle it, opens the
                // web store page for the same package name.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            }
        });

        getPreferenceScreen().addPreference(prefRate);
    }

    public void addedStudentAvatarPreferences() {
        // Needs a student list under SettingsActivity.EXTRAS_STUDENTS; when the arguments or the
        // list are missing, no entries are added.
        if (getArguments() != null &&
                (ArrayList<StudentModel>) (List) getArguments().getParcelableArrayList(SettingsActivity.EXTRAS_STUDENTS) != null) {
            List<StudentModel> studentModels = getArguments().getParcelableArrayList(SettingsActivity.EXTRAS_STUDENTS);
            // Each student gets an entry keyed by the student's id and titled with the
            // change-avatar text plus the name, sharing the avatar listener. For example, id "s7"
            // sets userId to "s7" when that entry's pick starts.
            for (StudentModel studentModel : studentModels) {
                Preference preference = new Preference(getActivity());
                preference.setKey(studentModel.getId());
                preference.setTitle(getResources().getString(R.string.change_avatar) + " " + studentModel.getName());
                getPreferenceScreen().addPreference(preference);
                preference.setOnPreferenceClickListener(onPreferenceAvatarClickListener);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // Clears the default padding so the list reaches the view edges.
        listView.setPadding(0, 0, 0, 0);

        return view;
    }

    /**
     * The two deletions run independently: if deleting events throws SQLException, the error is
     * printed and deleting timetables is still attempted.
     */
    private void clearEvents() {
        try {
            CalendarHelper.deleteAllEventsFromSystemCalendar(getActivity());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            CalendarHelper.deleteAllTimetablesFromSystemCalendar(getActivity());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the key recorded at the start of the latest camera or gallery pick, or null if none
     * has started.
     */
    public String getUserId() {
        return userId;
    }

    // Shows the unread marker when the latest support message addressed to this user is unread
    private void loadMessages(){
        // Fetches support-chat messages with creator and route receivers included and treats the
        // first entry as the latest. Only that message's routes are scanned; the first route whose
        // receiver equals the stored uid decides the marker, which is shown when that route is
        // unread. No match, an invalid or empty response, or a failure all hide it.
        App.getInstance().getApiService().messages(null, "creator,messageRoutes.receiver", null, null, null, null, ChatType.SUPPORT, null, null, new Callback<MessagesResponse>() {
            @Override
            public void success(MessagesResponse messagesResponse, Response response) {
                if (messagesResponse.isValid() && !messagesResponse.getData().isEmpty()){
                    String uid = Prefs.getString(R.string.pref_uid);
                    MessageModel lastMessage = messagesResponse.getData().get(0);
                    for (MessageRouteModel messageRouteModel : lastMessage.getMessageRoutes().getData()){
                        if (messageRouteModel.getReceiverId().equals(uid)){
                            prefSupportChat.setImageVisible(!messageRouteModel.getIsRead());
                            return;
                        }
                    }
                    prefSupportChat.setImageVisible(false);
                }else{
                    prefSupportChat.setImageVisible(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                prefSupportChat.setImageVisible(false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events that arrive while the fragment is
        // stopped never reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers to this method by its onEvent name. The unread check reruns only when the
     * stored user is a parent and the event carries a support-chat message.
     */
    public void onEvent(NewMessageEvent event){
        if (UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type)) == UserModel.UserType.PARENT &&
                event.getCustom().getMessage().getType() == ChatType.SUPPORT){
            loadMessages();
        }
    }
}
