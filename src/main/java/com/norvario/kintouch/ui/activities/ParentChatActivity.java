/*
 * Shows a chat with one parent, on top of the shared `ChatActivity` flow. The parent arrives
 * either as a full model or as an id alone. With only an id, `loadData` first fetches the user
 * with their students, sets the titles and only then loads messages. `onNewIntent` switches to
 * another parent and refreshes, `onEvent` refreshes when a message arrives for the current parent,
 * and back navigation returns to the parent home screen's chat tab.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.api.response.UserResponse;
import com.norvario.kintouch.ui.listeners.NewMessageEvent;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParentChatActivity extends ChatActivity {
    /**
     * Alternative extras: the model is preferred, and the id is the fallback.
     */
    public static final String EXTRAS_PARENT_MODEL = "parent_model";
    public static final String EXTRAS_PARENT_ID = "parent_id";

    private UserModel parent;
    private String parentId;

    @Override
    protected void getExtrasData() {
        super.getExtrasData();

        // With a model, the id and titles come from it directly. With only an id, `parent` stays
        // null so `loadData` fetches it. With neither, `getInvalidExtrasData` runs and nothing
        // else is set.
        parent = getIntent().getExtras().getParcelable(EXTRAS_PARENT_MODEL);
        if (parent == null) {
            parentId = getIntent().getExtras().getString(EXTRAS_PARENT_ID);
            if (parentId == null) {
                getInvalidExtrasData();
                return;
            }
        } else {
            parentId = parent.getId();
            setTitles(parent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogHelper.e(LogHelper.getTag(ParentChatActivity.class), "onNewIntent");

        UserModel parentNew = intent.getExtras().getParcelable(EXTRAS_PARENT_MODEL);
        if (parentNew == null) {
            // `parent` is cleared so that `loadData` fetches the user for the new id instead of
            // keeping the old parent's titles.
            parent = null;
            parentId = intent.getExtras().getString(EXTRAS_PARENT_ID);
            if (parentId == null) {
                getInvalidExtrasData();
                return;
            }
        } else {
            // The titles are replaced only when no parent was held or the ids differ, so the same
            // parent sent again keeps its current state.
            if (parent == null || !parentNew.getId().equals(parent.getId())) {
                parent = parentNew;
                parentId = parent.getId();
                setTitles(parent);
            }
        }

        // Reached only when an id was found; the refresh reloads the chat for the current parent.
        onRefresh(null);
    }

    @Override
    protected void loadData() {
        // A null `parent` means only the id is known, so the user must be fetched before messages.
        if (parent == null) {
            loadUserInfo();
        } else {
            loadMessages();
        }
    }

    private void setTitles(UserModel parent) {
        setLeftTitle(parent.getName());

        // Builds the right title as the prefix plus comma-separated student names. For students A
        // and B it gives "<parent_of> A, B"; the `firstTime` flag keeps a comma from leading. With
        // no students, only the prefix and a space remain.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.parent_of));
        sb.append(" ");
        boolean firstTime = true;
        for (StudentModel studentModel : parent.getStudents().getData()) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(", ");
            }
            sb.append(studentModel.getName());
        }
        setRightTitle(sb.toString());
    }

    private void loadUserInfo() {
        App.getInstance().getApiService().users(parentId, "students", new Callback<UserResponse>() {
            @Override
            public void success(UserResponse userResponse, Response response) {
                // The reply is accepted only when it is valid and includes students, because
                // `setTitles` iterates them. Messages are loaded only after the titles are set.
                if (userResponse.isValid() && userResponse.getData().getStudents() != null) {
                    parent = userResponse.getData();
                    setTitles(parent);
                    loadMessages();
                } else {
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
        return ChatType.PARENT;
    }

    @Override
    protected String getParentId() {
        return parentId;
    }

    @Override
    protected String getMessageRoomId() {
        // No message room id is used for this chat type.
        return null;
    }

    public void onEvent(NewMessageEvent event) {
        // Refreshes only for messages whose parent id matches the open chat.
        if (event.getCustom().getMessage().getParentId().equals(parentId)) {
            onRefresh(null);
        }
    }

    @Override
    protected void backPressed() {
        // When the stored user type is not `PARENT`, the user gets a toast and the screen closes
        // instead of navigating.
        if (UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type)) != UserModel.UserType.PARENT) {
            Toast.makeText(this, R.string.invalid_user, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = new Intent(this, MainParentActivity.class);
        intent.putExtra("type", MainParentActivity.ExtrasType.CHAT);
        // `CLEAR_TOP` with `SINGLE_TOP` brings an existing `MainParentActivity` forward and
        // removes the activities above it, passing the chat-tab extra to the running instance
        // rather than creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
    }
}
