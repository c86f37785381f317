/*
 * Checks the quote screen: loading, the next, back and random buttons, the error and retry path,
 * opening at a given position, and leaving before the reply arrives. Each check waits on the
 * counter text, since the quotes come after an HTTP round trip.
 */
package com.lorretia.wizkhalifaquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import quotesserver.QuotesServer;

public class QuoteScreenTest extends AppTest {

    @Test
    public void launchShowsFirstQuote() throws Exception {
        launch();
        // app is the object Robolectric built from the manifest, so this shows that the manifest
        // names QuotesApplication.
        assertTrue(app instanceof QuotesApplication);
        waitForQuote(0);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void nextBackAndRandomWrapAndCount() throws Exception {
        launch();
        waitForQuote(0);
        // Back from the first quote wraps to the last one.
        click(R.id.imageButton1);
        waitForQuote(served.size() - 1);
        // Next from the last quote wraps to the first one.
        click(R.id.imageButton2);
        waitForQuote(0);
        click(R.id.imageButton2);
        waitForQuote(1);
        for (int i = 0; i < 20; i++) {
            click(R.id.button1);
            // The shown index is read from the "n/total" counter, since random gives no other way
            // to know it.
            int shown = Integer.parseInt(text(R.id.textViewProgress).split("/")[0]) - 1;
            assertTrue(shown >= 0 && shown < served.size());
            waitForQuote(shown);
        }
    }

    @Test
    public void loadErrorShowsRetryWhichLoadsAgain() throws Exception {
        // Stopping the server before launch makes the first request fail.
        QuotesServer.stop();
        launch();
        waitFor(() -> activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonRetry).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        QuotesServer.start();
        activity.findViewById(R.id.buttonRetry).performClick();
        // The progress bar must show at once on retry, before any reply.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        waitForQuote(0);
        assertEquals(View.GONE, activity.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void intentWithPositionOpensThatQuote() throws Exception {
        // These are the same extras a notification tap carries: position 2 opens the third quote.
        launch(new Intent(app, MainActivity.class).putExtra("hasPosition", true).putExtra("position", 2));
        waitForQuote(2);
    }

    @Test
    public void leavingBeforeTheQuotesArriveDoesNotCrash() throws Exception {
        // Started but not yet idle: the reply can't be handled before the screen is left.
        activity = Robolectric.buildActivity(MainActivity.class).create().start().get();
        QuotesFragment quotes = (QuotesFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The test passes if the late reply is stored in the detached fragment without throwing.
        waitFor(() -> quotes.qDatabase != null);
    }
}
