/*
 * Records microphone audio to a file named after its start time and can file the result as a row
 * in the UserRecordings table. start() sets state to OnAir, keeps the screen on, begins a 100 ms
 * amplitude poll that feeds the SoundLevelView, and then builds and starts a MediaRecorder. stop()
 * undoes each of those steps and releases the recorder. After that, saveRecording() stores a row,
 * or cancel() and deleteRecording() remove the file. Errors from setup or from the recorder's
 * error callback reach the RecordErrorListener.
 */
package com.selvavel.selvavel.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.WindowManager;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.control.SoundLevelView;
import com.selvavel.selvavel.utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceRecorder {
    private Activity activity;

    /**
     * Off before the first recording and after an error or cancel(), OnAir from start(), Stopped
     * after stop().
     */
    public enum RecordingStates { Off, OnAir, Stopped }

    private MediaRecorder recorder = null;
    private RecordingStates state = RecordingStates.Off;

    private SoundLevelView soundLevelView;

    private RecordErrorListener recordErrorListener;

    private String fileName;
    private String filePath;
    private Date creationDate;

    /**
     * Created in the constructor on the constructing thread's looper, so amplitudePoller runs on
     * that thread.
     */
    private Handler handler;

    public VoiceRecorder(Activity activity, RecordErrorListener recordErrorListener, SoundLevelView soundLevelView) {
        this.activity = activity;
        this.recordErrorListener = recordErrorListener;
        this.soundLevelView = soundLevelView;

        this.handler = new Handler();
    }

    public interface RecordErrorListener {
        void onRecordError();
    }

    /**
     * Divides MediaRecorder.getMaxAmplitude(), the peak since the previous call, by 2700; for
     * example, a peak of 5400 gives 2.0. It returns 0 whenever no recorder exists, such as before
     * start() or after stop().
     */
    public double getAmplitude(){
        if(recorder != null) {
            return  recorder.getMaxAmplitude() / 2700.0;
        }
        else
            return 0;
    }

    MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
        }
    };

    /**
     * Sets state back to Off and notifies the listener; the recorder itself stays allocated until
     * stop() releases it.
     */
    MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            state = RecordingStates.Off;
            recordErrorListener.onRecordError();
        }
    };

    // Polls the recorder's amplitude every 100 ms while recording
    private Runnable amplitudePoller = new Runnable() {
        @Override
        public void run() {
            double amplitude = getAmplitude();
            soundLevelView.addLevel(amplitude);
            // Reposts itself, so levels keep arriving until stop() removes the callback from the
            // handler.
            handler.postDelayed(amplitudePoller, 100);
        }
    };

    public String getFilePath(){
        return filePath;
    }

    public RecordingStates getState() {
        return state;
    }

    /**
     * Does nothing after saveRecording(), which clears filePath, so a saved file is kept.
     */
    public void deleteRecording() {
        if(filePath != null) {
            AppUtils.deleteFile(filePath);
        }
    }

    /**
     * Runs stop() first so the recorder lets go of the file before it is deleted; the state then
     * ends as Off rather than Stopped.
     */
    public void cancel() {
        this.stop();
        state = RecordingStates.Off;
        if(filePath != null) {
            AppUtils.deleteFile(filePath);
        }
        AppUtils.trackScreenView(activity, "RecordingCancel");
    }
    /**
     * Needs start() to have run, because it reads creationDate. A row is inserted only if none
     * already has this creationTime, so a second call for the same recording adds nothing.
     */
    public void saveRecording() {
        long creationLong = creationDate.getTime();
        if(App.databaseHelper.getDatabase() != null && App.databaseHelper.getDatabase().isOpen()) {
            String selection = "creationTime =? ";
            String[] selectionArgs = {String.valueOf(creationLong)};
            Cursor cursor = App.databaseHelper.getDatabase().query("UserRecordings", null, selection, selectionArgs, null, null, null);

            boolean rowExists;

            if (cursor != null && cursor.moveToFirst()) {
                rowExists = true;
            } else {
                rowExists = false;
            }
            cursor.close();

            if (!rowExists) {
                int listPosition;
                // Places the new row after the highest existing position; for example, a maximum
                // of 4 gives listPosition 5.
                SQLiteStatement stmt = App.databaseHelper.getDatabase().compileStatement("SELECT MAX(listPosition) FROM UserRecordings");
                listPosition = (int) stmt.simpleQueryForLong();
                stmt.close();
                listPosition++;
                ContentValues values = new ContentValues();
                values.put("recordingName", fileName);
                values.put("filePath", filePath);
                values.put("creationTime", creationLong);
                values.put("listPosition", listPosition);
                App.databaseHelper.getDatabase().insert("UserRecordings", null, values);
            }
        }
        // Runs even when the database was not open; from here on, cancel() and deleteRecording()
        // leave the file alone.
        filePath = null;
        AppUtils.trackScreenView(activity, "RecordingSave");
    }

    /**
     * The state, the poller and the screen flag are set before the recorder is built. If any later
     * step throws, stop() undoes them and releases a partly built recorder, and the error is
     * reported with the state left as Stopped.
     */
    public void start() {
        try {
            state = RecordingStates.OnAir;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            soundLevelView.clearLevels();
            handler.postDelayed(amplitudePoller, 100);

            creationDate = new Date();
            DateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // fileName becomes the recordingName column in saveRecording(); the file location
            // comes separately from AppUtils.
            fileName = dfs.format(creationDate);
            filePath = AppUtils.newRecordingPath(creationDate);

            recorder = new MediaRecorder();
            recorder.setOnInfoListener(infoListener);
            recorder.setOnErrorListener(errorListener);
            // MediaRecorder needs this order: audio source, output format, encoder, output file,
            // then prepare() and start().
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);

            recorder.prepare();
            recorder.start();
            AppUtils.trackScreenView(activity, "RecordingStart");
        }
        catch (Exception e) {
            this.stop();
            this.recordErrorListener.onRecordError();
        }
    }

    /**
     * Also works when no recorder exists; then only the state, the poller and the screen flag
     * change.
     */
    public void stop() {
        state = RecordingStates.Stopped;
        handler.removeCallbacks(amplitudePoller);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(recorder != null) {
            try {
                // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
                // such as when it is stopped right after starting. The exception is swallowed so
                // that release() still runs.
                recorder.stop();
            }catch (RuntimeException e) {
            }
            recorder.release();
            recorder = null;
        }
    }
}
