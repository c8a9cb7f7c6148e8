package com.norvario.kintouch.ui.controller;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.IOException;

/**
 * Drives one voice comment: the add button toggles recording, the audio button toggles playback,
 * and the delete button discards the file and restores the initial buttons.
 */
public class AddVoiceController {

    @InjectView(R.id.button_add_voice_comment)
    Button buttonAddVoiceComment;
    @InjectView(R.id.button_delete_voice_comment)
    Button buttonDeleteVoiceComment;
    @InjectView(R.id.button_audio)
    Button buttonAudio;
    private String audioFileName;

    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;

    /**
     * True means the next press of the audio button starts playback; false means it stops it.
     */
    private boolean mStartPlaying = true;
    /**
     * True means the next add press starts recording; false means a recording is running and the
     * next press stops it.
     */
    private boolean mStartRecording = true;
    /**
     * Set only after a recording has been stopped successfully.
     */
    private boolean isRecord = false;

    private File folder;
    private final View view;
    private final AddVoiceControllerListener addVoiceControllerListener;

    public interface AddVoiceControllerListener {
        boolean checkAudioPermission();
    }

    public AddVoiceController(View view, AddVoiceControllerListener addVoiceControllerListener) {
        this.view = view;
        this.addVoiceControllerListener = addVoiceControllerListener;
        // Views and click handlers are bound here, so the buttons may only be touched after this
        // call.
        ButterKnife.inject(this, view);
        init();
    }

    public void onPause() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Null before any recording and after delete. It is set as soon as recording starts, so it is
     * already non-null while recording runs.
     */
    @Nullable
    public String getAudioFileName() {
        return audioFileName;
    }

    private void init() {
        folder = new File(Environment.getExternalStorageDirectory() + "/KWE");
        if (!folder.exists()) {
            folder.mkdir();
        }
    }


    @OnClick(R.id.button_add_voice_comment)
    void addVoiceComment(View v) {
        if (addVoiceControllerListener.checkAudioPermission()) {
            addVoice();
        }
    }

    public void addVoice() {
        if (!isRecord) {
            if (mStartRecording) {
                buttonAddVoiceComment.setText(R.string.stop_recording);
            } else {
                // The buttons switch before stopping. If stopping fails, deleteRecord restores
                // them, and that reset wins because it runs later.
                buttonAddVoiceComment.setVisibility(View.GONE);
                buttonDeleteVoiceComment.setVisibility(View.VISIBLE);
            }
            onRecord(mStartRecording);

        } else {
            // Once a recording exists, only the buttons and the flag change; the recorder is not
            // touched.
            if (mStartRecording) {
                buttonAddVoiceComment.setText(R.string.stop_recording);
                mStartRecording = !mStartRecording;
            } else {
                buttonAddVoiceComment.setVisibility(View.GONE);
                buttonDeleteVoiceComment.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.button_delete_voice_comment)
    void deleteVoiceComment(View v) {
        deleteRecord();
    }

    @OnClick(R.id.button_audio)
    void playAudio(View v) {
        // onPlay runs before the flag flips, so the flag names the action being taken now.
        onPlay(mStartPlaying);
        if (mStartPlaying) {
            buttonAudio.setText(R.string.stop);
            buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white_24dp, 0, 0, 0);
        } else {
            buttonAudio.setText(R.string.play);
            buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
        }
        mStartPlaying = !mStartPlaying;
    }

    private void deleteRecord() {
        // Stops and releases any playing player, then rearms the audio button to start.
        mStartPlaying = false;
        onPlay(mStartPlaying);
        mStartPlaying = true;
        if (audioFileName != null) {
            File file = new File(audioFileName);
            if (file.exists()) {
                file.delete();
            }
        }
        isRecord = false;
        buttonAudio.setVisibility(View.GONE);
        buttonDeleteVoiceComment.setVisibility(View.GONE);
        buttonAddVoiceComment.setText(R.string.add_voice_comment);
        mStartRecording = true;
        buttonAddVoiceComment.setVisibility(View.VISIBLE);
        audioFileName = null;

        buttonAudio.setText(R.string.play);
        buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
    }


    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        mPlayer = new MediaPlayer();

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                buttonAudio.setText(R.string.play);
                buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                mStartPlaying = true;
                stopPlaying();
            }
        });

        if (audioFileName != null) {
            try {
                mPlayer.setDataSource(audioFileName);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                Log.e("TAG", "prepare() failed");
            }
        }
    }

    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void startRecording() {
        // The path is the same every time, so a new recording overwrites the previous file.
        audioFileName = folder.getAbsolutePath() + "/audio.mp3";
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source before the format, and the format before the output file
        // and encoder.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(audioFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioEncodingBitRate(256000);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(44100);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("TAG", "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            deleteRecord();
            return;
        }
        mRecorder.start();
        mStartRecording = false;
    }

    private void stopRecording() {
        try {
            mRecorder.stop();
            buttonAudio.setVisibility(View.VISIBLE);
            isRecord = true;
        } catch (RuntimeException e) {
            Crashlytics.logException(e);
            deleteRecord();
        } finally {
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
            mStartRecording = true;
        }
    }
}
