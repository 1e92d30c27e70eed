/*
 * Names the events posted on the EventBus. EventBusEvents are plain signals that subscribers such
 * as BaseActivity.onEvent receive; AudioServiceEvents also carry a kit element, kit id, file path
 * and duration.
 */
package com.selvavel.selvavel;

import com.selvavel.selvavel.manager.KitsManager;

public class Constants {
    public enum EventBusEvents {
        StartRecording,
        NewRecordingSaved,
        KitAudioPlays,
        PurchasedKitsUpdated,
        NewKitChosen,
        PurchaseCanceled,
        NetworkError,
        KitsDatabaseCreationComplete,
        TabAccentKits,
        TabAudioFiles,
        TabAccentStore,
        RecordError
    }

    public enum AudioServiceEvents {
        RecordingPlayStart,
        PlayButtonUpdate,
        AudioPlayerStart,
        AudioPlayerStop;
        /**
         * Each constant is one shared instance, so these fields belong to the constant and not to
         * one posting. A value set before posting stays until the next setter call, and a later
         * set overwrites what an earlier receiver reads.
         */
        private KitsManager.KitElements kitElement;
        /**
         * Kit id and file path start as empty strings and duration as 0. kitElement stays null
         * until set.
         */
        private String kitId = "" ;
        private String filePath = "";
        private int duration = 0;

        public int getDuration() {
            return duration;
        }

        public String getFilePath() {
            return filePath;
        }

        public KitsManager.KitElements getKitElement() {
            return kitElement;
        }

        public String getKitId() {
            return kitId;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setKitElement(KitsManager.KitElements kitElement) {
            this.kitElement = kitElement;
        }

        public void setKitId(String kitId) {
            this.kitId = kitId;
        }

        private int value;
    }
}
