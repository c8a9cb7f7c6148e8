/*
 * Specializes the shared chat screen for one student's conversation within a section, identified
 * by sectionId and studentId from the Intent extras. loadData first fetches the student with
 * parents when header names are missing, sets the titles and then loads messages. A teacher also
 * needs the parents' names for the right title. A new Intent for a different student or section
 * resets the names, and a NewMessageEvent for the open conversation triggers a refresh.
 * backPressed builds an Intent to the parent's or teacher's main screen, or to the teacher feed
 * when the chat was opened from there.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.api.response.StudentResponse;
import com.norvario.kintouch.ui.listeners.NewMessageEvent;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StudentChatActivity extends ChatActivity {

    /**
     * FEED marks a chat opened from the teacher feed, which changes where backPressed returns.
     */
    public enum FromType {
        FEED
    }

    public static final String EXTRAS_SECTION_ID = "section_id";
    public static final String EXTRAS_STUDENT_ID = "student_id";
    public static final String EXTRAS_USER_NAME = "user_name";
    public static final String EXTRAS_FROM_TYPE = "from_type";

    private String sectionId;
    private String studentId;
    private String userName;
    /**
     * Comma-joined parent names for the teacher's right title. Null means they still have to be
     * loaded.
     */
    private String parentsNames;
    private FromType fromType;

    @Override
    protected void getExtrasData() {
        super.getExtrasData();
        // Extras are read through getExtras(), so the launching Intent must carry a bundle.
        sectionId = getIntent().getExtras().getString(EXTRAS_SECTION_ID);
        studentId = getIntent().getExtras().getString(EXTRAS_STUDENT_ID);
        userName = getIntent().getExtras().getString(EXTRAS_USER_NAME);
        // Without a name, the title is filled in after loadUserInfo fetches the student.
        if (userName != null) {
            setLeftTitle(userName);
        }
        // fromType stays null when the extra is absent, and backPressed then takes the default
        // teacher route.
        if (getIntent().hasExtra(EXTRAS_FROM_TYPE)) {
            fromType = (FromType) getIntent().getSerializableExtra(EXTRAS_FROM_TYPE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.e(LogHelper.getTag(StudentChatActivity.class), "onNewIntent");
        // onNewIntent hands a later Intent to this same instance, so the ids must be read again
        // here. sectionId and studentId must already be non-null for the comparison below.
        String newSectionId = intent.getExtras().getString(EXTRAS_SECTION_ID);
        String newStudentId = intent.getExtras().getString(EXTRAS_STUDENT_ID);
        if (intent.hasExtra(EXTRAS_FROM_TYPE)) {
            // fromType is updated whenever the extra is present, even when the conversation stays
            // the same.
            fromType = (FromType) intent.getSerializableExtra(EXTRAS_FROM_TYPE);
        }
        // Names are reset only when the section or the student differs. For the same pair the
        // current titles are kept.
        if (!sectionId.equals(newSectionId) || !studentId.equals(newStudentId)) {
            sectionId = newSectionId;
            studentId = newStudentId;
            userName = intent.getExtras().getString(EXTRAS_USER_NAME);
            // Clearing parentsNames makes loadData fetch the new student's parents again for a
            // teacher.
            parentsNames = null;
            if (userName != null) {
                setLeftTitle(userName);
            } else {
                setTitle("");
            }
        }
        // The conversation is refreshed in both cases, including when it is unchanged.
        onRefresh(null);
    }

    @Override
    protected void loadData() {
        // Non-teachers need only the student name, while teachers need both the name and the
        // parents' names. For example, a teacher with userName set but parentsNames null still
        // goes through loadUserInfo.
        if (UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type)) != UserModel.UserType.TEACHER && userName == null) {
            loadUserInfo();
        } else if (UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type)) == UserModel.UserType.TEACHER && (userName == null || parentsNames == null)) {
            loadUserInfo();
        } else {
            loadMessages();
        }
    }

    private void loadUserInfo() {
        // Requests the student with its parents included. On success the titles are set and
        // loadMessages runs, so messages load only after the header is known.
        App.getInstance().getApiService().student(studentId, "parents", new Callback<StudentResponse>() {
            @Override
            public void success(StudentResponse studentResponse, Response response) {
                if (studentResponse.isValid()) {
                    userName = studentResponse.getData().getName();
                    setLeftTitle(userName);
                    if (UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type)) == UserModel.UserType.TEACHER) {
                        StringBuilder stringBuilder = new StringBuilder();
                        boolean firstTime = true;
                        // Builds a comma-separated list: two parents named A and B give "A, B". An
                        // empty parents list gives an empty string, which is non-null and so is
                        // not fetched again.
                        for (UserModel userModel : studentResponse.getData().getParents().getData()) {
                            if (firstTime) {
                                firstTime = false;
                            } else {
                                stringBuilder.append(", ");
                            }
                            stringBuilder.append(userModel.getName());
                        }
                        parentsNames = stringBuilder.toString();
                        setRightTitle(parentsNames);
                    }
                    loadMessages();
                } else {
                    // Invalid payloads and request failures go to the base screen's shared
                    // handlers, and messages are not loaded.
                    responseInvalidData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestError(error);
            }
        });
    }

    @Override
    protected ChatType getChatType() {
        return ChatType.STUDENT;
    }

    @Override
    protected String getSectionId() {
        return sectionId;
    }

    @Override
    protected String getStudentId() {
        return studentId;
    }

    /**
     * Refreshes only when the new message belongs to this exact section and student. Messages for
     * other chats are ignored.
     */
    public void onEvent(NewMessageEvent event) {
        if (event.getCustom().getMessage().getSectionId().equals(sectionId) && event.getCustom().getMessage().getStudentId().equals(studentId)) {
            onRefresh(null);
        }
    }

    @Override
    protected void backPressed() {
        // User types other than parent and teacher leave intent null, so nothing is started.
        Intent intent = null;
        UserModel.UserType userType = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));
        if (userType == UserModel.UserType.PARENT) {
            intent = new Intent(this, MainParentActivity.class);
            intent.putExtra("type", MainParentActivity.ExtrasType.CHAT);
            intent.putExtra(EXTRAS_SECTION_ID, sectionId);
            intent.putExtra(EXTRAS_STUDENT_ID, studentId);
        } else if (userType == UserModel.UserType.TEACHER) {
            if (fromType != null && fromType == FromType.FEED) {
                intent = new Intent(this, FeedTeacherActivity.class);
                intent.putExtra(EXTRAS_SECTION_ID, sectionId);
                intent.putExtra(EXTRAS_STUDENT_ID, studentId);
                intent.putExtra(EXTRAS_USER_NAME, userName);
            } else {
                intent = new Intent(this, MainTeacherActivity.class);
                intent.putExtra(EXTRAS_SECTION_ID, sectionId);
                intent.putExtra("type", MainTeacherActivity.ExtrasType.CHAT_ROOMS);
            }
        }
        if (intent != null) {
            // CLEAR_TOP together with SINGLE_TOP brings back an existing instance of the target
            // and delivers this Intent to it instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
