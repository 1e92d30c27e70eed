package com.selvavel.selvavel;

public enum Constants$EventBusEvents {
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
    TabAccentStore
}
