/*
 * Covers the teacher's homework flow as Olivia. teacherHome waits for the class list, liamsFeed
 * opens the first student's feed, open starts the homework screen from any screen with the
 * add-homework button, and addTask fills in one task. Saving only starts
 * SavingAssignmentHomeworkService, so runSavingService must follow a save: it takes the started
 * intent and runs the service by hand until it stops itself. The saved tasks are then read from
 * the local database through tasks. Pressing send on the feed's first timeline card posts them to
 * the test server, whose assignments and timeline collections are checked at the end.
 */
package com.norvario.kintouch.records;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.api.models.AssignmentCategoryModel;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.AssignmentHomeworkActivity;
import com.norvario.kintouch.ui.activities.ChooseStudentActivity;
import com.norvario.kintouch.ui.activities.FeedTeacherActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.services.SavingAssignmentHomeworkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import static com.norvario.kintouch.chats.ChatsListTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher writes homework, it waits on the student's timeline, then it is sent. */
public class HomeworkTest extends ServerTestCase {

    /** The teacher's home, with the class's students listed. */
    static MainTeacherActivity teacherHome() {
        // Polls until the first fragment's list has at least one bound child, which means the
        // class roster has arrived; fragment 0 is taken to be the class list.
        final MainTeacherActivity home = Robolectric.buildActivity(MainTeacherActivity.class).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
                return !fragments.isEmpty() && fragments.get(0).getView() != null
                        && ((RecyclerView) fragments.get(0).getView().findViewById(R.id.recycler_view)).getChildCount() > 0;
            }
        });
        return home;
    }

    /** Liam's feed, opened from his cell in the class. */
    static FeedTeacherActivity liamsFeed(MainTeacherActivity home) {
        // Child 0 of the class list is Liam's cell; the feed is built from the intent that the
        // click recorded on the home.
        RecyclerView students = (RecyclerView) home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        click(students.getChildAt(0).findViewById(R.id.card_view));
        FeedTeacherActivity feed = Robolectric.buildActivity(FeedTeacherActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        return feed;
    }

    /**
     * Both the feed and the home carry action_add_homework, so the homework screen can be opened
     * from one child's feed or from the whole class.
     */
    static AssignmentHomeworkActivity open(Activity from) {
        click(from.findViewById(R.id.action_add_homework));
        AssignmentHomeworkActivity homework = Robolectric.buildActivity(AssignmentHomeworkActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        return homework;
    }

    /** The header's button with this text. */
    static View button(View root, String text) {
        // Depth-first search for the first TextView whose text matches exactly; unlike the base
        // class's collect it also looks inside hidden views, and it returns null when nothing
        // matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks category and due, types the text and adds the task. */
    static void addTask(AssignmentHomeworkActivity homework, String category, String text) {
        // getRootView turns the category row into the whole window, so the category and due
        // buttons can be found wherever the header places them.
        View header = homework.findViewById(R.id.row_layout_category).getRootView();
        click(button(header, category));
        // "TMRW" is the due button's label; the task is stored with that due value.
        click(button(header, "TMRW"));
        ((TextView) homework.findViewById(R.id.et_text)).setText(text);
        click(homework.findViewById(R.id.button_add));
    }

    /** Runs the saving service the way the host would, and waits until it has stored the rows. */
    static void runSavingService() {
        // Consumes the next started service, so each save is matched by one call here, and the
        // intent must belong to the saving service.
        Intent started = shadowOf((Application) App.getInstance()).getNextStartedService();
        assertEquals(SavingAssignmentHomeworkService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1; the work finishes on another thread,
        // so completion is detected by the service stopping itself.
        final SavingAssignmentHomeworkService service = Robolectric.buildService(SavingAssignmentHomeworkService.class, started).create().startCommand(0, 1).get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }

    static List<AssignmentTaskHomeworkModel> tasks(String studentId) throws SQLException {
        // Section "1" is the teacher's seeded class; the rows come from the local database, not
        // from the server.
        return App.getInstance().getDatabaseHelper().getAssignmentTaskHomeworkDao().getTasks("1", studentId);
    }

    /**
     * Writes a four-byte "%PDF" header into the cache directory; the same bytes serve as the photo
     * and as the PDF, because only the file path is checked.
     */
    private static File file(String name) throws IOException {
        File file = new File(App.getInstance().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{'%', 'P', 'D', 'F'});
        out.close();
        return file;
    }

    @Test
    public void homeworkWithPhotoAndPdfWaitsOnLiamsTimelineUntilSent() throws Exception {
        signIn("olivia.bennett@example.com", "olivia1234");
        FeedTeacherActivity feed = liamsFeed(teacherHome());
        AssignmentHomeworkActivity homework = open(feed);

        // With storage permission already granted, the attach button goes straight to its source
        // dialog instead of asking for permission.
        shadowOf((Application) App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(homework.findViewById(R.id.button_attach_photo));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(homework).receiveResult(shadowOf(homework).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("leaf.jpg"))));
        // Registers an app that resolves this GET_CONTENT intent, so the PDF button has a picker
        // to start; the package and class names only need to exist.
        Intent pdfPicker = new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "files";
        picker.activityInfo.name = "Picker";
        shadowOf(homework.getPackageManager()).addResolveInfoForIntent(pdfPicker, picker);
        click(homework.findViewById(R.id.button_attach_pdf));
        shadowOf(homework).receiveResult(shadowOf(homework).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("worksheet.pdf"))));
        addTask(homework, "Counting", "Count the leaves you find");
        shadowOf(homework).clickMenuItem(R.id.action_save);
        runSavingService();
        // The save stored exactly one task for Liam, and its photo points at the picked file.
        assertEquals(1, tasks("1").size());
        assertTrue(tasks("1").get(0).getAttachmentPhoto().endsWith("leaf.jpg"));

        // The feed receives the homework screen's result and reloads, so the unsent task shows as
        // the first timeline card.
        shadowOf(feed).receiveResult(homework.getIntent(), Activity.RESULT_OK, new Intent());
        settle();
        RecyclerView timeline = (RecyclerView) feed.findViewById(R.id.recycler_view);
        View card = timeline.getLayoutManager().findViewByPosition(0);
        click(card.findViewById(R.id.button_send));
        settle();

        // Sending removes the local task; the newest stored assignment carries the text, the
        // chosen category's id "2", one photo and one file.
        assertEquals(0, tasks("1").size());
        JsonObject sent = server.store().all("assignments").get(server.store().all("assignments").size() - 1);
        assertEquals("Count the leaves you find", Store.str(sent, "text"));
        assertEquals("2", Store.str(sent, "categoryId"));
        assertEquals(1, sent.getAsJsonObject("photos").getAsJsonArray("data").size());
        assertEquals(1, sent.getAsJsonObject("files").getAsJsonArray("data").size());
        // The server also adds an assignment item to Liam's timeline, and it is the newest one.
        JsonObject item = server.store().all("timeline").get(server.store().all("timeline").size() - 1);
        assertEquals("assignment", Store.str(item, "modelType"));
        assertEquals("1", Store.str(item, "studentId"));
    }

    @Test
    public void homeworkForSeveralChildrenIsKeptForEachOfThem() throws Exception {
        signIn("olivia.bennett@example.com", "olivia1234");
        MainTeacherActivity home = teacherHome();
        AssignmentHomeworkActivity homework = open(home);
        addTask(homework, "Drawing", "Draw your family");
        // The kids menu item starts the chooser; "choose all" and done make it finish with a
        // result.
        shadowOf(homework).clickMenuItem(R.id.action_kids);
        Intent choose = shadowOf(homework).getNextStartedActivity();
        ChooseStudentActivity chooser = Robolectric.buildActivity(ChooseStudentActivity.class, choose).setup().get();
        settle();
        click(chooser.findViewById(R.id.card_view_choose_all_parents));
        click(chooser.getWindow().getDecorView().findViewById(R.id.action_done));
        assertTrue(chooser.isFinishing());
        // Passing back the same intent that started the chooser lets the homework screen match the
        // result to its request before saving for students "1" and "3".
        shadowOf(homework).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        runSavingService();
        assertEquals("Draw your family", tasks("1").get(0).getText());
        assertEquals("Draw your family", tasks("3").get(0).getText());
    }

    @Test
    public void aRefusedTaskStaysUnsentAndTheProgressCloses() throws Exception {
        // A pending task is written straight into the local database with category "3"; that
        // category is then removed from the server store, so the send is expected to fail.
        AssignmentTaskHomeworkModel task = new AssignmentTaskHomeworkModel();
        task.setSectionId("1");
        task.setStudentId("1");
        task.setAssignmentCategoryModel(App.getInstance().getGson().fromJson("{\"id\":\"3\",\"name\":\"Drawing\"}", AssignmentCategoryModel.class));
        task.setText("Draw a tree");
        task.setDue(AssignmentTaskHomeworkModel.Due.TMRW);
        App.getInstance().getDatabaseHelper().getAssignmentTaskHomeworkDao().create(task);
        server.store().remove("assignmentCategories", "3");

        signIn("olivia.bennett@example.com", "olivia1234");
        FeedTeacherActivity feed = liamsFeed(teacherHome());
        click(((RecyclerView) feed.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(0).findViewById(R.id.button_send));
        settle();
        // The failed task is still stored locally, and no progress dialog is left showing.
        assertEquals(1, tasks("1").size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
