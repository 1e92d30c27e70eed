/*
 * Loads on the calling thread: starting or forcing a load runs AppUtils.queryUserKits and delivers
 * the new cursor at once.
 */
package com.selvavel.selvavel.utils;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

/**
 * Loads the user's kits; forceLoad reads them again.
 */
public class UserKitsLoader extends Loader<Cursor> {

    public UserKitsLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        deliverResult(AppUtils.queryUserKits());
    }
}
