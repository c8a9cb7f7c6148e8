/*
 * Saves copies of homework tasks for a set of students into the local database from a started
 * service. startService packs the student IDs and tasks into intent extras, and onStartCommand
 * hands them to a background task. That task shows a progress notification, inserts one row per
 * task and student pair, then cancels the notification and stops the service for that start ID.
 */
package com.norvario.kintouch.ui.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.utils.LogHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SavingAssignmentHomeworkService extends Service {

    private static final String EXTRA_STUDENT_IDS = "student_ids";
    private static final String EXTRA_TASKS = "tasks";
    /**
     * Differs from the upload service's notification ID, so the two notifications do not replace
     * each other.
     */
    private static final int NOTIFICATION_ID = 4445;

    public static void startService(ArrayList<String> studentIds, ArrayList<AssignmentTaskHomeworkModel> tasks) {
        LogHelper.d(LogHelper.getTag(SavingAssignmentHomeworkService.class), "startService");
        Intent intent = new Intent(App.getInstance().getApplicationContext(), SavingAssignmentHomeworkService.class);

        intent.putStringArrayListExtra(EXTRA_STUDENT_IDS, studentIds);
        intent.putParcelableArrayListExtra(EXTRA_TASKS, tasks);

        App.getInstance().getApplicationContext().startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d(LogHelper.getTag(SavingAssignmentHomeworkService.class), "onStartCommand");

        save(intent, startId);

        // Redelivering the intent after a process kill gives the restarted service the same extras
        // to save again.
        return START_REDELIVER_INTENT;
    }

    private void save(Intent intent, final int startId) {
        final List<String> studentIds = intent.getStringArrayListExtra(EXTRA_STUDENT_IDS);
        final List<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels = intent.getParcelableArrayListExtra(EXTRA_TASKS);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showNotify();
            }

            @Override
            protected Void doInBackground(Void... params) {

               saveToDp(studentIds, assignmentTaskHomeworkModels);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideNotify();

                // stopSelf(startId) stops the service only if no later start has arrived, so a
                // save started in the meantime is not cut short.
                stopSelf(startId);
            }
        }.execute();

    }

    private void saveToDp(List<String> studentIds, List<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels) {
        for (
                AssignmentTaskHomeworkModel assignmentTaskHomeworkModel :
                assignmentTaskHomeworkModels
                ) {
            for (
                    String studentId :
                    studentIds
                    ) {
                try {
                    // Inserts one row per task and student, e.g. 2 tasks and 3 students give 6
                    // create calls. The same task instance is reused, so its student ID is
                    // overwritten and its generated ID reset to 0 before each insert.
                    assignmentTaskHomeworkModel.setStudentId(studentId);
                    assignmentTaskHomeworkModel.setGeneratedId(0);

                    App.getInstance().getDatabaseHelper().getAssignmentTaskHomeworkDao().create(assignmentTaskHomeworkModel);
                } catch (SQLException e) {
                    // A failed insert is logged and the loop continues with the next pair.
                    e.printStackTrace();
                }
            }
        }
    }

    private void showNotify() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_sync_white_24dp)
                .setContentTitle(getString(R.string.saving_homework))
                .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void hideNotify() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelled once the background save returns, even if some individual inserts failed.
        notificationManager.cancel(NOTIFICATION_ID);
    }

}
