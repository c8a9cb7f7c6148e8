/*
 * Saves a forum topic. startService packs the section, the media paths, the comment and the skill
 * ids into an intent. Once the base service has copied the media, saveContentToDb writes one
 * ForumTopicDbModel row.
 */
package com.norvario.kintouch.ui.services;

import android.content.Intent;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.ForumTopicDbModel;
import com.norvario.kintouch.api.database.MediaHolder;
import com.norvario.kintouch.api.models.internal.EditPhotoPostModel;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.sql.SQLException;
import java.util.ArrayList;

public class SavingForumTopicService extends SavingContentService {

    /**
     * Null arguments are left out of the intent, so the base service's hasExtra checks skip them;
     * sectionId is always put, even when null.
     */
    public static void startService(String sectionId, String audioFileName, ArrayList<EditPhotoPostModel> editPhotoPostModels, String videoFileName, String comment, String skillIds) {
        LogHelper.d(LogHelper.getTag(SavingForumTopicService.class), "startService");
        Intent intent = new Intent(App.getInstance().getApplicationContext(), SavingForumTopicService.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        if (audioFileName != null) intent.putExtra(EXTRA_AUDIO_FILE_NAME, audioFileName);
        if (editPhotoPostModels != null)
            intent.putParcelableArrayListExtra(EXTRA_EDIT_PHOTO_POST_MODELS, editPhotoPostModels);
        if (videoFileName != null) intent.putExtra(EXTRA_VIDEO_FILE_NAME, videoFileName);
        if (comment != null) intent.putExtra(EXTRA_COMMENT, comment);
        if (skillIds != null) intent.putExtra(EXTRA_SKILL_IDS, skillIds);
        App.getInstance().getApplicationContext().startService(intent);
    }

    protected void saveContentToDb(final Intent intent, final String sectionId, final String comment, final ArrayList<MediaHolder> mediaHolders, final String skillsIds) {

        ForumTopicDbModel forumTopicDbModel = new ForumTopicDbModel(sectionId, comment, mediaHolders, skillsIds);
        try {
            App.getInstance().getDatabaseHelper().getForumTopicDao().create(forumTopicDbModel);
            // The unsent counter is set to the total row count of the table, not incremented; the
            // long count is cast to int.
            Prefs.putInt(R.string.pref_key_count_unsent_forum_topics, (int) App.getInstance().getDatabaseHelper().getForumTopicDao().countOf());
            InternetConnectionHelper.toggleInternetConnectionReceiver(this);
        } catch (SQLException e) {
            // On a database error no row is written and the counter keeps its old value.
            e.printStackTrace();
        }
    }
}
