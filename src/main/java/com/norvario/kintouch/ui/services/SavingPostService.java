/*
 * Saves a post. startService fills an intent with optional student ids, the section, audio, photo
 * and video paths, the comment and skill ids. saveContentToDb combines the copied media with the
 * student extras into one PostModel row.
 */
package com.norvario.kintouch.ui.services;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.MediaHolder;
import com.norvario.kintouch.api.database.PostModel;
import com.norvario.kintouch.api.models.internal.EditPhotoPostModel;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.sql.SQLException;
import java.util.ArrayList;

public class SavingPostService extends SavingContentService {

    private static final String EXTRA_STUDENT_ID = "student_id";
    private static final String EXTRA_STUDENT_IDS = "student_ids";

    /**
     * Extras are added only for non-null arguments, except sectionId, which is always put; the
     * base service then treats each missing media extra as no media of that kind.
     */
    public static void startService(@Nullable String studentId, @Nullable ArrayList<String> studentIds, String sectionId, String audioFileName, ArrayList<EditPhotoPostModel> editPhotoPostModels, String videoFileName, String comment, String skillIds) {
        LogHelper.d(LogHelper.getTag(SavingPostService.class), "startService");
        Intent intent = new Intent(App.getInstance().getApplicationContext(), SavingPostService.class);
        if (studentId != null) intent.putExtra(EXTRA_STUDENT_ID, studentId);
        if (studentIds != null) intent.putStringArrayListExtra(EXTRA_STUDENT_IDS, studentIds);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        if (audioFileName != null) intent.putExtra(EXTRA_AUDIO_FILE_NAME, audioFileName);
        if (editPhotoPostModels != null)
            intent.putParcelableArrayListExtra(EXTRA_EDIT_PHOTO_POST_MODELS, editPhotoPostModels);
        if (videoFileName != null) intent.putExtra(EXTRA_VIDEO_FILE_NAME, videoFileName);
        if (comment != null) intent.putExtra(EXTRA_COMMENT, comment);
        if (skillIds != null) intent.putExtra(EXTRA_SKILL_IDS, skillIds);
        App.getInstance().getApplicationContext().startService(intent);
    }

    /**
     * Only the student extras are read here; everything else arrives already processed by the base
     * service.
     */
    protected void saveContentToDb(final Intent intent, final String sectionId, final String comment, final ArrayList<MediaHolder> mediaHolders, final String skillsIds) {
        String studentId = null;
        if (intent.hasExtra(EXTRA_STUDENT_ID)) studentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        ArrayList<String> studentIds = null;
        if (intent.hasExtra(EXTRA_STUDENT_IDS))
            studentIds = intent.getStringArrayListExtra(EXTRA_STUDENT_IDS);

        PostModel postModel = new PostModel(studentId, studentIds, sectionId, comment, mediaHolders, skillsIds);
        try {
            App.getInstance().getDatabaseHelper().getPostDao().create(postModel);
            // The counter is the full row count after the insert; with two posts already waiting,
            // this insert stores 3.
            Prefs.putInt(R.string.pref_key_count_unsent_posts, (int) App.getInstance().getDatabaseHelper().getPostDao().countOf());
        } catch (SQLException e) {
            // If the insert fails, the counter keeps its previous value.
            e.printStackTrace();
        }
    }
}
