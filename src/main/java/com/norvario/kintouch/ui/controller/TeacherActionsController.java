/*
 * Drives a floating action menu whose buttons open screens for posts, learning stories, reports,
 * praise and homework. The constructor binds the buttons and tints their icons. setData supplies
 * the student, section and user name that each button passes on, while setForMultiKids and
 * checkEnabling decide which buttons show. Each click collapses the menu and starts a screen for
 * result. The four post buttons first store a post type and may stop to request storage
 * permission. setVisible animates the menu's main button in or out.
 */
package com.norvario.kintouch.ui.controller;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Interpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.ServiceSettingModel;
import com.norvario.kintouch.ui.activities.AssignmentHomeworkActivity;
import com.norvario.kintouch.ui.activities.CreatePostActivityNew;
import com.norvario.kintouch.ui.activities.PraiseCategoryActivity;
import com.norvario.kintouch.ui.activities.ReportActivity;
import com.norvario.kintouch.ui.activities.content.CreateContentBaseActivity;
import com.norvario.kintouch.ui.activities.content.CreateLearningStoryActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.List;

public class TeacherActionsController {
    /**
     * Request code passed with the storage permission request; the host activity receives it in
     * its permission result callback.
     */
    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 16;
    /**
     * Every screen started from this menu uses this one request code, so a result cannot tell by
     * code alone which button started it.
     */
    public static final int REQUEST_FROM_ACTIONS = 4;
    /**
     * Length in milliseconds of both the show and the hide animation.
     */
    private static final int SHOW_HIDE_ANIM_DURATION = 200;
    @InjectView(R.id.multiple_actions)
    FloatingActionsMenu floatingActionsMenu;
    @InjectView(R.id.action_add_homework)
    FloatingActionButton fabAddHomework;
    @InjectView(R.id.action_add_post_from_gallery)
    FloatingActionButton fabAddPostFromGallery;
    @InjectView(R.id.action_add_post_width_camera)
    FloatingActionButton fabAddPostWidthCamera;
    @InjectView(R.id.action_add_video_post_with_camera)
    FloatingActionButton fabAddVideoPostWithCamera;
    @InjectView(R.id.action_add_video_post_from_gallery)
    FloatingActionButton fabAddVideoPostFromGallery;
    @InjectView(R.id.action_add_learning_story)
    FloatingActionButton fabAddLearningStory;
    @InjectView(R.id.action_add_report)
    FloatingActionButton fabAddReport;
    @InjectView(R.id.action_add_praise)
    FloatingActionButton fabAddPraise;

    @Nullable
    private String studentId;
    private String sectionId;
    @Nullable
    private String userName;
    /**
     * Set by the last post button tapped and read by goToPostActivity; null until one of the four
     * post buttons is tapped.
     */
    private CreateContentBaseActivity.PostType postType;
    private Activity activity;
    private Interpolator fastOutSlowInInterpolator;
    /**
     * When true, the praise button stays hidden whatever checkEnabling finds.
     */
    private boolean forMultiKids;

    public TeacherActionsController(Activity activity, View contentView) {
        this.activity = activity;
        // Injection must come before init, because init sets icons on the bound button fields.
        ButterKnife.inject(this, contentView);
        init();
    }

    /**
     * Only stores the values; buttons read them at click time, so this must be called before a tap
     * for the screens to get them.
     */
    public void setData(@Nullable String studentId, String sectionId, @Nullable String userName) {
        this.studentId = studentId;
        this.sectionId = sectionId;
        this.userName = userName;
    }

    /**
     * Passing false does not re-show praise; a later checkEnabling call decides its visibility
     * again.
     */
    public void setForMultiKids(boolean isMultiKids) {
        this.forMultiKids = isMultiKids;
        if (isMultiKids) {
            fabAddPraise.setVisibility(View.GONE);
        }
    }

    /**
     * Each icon gets the same gray tint with SRC_ATOP, which recolors the icon's drawn pixels and
     * keeps its transparent areas.
     */
    private void init() {
        fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_photo_library_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        fabAddPostFromGallery.setIconDrawable(drawable);

        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_photo_camera_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        fabAddPostWidthCamera.setIconDrawable(drawable);

        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_videocam_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        fabAddVideoPostWithCamera.setIconDrawable(drawable);

        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_video_library_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        fabAddVideoPostFromGallery.setIconDrawable(drawable);

        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_view_compact_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        fabAddLearningStory.setIconDrawable(drawable);

        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_assignment_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        fabAddReport.setIconDrawable(drawable);

        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_thumb_up_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        fabAddPraise.setIconDrawable(drawable);

        drawable = ContextCompat.getDrawable(activity, R.drawable.ic_home_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        fabAddHomework.setIconDrawable(drawable);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Shows or hides buttons from which sections have a service enabled. With null or empty
     * sections, report is shown, praise follows forMultiKids, and learning story keeps whatever
     * visibility it had.
     */
    public void checkEnabling(List<SectionModel> sections) {
        if (sections == null || sections.isEmpty()) {
            fabAddReport.setVisibility(View.VISIBLE);
            if (!forMultiKids) {
                fabAddPraise.setVisibility(View.VISIBLE);
            } else {
                fabAddPraise.setVisibility(View.GONE);
            }

            return;
        }

        // check learning story
        List<SectionModel> learningStorySections = ServiceSettingModel.getEnabledSections(sections, "18");
        // A button is shown when at least one section has the key's service enabled. For example,
        // with two sections and only one enabled for the key, the list has one entry and the
        // button becomes visible.
        if (learningStorySections.isEmpty()) {
            fabAddLearningStory.setVisibility(View.GONE);
        } else {
            fabAddLearningStory.setVisibility(View.VISIBLE);
        }

        // check report
        List<SectionModel> reportSections = ServiceSettingModel.getEnabledSections(sections, "17");
        if (reportSections.isEmpty()) {
            fabAddReport.setVisibility(View.GONE);
        } else {
            fabAddReport.setVisibility(View.VISIBLE);
        }

        // check prises
        List<SectionModel> prisesSections = ServiceSettingModel.getEnabledSections(sections, "13");
        if (prisesSections.isEmpty()) {
            fabAddPraise.setVisibility(View.GONE);
        } else {
            // Even with praise enabled in some section, forMultiKids true keeps the button GONE.
            if (!forMultiKids) {
                fabAddPraise.setVisibility(View.VISIBLE);
            } else {
                fabAddPraise.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Because postType persists in a field, a later call reuses the type from the last post button
     * tapped; before any tap it passes null.
     */
    public void goToPostActivity() {
        CreatePostActivityNew.runForResult(activity, studentId, sectionId, userName, postType, null, REQUEST_FROM_ACTIONS);
    }

    /**
     * The four post handlers differ only in the post type they store before the shared permission
     * check.
     */
    @OnClick(R.id.action_add_post_from_gallery)
    void addPostFromGallery() {
        // Collapsing first means the menu is closed when the started screen returns.
        floatingActionsMenu.collapse();
        postType = CreateContentBaseActivity.PostType.PHOTO_GALLERY;
        addPost();
    }

    @OnClick(R.id.action_add_post_width_camera)
    void addPostWithCamera() {
        floatingActionsMenu.collapse();
        postType = CreateContentBaseActivity.PostType.PHOTO_CAMERA;
        addPost();
    }

    @OnClick(R.id.action_add_video_post_with_camera)
    void addVideoPostWithCamera() {
        floatingActionsMenu.collapse();
        postType = CreateContentBaseActivity.PostType.VIDEO_CAMERA;
        addPost();
    }

    @OnClick(R.id.action_add_video_post_from_gallery)
    void addVideoPostFromGallery() {
        floatingActionsMenu.collapse();
        postType = CreateContentBaseActivity.PostType.VIDEO_GALLERY;
        addPost();
    }

    /**
     * If permission is missing, the post screen is not opened now; a request is shown instead, and
     * postType remains set for a later goToPostActivity call.
     */
    private void addPost() {
        if (checkPhotoPermission()) {
            goToPostActivity();
        }
    }

    /**
     * Returns true on Android versions before M, where runtime permission checks don't apply. On M
     * and later it returns true only if read access to external storage is already granted.
     */
    private boolean checkPhotoPermission() {
        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request runs asynchronously; its outcome reaches the activity under
                // REQUEST_CODE_READ_EXTERNAL_STORAGE, not this method's return value.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_READ_EXTERNAL_STORAGE);
                granted = false;
            }
        }

        return granted;
    }

    @OnClick(R.id.action_add_learning_story)
    void addLearningStory() {
        floatingActionsMenu.collapse();
        // Learning story takes student id before section id, like the post screen.
        CreateLearningStoryActivity.runForResult(activity, studentId, sectionId, userName, REQUEST_FROM_ACTIONS);
    }

    @OnClick(R.id.action_add_report)
    void addReport() {
        floatingActionsMenu.collapse();
        // Here section id comes before student id, the reverse order from addLearningStory.
        ReportActivity.runForResult(activity, sectionId, studentId, userName, REQUEST_FROM_ACTIONS);
    }

    @OnClick(R.id.action_add_praise)
    void addPraise() {
        floatingActionsMenu.collapse();
        // Praise is the only screen here that gets no user name.
        PraiseCategoryActivity.runForResult(activity, sectionId, studentId, REQUEST_FROM_ACTIONS);
    }

    @OnClick(R.id.action_add_homework)
    void addHomework() {
        floatingActionsMenu.collapse();
        AssignmentHomeworkActivity.runForResult(activity, sectionId, studentId, userName, REQUEST_FROM_ACTIONS);
    }

    private void show() {
        show(false);
    }

    /**
     * Only the menu's own expand button is animated; the menu container is just switched to
     * VISIBLE.
     */
    private void show(boolean isImmediately) {
        final View fab = floatingActionsMenu.findViewById(R.id.fab_expand_menu_button);
        // If the button is already visible, for example mid-hide, it snaps to full size and
        // opacity instead of animating. Only a hidden button grows from zero.
        if (isImmediately || fab.getVisibility() == View.VISIBLE) {
            // Cancelling first stops any running hide, so the values forced below are the final
            // state.
            fab.animate().cancel();
            fab.setVisibility(View.VISIBLE);
            floatingActionsMenu.setVisibility(View.VISIBLE);
            fab.setAlpha(1.0f);
            fab.setScaleY(1.0f);
            fab.setScaleX(1.0f);
        } else {
            fab.animate().cancel();
            fab.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F)
                    .setDuration(SHOW_HIDE_ANIM_DURATION)
                    .setInterpolator(fastOutSlowInInterpolator)
                    .setListener(new AnimatorListenerAdapter() {
                        // Scale and alpha are reset to zero when the animation starts, so it
                        // always grows from nothing to full size.
                        @Override
                        public void onAnimationStart(Animator animation) {
                            fab.setScaleX(0f);
                            fab.setScaleY(0f);
                            fab.setAlpha(0f);
                            fab.setVisibility(View.VISIBLE);
                            floatingActionsMenu.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Shrinks and fades the expand button, then hides both it and the menu once the animation
     * ends.
     */
    private void hide() {
        final View fab = floatingActionsMenu.findViewById(R.id.fab_expand_menu_button);
        // A button that is already not visible is left alone, so repeated hide calls do nothing
        // once it is gone.
        if (fab.getVisibility() != View.VISIBLE) {
            return;
        }
        fab.animate().cancel();
        fab.animate().scaleX(0f).scaleY(0f).alpha(0f)
                .setDuration(SHOW_HIDE_ANIM_DURATION)
                .setInterpolator(fastOutSlowInInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    // Visibility changes only at the end. Until then the button still counts as
                    // VISIBLE, so a show call during the hide takes the snap-back path.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fab.setVisibility(View.GONE);
                        floatingActionsMenu.setVisibility(View.GONE);
                    }
                });
    }
}
