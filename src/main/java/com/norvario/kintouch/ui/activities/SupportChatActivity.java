/*
 * Specializes the shared chat screen for the support conversation, which needs no ids from the
 * Intent. The title is fixed, loadData goes straight to loadMessages, and any NewMessageEvent of
 * type SUPPORT refreshes the list. backPressed sends parents and teachers to their main screen
 * with the CHAT type extra, reusing an existing instance.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.ui.listeners.NewMessageEvent;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

public class SupportChatActivity extends ChatActivity {

    @Override
    protected void getExtrasData() {
        super.getExtrasData();
        setLeftTitle(getString(R.string.support_chat));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.e(LogHelper.getTag(SupportChatActivity.class), "onNewIntent");
        // A new Intent carries nothing to read here, so it only triggers a refresh.
        onRefresh(null);
    }

    @Override
    protected void loadData() {
        loadMessages();
    }

    @Override
    protected ChatType getChatType() {
        return ChatType.SUPPORT;
    }

    public void onEvent(NewMessageEvent event) {
        if (event.getCustom().getMessage().getType() == ChatType.SUPPORT) {
            onRefresh(null);
        }
    }

    @Override
    protected void backPressed() {
        Intent intent = null;
        UserModel.UserType userType = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));
        if (userType == UserModel.UserType.PARENT) {
            intent = new Intent(this, MainParentActivity.class);
            intent.putExtra("type", MainParentActivity.ExtrasType.CHAT);
        } else if (userType == UserModel.UserType.TEACHER) {
            intent = new Intent(this, MainTeacherActivity.class);
            intent.putExtra("type", MainTeacherActivity.ExtrasType.CHAT);
        }
        // User types other than parent and teacher leave intent null and start nothing.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
