/*
 * Uploads locally queued learning stories to the server from a started Android service, one step
 * per iteration. Each iteration reads the next story from the DAO off the main thread. It then
 * uploads either one of the story's media files or, once none are left, the story itself, through
 * the app's API service. The Retrofit callback removes the uploaded item or raises its attempt
 * counter, and endIteration loops while the unsent count stored in Prefs is above zero. The
 * service stops itself when that count reaches zero, when no story is found, or on a network
 * failure.
 */
package com.norvario.kintouch.ui.services;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.LearningStoryDbModel;
import com.norvario.kintouch.api.database.MediaHolder;
import com.norvario.kintouch.api.requests.MediaHolderType;
import com.norvario.kintouch.api.response.MediaHolderResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.listeners.CountUnsentLearningStoryEvent;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class LearningStoryUploadingServices extends Service {

	/**
	 * One id is shared by the progress and finish notifications, so each notify replaces the one
	 * shown before it.
	 */
	public static final int NOTIFICATION_ID = 4448;

	/**
	 * Binding is not supported; the service is only ever started.
	 */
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

	/**
	 * Each start command begins an iteration; START_REDELIVER_INTENT asks the system to restart
	 * the service with the same intent if its process is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogHelper.d(LogHelper.getTag(LearningStoryUploadingServices.class), "onStartCommand");
		startIteration();
		return START_REDELIVER_INTENT;
	}

	/**
	 * Static entry point that starts the service only when it is not already running, so a second
	 * iteration chain is not started alongside a working one.
	 */
	public static void startService() {
		LogHelper.d(LogHelper.getTag(LearningStoryUploadingServices.class), "startService");
		if (!isServiceRunning(LearningStoryUploadingServices.class)) {
			Intent intent = new Intent(App.getInstance().getApplicationContext(), LearningStoryUploadingServices.class);
			App.getInstance().getApplicationContext().startService(intent);
		}
	}

	/**
	 * Compares the class name against each running service the ActivityManager reports;
	 * Integer.MAX_VALUE asks for the list without a size limit.
	 */
	private static boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void startIteration() {
		LogHelper.d(LogHelper.getTag(LearningStoryUploadingServices.class), "startIteration");
		getNextLearningStory();
	}

	private void getNextLearningStory() {
		LogHelper.d(LogHelper.getTag(LearningStoryUploadingServices.class), "getNextLearningStory");
		// The DAO read runs in doInBackground, off the main thread; on SQLException the result
		// stays null, which sendNextLearningStory treats as an empty queue.
		new AsyncTask<Void, Void, LearningStoryDbModel>() {
			@Override
			protected LearningStoryDbModel doInBackground(Void... params) {
				LearningStoryDbModel learningStoryModel = null;
				try {
					learningStoryModel = App.getInstance().getDatabaseHelper().getLearningStoryDao().getLearningStoryModel();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return learningStoryModel;
			}

			@Override
			protected void onPostExecute(LearningStoryDbModel learningStoryDbModel) {
				super.onPostExecute(learningStoryDbModel);
				sendNextLearningStory(learningStoryDbModel);
			}
		}.execute();
	}

	private void sendNextLearningStory(final LearningStoryDbModel learningStoryDbModel) {
		LogHelper.d(LogHelper.getTag(LearningStoryUploadingServices.class), "sendNextLearningStory");

		// A null story means nothing was found or the query failed, so the upload ends with the
		// plain finished notification.
		if (learningStoryDbModel == null) {
			finishUpload(false);
		} else {
			showUploadingLearningStoryNotify(learningStoryDbModel);

			LogHelper.d(LogHelper.getTag(LearningStoryUploadingServices.class), "id = " + learningStoryDbModel.getId() + ", message1 = " + learningStoryDbModel.getMessage1());

			// Media is uploaded one holder per iteration, and the story request waits until its
			// holder list is empty. Example: holders [VIDEO, PHOTO] send PHOTO first, then VIDEO,
			// then the story, over three iterations. PHOTO_ORIGINAL holders are never picked while
			// a PHOTO remains, so their link id can be filled in first.
			if (learningStoryDbModel.getMediaHolders() == null || learningStoryDbModel.getMediaHolders().isEmpty()) {
				sendLearningStory(learningStoryDbModel);
			} else {
				// photos are uploaded first, otherwise the first media holder
				MediaHolder mediaHolder = null;
				for (MediaHolder mediaHolderIterator : learningStoryDbModel.getMediaHolders()) {
					if (mediaHolderIterator.getType() == MediaHolderType.PHOTO) {
						mediaHolder = mediaHolderIterator;
						break;
					}
				}
				if (mediaHolder == null) {
					mediaHolder = learningStoryDbModel.getMediaHolders().get(0);
				}
				sendMediaHolder(mediaHolder, learningStoryDbModel);
			}
		}
	}

	private void sendLearningStory(final LearningStoryDbModel learningStoryDbModel) {

		// Server ids of uploaded media become indexed form keys, e.g. ids ["a", "b"] give
		// mediaHolderIds[0]=a and mediaHolderIds[1]=b; the map stays null when there are none.
		HashMap<String, String> mediaHolderIdsMap = null;
		if (learningStoryDbModel.getMediaHolderIds() != null && !learningStoryDbModel.getMediaHolderIds().isEmpty()) {
			mediaHolderIdsMap = new HashMap<>();
			ArrayList<String> mediaHolderIds = learningStoryDbModel.getMediaHolderIds();
			for (int i = 0; i < mediaHolderIds.size(); i++) {
				String id = mediaHolderIds.get(i);
				mediaHolderIdsMap.put("mediaHolderIds[" + i + "]", id);
			}
		}


		String studentIds = null;
		if (learningStoryDbModel.getStudentIds() != null && !learningStoryDbModel.getStudentIds().isEmpty()) {
			// Student ids are joined with commas, e.g. [5, 9] becomes "5,9"; the value stays null
			// for an empty or missing list.
			studentIds = TextUtils.join(",", learningStoryDbModel.getStudentIds());
		}

		App.getInstance().getApiService().learningStories(learningStoryDbModel.getSectionId(), learningStoryDbModel.getStudentId(), studentIds, learningStoryDbModel.getMessage1(), learningStoryDbModel.getMessage2(),
				learningStoryDbModel.getMessage3(), learningStoryDbModel.getSkillsIds(), mediaHolderIdsMap, new Callback<StatusResponse>() {
					@Override
					public void success(StatusResponse response, Response response2) {
						LogHelper.e(LogHelper.getTag(LearningStoryUploadingServices.class), "learningStories success");
						// An HTTP success whose body reports an error counts as a failed attempt,
						// just like a non-network failure.
						if (!response.hasError()) {
							clearLearningStory(learningStoryDbModel, false);
						} else {
							checkLearningStorySendingAttempts(learningStoryDbModel);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// Non-network errors (HTTP status or conversion) use up an attempt. A
						// network error leaves the story and its counter unchanged and stops the
						// service after toggling the connectivity receiver.
						if (error.getKind() != RetrofitError.Kind.NETWORK) {
							checkLearningStorySendingAttempts(learningStoryDbModel);
						} else {
							InternetConnectionHelper.toggleInternetConnectionReceiver(LearningStoryUploadingServices.this);
							stopSelf();
						}
					}
				});
	}

	private void sendMediaHolder(final MediaHolder mediaHolder, final LearningStoryDbModel learningStoryDbModel) {

		// Media files are read by file name from the app's internal files directory; the MIME type
		// follows the holder type, and PHOTO or any other type is sent as JPEG.
		File file = new File(getFilesDir(), mediaHolder.getFileName());
		String mimeType;
		switch (mediaHolder.getType()) {
			case AUDIO:
				mimeType = "audio/mp4";
				break;
			case VIDEO:
				mimeType = "video/mp4";
				break;
			case PHOTO:
			default:
				mimeType = "image/jpeg";
				break;
		}

		TypedFile typedFile = new TypedFile(mimeType, file);

		App.getInstance().getApiService().sendMediaHolder(mediaHolder.getType().getValue(), mediaHolder.getLinkId(), typedFile, new Callback<MediaHolderResponse>() {
			@Override
			public void success(MediaHolderResponse mediaHolderResponse, Response response) {
				// On a valid, error-free response the server id is stored on the story for the
				// final request and the holder is removed, which moves the queue forward.
				if (mediaHolderResponse.isValid() && !mediaHolderResponse.hasError()) {
					addPhotoLinkId(mediaHolderResponse);
					learningStoryDbModel.addMediaHolderId(mediaHolderResponse.getData().getId());
					clearMediaHolder(mediaHolder, learningStoryDbModel);
				} else {
					checkMediaHolderSendingAttempts(mediaHolder, learningStoryDbModel);
				}
			}

			/**
			 * for photos
			 * find in media holders in learning story
			 */
			private void addPhotoLinkId(MediaHolderResponse mediaHolderResponse) {
				if (mediaHolder.getType() != MediaHolderType.PHOTO || learningStoryDbModel.getMediaHolders() == null || learningStoryDbModel.getMediaHolders().isEmpty()) {
					return;
				}
				// The PHOTO_ORIGINAL whose link file name equals this photo's file name gets the
				// photo's server id as its link id; sendMediaHolder passes that id when the
				// original is uploaded later. Only the first match is updated.
				for (MediaHolder mediaHolderIterator : learningStoryDbModel.getMediaHolders()) {
					if (mediaHolderIterator.getType() == MediaHolderType.PHOTO_ORIGINAL && mediaHolderIterator.getLinkFileName().equals(mediaHolder.getFileName())) {
						mediaHolderIterator.setLinkId(mediaHolderResponse.getData().getId());
						break;
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				checkMediaHolderSendingAttempts(mediaHolder, learningStoryDbModel);
			}
		});
	}

	/**
	 * Each failure raises the holder's counter and saves it. Once the counter has reached 2, the
	 * holder is dropped instead, and its file is deleted. Example: a stored count of 0 goes to 1
	 * and then to 2, and the third failure removes the holder, so the story continues without it.
	 */
	private void checkMediaHolderSendingAttempts(final MediaHolder mediaHolder, final LearningStoryDbModel learningStoryDbModel) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					int sendingAttempts = mediaHolder.getSendingAttempts();
					if (sendingAttempts >= 2) {
						clearMediaHolder(mediaHolder, learningStoryDbModel);
					} else {
						sendingAttempts++;
						mediaHolder.setSendingAttempts(sendingAttempts);
						// The counter lives on the holder inside the story, so the whole story is
						// updated to save it.
						App.getInstance().getDatabaseHelper().getLearningStoryDao().update(learningStoryDbModel);
						endIteration(false);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Same policy for the story itself: when its counter has reached 2 the story is deleted, and
	 * notSent true selects the "not sent" notification.
	 */
	private void checkLearningStorySendingAttempts(final LearningStoryDbModel learningStoryDbModel) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					int sendingAttempts = learningStoryDbModel.getSendingAttempts();
					if (sendingAttempts >= 2) {
						clearLearningStory(learningStoryDbModel, true);
					} else {
						sendingAttempts++;
						learningStoryDbModel.setSendingAttempts(sendingAttempts);
						App.getInstance().getDatabaseHelper().getLearningStoryDao().update(learningStoryDbModel);
						endIteration(false);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Called both after a successful upload and after the holder's attempts run out. Removing the
	 * holder from the list means the next iteration picks another holder or the story itself.
	 */
	private void clearMediaHolder(MediaHolder mediaHolder, LearningStoryDbModel learningStoryDbModel) {
		File file = new File(getFilesDir(), mediaHolder.getFileName());
		file.delete();
		learningStoryDbModel.getMediaHolders().remove(mediaHolder);
		try {
			App.getInstance().getDatabaseHelper().getLearningStoryDao().createOrUpdate(learningStoryDbModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		endIteration(false);
	}

	/**
	 * Deletes the story, then sets the Prefs unsent count from the table row count; endIteration
	 * reads this value to decide whether to continue. If countOf fails, the old count stays in
	 * Prefs.
	 */
	private void clearLearningStory(LearningStoryDbModel learningStoryDbModel, boolean notSent) {
		try {
			App.getInstance().getDatabaseHelper().getLearningStoryDao().delete(learningStoryDbModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			Prefs.putInt(R.string.pref_key_count_unsent_learning_stories, (int) App.getInstance().getDatabaseHelper().getLearningStoryDao().countOf());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		endIteration(notSent);
	}

	/**
	 * The unsent count in Prefs changes only when a story is deleted. After a media-holder step it
	 * still includes the current story, so the loop goes on to that story's next step.
	 */
	private void endIteration(boolean notSent) {
		LogHelper.d(LogHelper.getTag(LearningStoryUploadingServices.class), "count unsent learning stories = " + Prefs.getInt(R.string.pref_key_count_unsent_learning_stories));

		// Listeners on the default EventBus receive the current unsent count after every
		// iteration, including the last one.
		EventBus.getDefault().post(new CountUnsentLearningStoryEvent(Prefs.getInt(R.string.pref_key_count_unsent_learning_stories)));

		// A positive count starts another iteration, which reads the next story from the database;
		// zero ends the upload.
		if (Prefs.getInt(R.string.pref_key_count_unsent_learning_stories) > 0) {
			startIteration();
		} else {
			finishUpload(notSent);
		}
	}

	private void finishUpload(boolean notSent) {
		LogHelper.d(LogHelper.getTag(LearningStoryUploadingServices.class), "finishUpload");

		// Finishing toggles the connectivity receiver, replaces the progress notification with the
		// finish notification, and stops the service.
		InternetConnectionHelper.toggleInternetConnectionReceiver(this);
		showFinishNotify(notSent);
		stopSelf();
	}

	/**
	 * Progress notifications of loading
	 */
	private void showUploadingLearningStoryNotify(LearningStoryDbModel learningStoryDbModel) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_sync_white_24dp)
				.setContentTitle(getString(R.string.uploading_learning_story))
				.setAutoCancel(true);

		// The first message is shown as content text only when it is non-empty; otherwise only the
		// title appears.
		if (learningStoryDbModel.getMessage1() != null && !TextUtils.isEmpty(learningStoryDbModel.getMessage1())) {
			notificationBuilder.setContentText(learningStoryDbModel.getMessage1());
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
	}

	private void showFinishNotify(boolean notSent) {
		String title;
		// notSent comes only from the iteration that ended the queue, so the "not sent" title
		// appears only when the last story was dropped after using up its attempts.
		if (notSent) {
			title = getString(R.string.learning_story_not_sent);
		} else {
			title = getString(R.string.finish_upload_learning_stories);
		}

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_file_upload_white_24dp)
				.setContentTitle(title)
				.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
	}

}
