package br.com.goncalves.pugnotification.notification;

import android.content.Context;

/**
 * Replacement for pugnotification's entry point: with(context).load() starts a notification.
 */
public class PugNotification {
    private final Context context;

    private PugNotification(Context context) {
        this.context = context;
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load(context);
    }
}
