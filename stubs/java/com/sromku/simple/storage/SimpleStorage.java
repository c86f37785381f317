package com.sromku.simple.storage;

import android.content.Context;

/**
 * Replacement for simple-storage's SimpleStorage: hands out the app's internal storage.
 */
public class SimpleStorage {

    public static Storage getInternalStorage(Context context) {
        return new Storage(context.getFilesDir());
    }
}
