/*
 * Saves a learning story. startService puts optional student ids, the section, photos, video,
 * three message texts and skill ids into an intent. saveContentToDb reads the story-specific
 * extras back and inserts one LearningStoryDbModel row. No audio or comment extra is ever set
 * here, so the base service skips its audio branch and the notification shows only its title.
 */
package com.norvario.kintouch.ui.services;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.LearningStoryDbModel;
import com.norvario.kintouch.api.database.MediaHolder;
import com.norvario.kintouch.api.models.internal.EditPhotoPostModel;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.sql.SQLException;
import java.util.ArrayList;

public class SavingLearningStoryService extends SavingContentService {

    /**
     * These keys are private because only this class writes and reads them; the student keys hold
     * the same strings as SavingPostService's but are separate constants.
     */
    private static final String EXTRA_MESSAGE_1 = "message_1";
    private static final String EXTRA_MESSAGE_2 = "message_2";
    private static final String EXTRA_MESSAGE_3 = "message_3";
    private static final String EXTRA_STUDENT_ID = "student_id";
    private static final String EXTRA_STUDENT_IDS = "student_ids";

    /**
     * studentId and studentIds are independent, and both may be set; null messages are simply
     * absent from the intent.
     */
    public static void startService(@Nullable String studentId, @Nullable ArrayList<String> studentIds, String sectionId, ArrayList<EditPhotoPostModel> editPhotoPostModels, String videoFileName, String message1, String message2, String message3, String skillIds) {
        LogHelper.d(LogHelper.getTag(SavingLearningStoryService.class), "startService");
        Intent intent = new Intent(App.getInstance().getApplicationContext(), SavingLearningStoryService.class);
        if (studentId != null) intent.putExtra(EXTRA_STUDENT_ID, studentId);
        if (studentIds != null) intent.putStringArrayListExtra(EXTRA_STUDENT_IDS, studentIds);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        if (editPhotoPostModels != null)
            intent.putParcelableArrayListExtra(EXTRA_EDIT_PHOTO_POST_MODELS, editPhotoPostModels);
        if (videoFileName != null) intent.putExtra(EXTRA_VIDEO_FILE_NAME, videoFileName);
        if (message1 != null) intent.putExtra(EXTRA_MESSAGE_1, message1);
        if (message2 != null) intent.putExtra(EXTRA_MESSAGE_2, message2);
        if (message3 != null) intent.putExtra(EXTRA_MESSAGE_3, message3);
        if (skillIds != null) intent.putExtra(EXTRA_SKILL_IDS, skillIds);
        App.getInstance().getApplicationContext().startService(intent);
    }

    /**
     * The comment argument is always null for this service, because startService never adds the
     * comment extra.
     */
    protected void saveContentToDb(final Intent intent, final String sectionId, final String comment, final ArrayList<MediaHolder> mediaHolders, final String skillsIds) {
        String studentId = null;
        if (intent.hasExtra(EXTRA_STUDENT_ID)) studentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        ArrayList<String> studentIds = null;
        if (intent.hasExtra(EXTRA_STUDENT_IDS))
            studentIds = intent.getStringArrayListExtra(EXTRA_STUDENT_IDS);
        // Any message missing from the intent reaches the model as null.
        String message1 = null;
        if (intent.hasExtra(EXTRA_MESSAGE_1)) message1 = intent.getStringExtra(EXTRA_MESSAGE_1);
        String message2 = null;
        if (intent.hasExtra(EXTRA_MESSAGE_2)) message2 = intent.getStringExtra(EXTRA_MESSAGE_2);
        String message3 = null;
        if (intent.hasExtra(EXTRA_MESSAGE_3)) message3 = intent.getStringExtra(EXTRA_MESSAGE_3);

        LearningStoryDbModel learningStoryDbModel = new LearningStoryDbModel(studentId, studentIds, sectionId, message1, message2, message3, mediaHolders, skillsIds);
        try {
            App.getInstance().getDatabaseHelper().getLearningStoryDao().create(learningStoryDbModel);
            // After each insert, the unsent counter is overwritten with the current row count of
            // the table.
            Prefs.putInt(R.string.pref_key_count_unsent_learning_stories, (int) App.getInstance().getDatabaseHelper().getLearningStoryDao().countOf());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
