/*
 * Runs as a scheduled background job. When the "key_notifications" preference is on (it defaults
 * to true), it downloads the quote list, picks one quote at random and posts a notification that
 * opens MainActivity at that quote. onRunJob must run before getQuotes, because onRunJob sets the
 * editor field that getQuotes uses to store "notification_day". The HTTP client is synchronous, so
 * the fetch and the notification finish on the job's thread before onRunJob returns.
 */
package com.lorretia.wizkhalifaquotes;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.lorretia.wizkhalifaquotes.pojos.QDatabase;
import com.evernote.android.job.Job;
import com.google.gson.Gson;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

public class QuoteJob extends Job {

    public static final String TAG = "quotes_tag";
    boolean error = false;
    SharedPreferences.Editor editor;
    Context context;
    int freq;

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        Log.d(TAG, "Running Job " + params.getId() + " On Thread: " + Thread.currentThread().getName());


        context = getContext();

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        editor = SP.edit();

        Boolean notifications = SP.getBoolean("key_notifications", true);

        int notification_day = SP.getInt("notification_day", 0);


        // The job reports SUCCESS whether notifications are off or the request fails, since
        // onFailure only logs.
        if (notifications) {
            getQuotes(notification_day);
            Log.e("notifications enabled", "enabled " + notifications.toString() + " | " + notification_day);
        } else {
            Log.e("notifications disabled", "disabled " + notifications.toString() + " | " + notification_day);
        }

        return Result.SUCCESS;
    }

    public void getQuotes(final int notification_day) {

        // SyncHttpClient calls the handler on this same thread, so onSuccess or onFailure has
        // already run when getQuotes returns.
        SyncHttpClient httpClient = new SyncHttpClient();
        httpClient.setUserAgent("WizKhalifaQuotes/v4-Android");
        httpClient.get("http://quotes-server.example/quotes/khalifa.json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("onFailure", statusCode + " | " + responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Log.e("onSuccess", "YAY");


                //parse the response with gson

                Gson gs = new Gson();
                QDatabase qDatabase = gs.fromJson(responseString, QDatabase.class);

                // Picks a random index over the whole list, so 10 quotes give randInt(0, 9). An
                // empty list gives randInt(0, -1), where nextInt(0) throws
                // IllegalArgumentException.
                int rand = randInt(0, qDatabase.getQuotes().size() - 1);


                String quoteShort;

                //sometimes the short quote is too short. (smaller then 5)
                //if it is just use the full quote.
                if (qDatabase.getQuotes().get(rand).getQuote_short().length() < 5) {
                    quoteShort = qDatabase.getQuotes().get(rand).getQuote_full();
                } else {
                    quoteShort = qDatabase.getQuotes().get(rand).getQuote_short();
                }

                //build the intent and send them to the main activity if they click the notification
                Intent intent = new Intent(getContext(), MainActivity.class);
                // Carries the same index as the notified quote, so a tap opens MainActivity on
                // that quote.
                intent.putExtra("position", rand);
                intent.putExtra("hasPosition", true);
                // Request code 1 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and
                // overwrites its extras, so tapping an older notification also opens the newest
                // index.
                PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                //show the notification with pug notification
                PugNotification.with(getContext())
                        .load()
                        .title("Wiz Khalifa Quote")
                        .message(quoteShort)
                        .click(pendingIntent)
                        .bigTextStyle(qDatabase.getQuotes().get(rand).getQuote_full())
                        .smallIcon(R.mipmap.ic_launcher)
                        .largeIcon(R.mipmap.ic_launcher)
                        .flags(Notification.DEFAULT_ALL)
                        .simple()
                        .build();


                // Reached only after a notification has been posted. commit writes synchronously,
                // so the value is stored before the job ends.
                editor.putInt("notification_day", 5);
                editor.commit();


            }
        });
    }

    /**
     * Returns a value from min to max inclusive: randInt(0, 4) calls nextInt(5), which gives 0 to
     * 4, then adds 0. max must be at least min.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }
}
