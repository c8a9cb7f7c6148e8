/*
 * Opens the app's SQLite database through ORMLite, creating all nine model tables on a fresh
 * install and migrating older schemas one version step at a time. One cached DAO per model is
 * built lazily on first request from the helper's connection source, and close drops that cache so
 * the next getter builds a fresh DAO. The clear methods empty data by dropping and recreating
 * tables rather than deleting rows, and every SQLException is logged and rethrown unchecked.
 */
package com.norvario.kintouch.api.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvario.kintouch.api.models.QuestionNewModel;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.utils.LogHelper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "kin_touch_db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version; a new schema
     * change needs a matching case after case 8 plus entries in createTables and deleteTables.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * Cached DAOs, one per model, filled by the getters below and cleared in close.
     */
    private StudentSectionPostFeedDao studentSectionPostFeedDao;
    private CalendarEventDao calendarEventDao;
    private CalendarTimetableDao calendarTimetableDao;
    private PostDao postDao;
    private EventCheckListDao eventCheckListDao;
    private ForumTopicDao forumTopicDao;
    private QuestionNewDao questionNewDao;
    private LearningStoryDao learningStoryDao;
    private AssignmentTaskHomeworkDao assignmentTaskHomeworkDao;

    /**
     * A null cursor factory makes SQLite use its default cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction, so rethrowing unchecked rolls back any
     * tables already made, no version is recorded, and the next open runs onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            createTables(connectionSource);
        } catch (SQLException exception) {
            LogHelper.printStackTrace(exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Migration starts at the case matching the stored version: from version 5 it runs cases 5, 6,
     * 7 and 8 in order, while version 9 or any value without a case goes straight to default.
     * newVersion is never read, so the steps always end at the current schema. Like onCreate this
     * runs in a transaction, so one failing step undoes the whole upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each case falls through, so every later migration step is applied as well
        switch (oldVersion) {
            // Creating the table here assumes a version 1 schema lacks it, since plain createTable
            // fails on an existing table.
            case 1: {
                try {
                    TableUtils.createTable(connectionSource, ForumTopicDbModel.class);
                } catch (SQLException exception) {
                    LogHelper.printStackTrace(exception);
                    throw new RuntimeException(exception);
                }
            }
            case 2: {
                try {
                    // getPostDao builds and caches the DAO if needed; ADD COLUMN fails if the
                    // column already exists, so each ALTER must run only for versions that lack
                    // it, which the starting case ensures.
                    getPostDao().executeRaw("ALTER TABLE `post_models` ADD COLUMN skill_ids TEXT;");
                } catch (SQLException exception) {
                    LogHelper.printStackTrace(exception);
                    throw new RuntimeException(exception);
                }
            }
            case 3: {
                try {
                    getPostDao().executeRaw("ALTER TABLE `post_models` ADD COLUMN sending_attempts INTEGER;");
                } catch (SQLException exception) {
                    LogHelper.printStackTrace(exception);
                    throw new RuntimeException(exception);
                }
            }
            case 4: {
                try {
                    getForumTopicDao().executeRaw("ALTER TABLE `forum_topic_models` ADD COLUMN sending_attempts INTEGER;");
                } catch (SQLException exception) {
                    LogHelper.printStackTrace(exception);
                    throw new RuntimeException(exception);
                }
            }
            // The statements run in order, and the first failure skips the rest of this block
            // before the exception leaves onUpgrade.
            case 5: {
                try {
                    TableUtils.createTable(connectionSource, QuestionNewModel.class);
                    getPostDao().executeRaw("ALTER TABLE `post_models` ADD COLUMN media_holders BLOB;");
                    getPostDao().executeRaw("ALTER TABLE `post_models` ADD COLUMN mediaHolderIds BLOB;");
                    getForumTopicDao().executeRaw("ALTER TABLE `forum_topic_models` ADD COLUMN skill_ids TEXT;");
                    getForumTopicDao().executeRaw("ALTER TABLE `forum_topic_models` ADD COLUMN media_holders BLOB;");
                    getForumTopicDao().executeRaw("ALTER TABLE `forum_topic_models` ADD COLUMN mediaHolderIds BLOB;");
                } catch (SQLException exception) {
                    LogHelper.printStackTrace(exception);
                    throw new RuntimeException(exception);
                }
            }
            case 6: {
                try {
                    TableUtils.createTable(connectionSource, LearningStoryDbModel.class);
                } catch (SQLException exception) {
                    LogHelper.printStackTrace(exception);
                    throw new RuntimeException(exception);
                }
            }
            case 7: {
                try {
                    getPostDao().executeRaw("ALTER TABLE `post_models` ADD COLUMN student_ids BLOB;");
                    // executeRaw runs the SQL as written, so the post DAO can alter
                    // learning_story_models as well.
                    getPostDao().executeRaw("ALTER TABLE `learning_story_models` ADD COLUMN student_ids BLOB;");
                } catch (SQLException exception) {
                    LogHelper.printStackTrace(exception);
                    throw new RuntimeException(exception);
                }
            }
            case 8: {
                try {
                    TableUtils.createTable(connectionSource, AssignmentTaskHomeworkModel.class);
                } catch (SQLException exception) {
                    LogHelper.printStackTrace(exception);
                    throw new RuntimeException(exception);
                }
            }

            // Reached by fall-through from case 8, or directly for versions without a case such as
            // 9; nothing more runs.
            default:
                break;
        }
    }

    /**
     * Plain createTable fails when a table already exists, so this runs only on an empty schema:
     * in onCreate or right after deleteTables.
     */
    private void createTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, StudentSectionPostFeedModel.class);
        TableUtils.createTable(connectionSource, CalendarEventModel.class);
        TableUtils.createTable(connectionSource, CalendarTimetableModel.class);
        TableUtils.createTable(connectionSource, PostModel.class);
        TableUtils.createTable(connectionSource, EventCheckListModel.class);
        TableUtils.createTable(connectionSource, ForumTopicDbModel.class);
        TableUtils.createTable(connectionSource, QuestionNewModel.class);
        TableUtils.createTable(connectionSource, LearningStoryDbModel.class);
        TableUtils.createTable(connectionSource, AssignmentTaskHomeworkModel.class);
    }

    /**
     * The true flag ignores errors, so a missing table does not stop the rest from being dropped.
     */
    private void deleteTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.dropTable(connectionSource, StudentSectionPostFeedModel.class, true);
        TableUtils.dropTable(connectionSource, CalendarEventModel.class, true);
        TableUtils.dropTable(connectionSource, CalendarTimetableModel.class, true);
        TableUtils.dropTable(connectionSource, PostModel.class, true);
        TableUtils.dropTable(connectionSource, EventCheckListModel.class, true);
        TableUtils.dropTable(connectionSource, ForumTopicDbModel.class, true);
        TableUtils.dropTable(connectionSource, QuestionNewModel.class, true);
        TableUtils.dropTable(connectionSource, LearningStoryDbModel.class, true);
        TableUtils.dropTable(connectionSource, AssignmentTaskHomeworkModel.class, true);
    }

    /**
     * Dropping then recreating leaves all nine tables empty with the current columns, without
     * going through onUpgrade.
     */
    public void clearAllDataInTables() {
        try {
            deleteTables(getConnectionSource());
            createTables(getConnectionSource());
        } catch (SQLException exception) {
            LogHelper.printStackTrace(exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Only the calendar event and timetable tables are reset; both are dropped before either is
     * recreated.
     */
    public void clearEventsAndTimetablesTables() {
        try {
            TableUtils.dropTable(getConnectionSource(), CalendarEventModel.class, true);
            TableUtils.dropTable(getConnectionSource(), CalendarTimetableModel.class, true);
            TableUtils.createTable(getConnectionSource(), CalendarEventModel.class);
            TableUtils.createTable(getConnectionSource(), CalendarTimetableModel.class);
        } catch (SQLException exception) {
            LogHelper.printStackTrace(exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Resets just the student section post feed table the same way.
     */
    public void clearStudentSectionPostFeedsTable() {
        try {
            TableUtils.dropTable(getConnectionSource(), StudentSectionPostFeedModel.class, true);
            TableUtils.createTable(getConnectionSource(), StudentSectionPostFeedModel.class);
        } catch (SQLException exception) {
            LogHelper.printStackTrace(exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Resets just the post table by drop and create.
     */
    public void clearPostsTable() {
        try {
            TableUtils.dropTable(getConnectionSource(), PostModel.class, true);
            TableUtils.createTable(getConnectionSource(), PostModel.class);
        } catch (SQLException exception) {
            LogHelper.printStackTrace(exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Each DAO getter builds its DAO on first call and returns that same instance until close
     * clears it.
     */
    public StudentSectionPostFeedDao getStudentSectionPostFeedDAO() throws SQLException {
        if (studentSectionPostFeedDao == null) {
            studentSectionPostFeedDao = new StudentSectionPostFeedDao(getConnectionSource(), StudentSectionPostFeedModel.class);
        }

        return studentSectionPostFeedDao;
    }

    public CalendarEventDao getCalendarEventDao() throws SQLException {
        if (calendarEventDao == null) {
            calendarEventDao = new CalendarEventDao(getConnectionSource(), CalendarEventModel.class);
        }

        return calendarEventDao;
    }

    public CalendarTimetableDao getCalendarTimetableDao() throws SQLException {
        if (calendarTimetableDao == null) {
            calendarTimetableDao = new CalendarTimetableDao(getConnectionSource(), CalendarTimetableModel.class);
        }

        return calendarTimetableDao;
    }

    public PostDao getPostDao() throws SQLException {
        if (postDao == null) {
            postDao = new PostDao(getConnectionSource(), PostModel.class);
        }

        return postDao;
    }

    public EventCheckListDao getEventCheckListDao() throws SQLException {
        if (eventCheckListDao == null) {
            eventCheckListDao = new EventCheckListDao(getConnectionSource(), EventCheckListModel.class);
        }
        return eventCheckListDao;
    }

    public ForumTopicDao getForumTopicDao() throws SQLException {
        if (forumTopicDao == null) {
            forumTopicDao = new ForumTopicDao(getConnectionSource(), ForumTopicDbModel.class);
        }
        return forumTopicDao;
    }

    public QuestionNewDao getQuestionNewDao() throws SQLException {
        if (questionNewDao == null) {
            questionNewDao = new QuestionNewDao(getConnectionSource(), QuestionNewModel.class);
        }
        return questionNewDao;
    }

    public LearningStoryDao getLearningStoryDao() throws SQLException {
        if (learningStoryDao == null) {
            learningStoryDao = new LearningStoryDao(getConnectionSource(), LearningStoryDbModel.class);
        }
        return learningStoryDao;
    }

    public AssignmentTaskHomeworkDao getAssignmentTaskHomeworkDao() throws SQLException {
        if (assignmentTaskHomeworkDao == null) {
            assignmentTaskHomeworkDao = new AssignmentTaskHomeworkDao(getConnectionSource(), AssignmentTaskHomeworkModel.class);
        }
        return assignmentTaskHomeworkDao;
    }

    /**
     * super.close releases the connection source; nulling the cached DAOs makes each getter build
     * a new DAO on its next call instead of reusing one bound to the closed source.
     */
    @Override
    public void close() {
        super.close();

        studentSectionPostFeedDao = null;
        calendarEventDao = null;
        calendarTimetableDao = null;
        postDao = null;
        forumTopicDao = null;
        eventCheckListDao = null;
        questionNewDao = null;
        learningStoryDao = null;
        assignmentTaskHomeworkDao = null;
    }
}
