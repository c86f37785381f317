/*
 * Each test starts the quotes server and, afterwards, resets JobManager's singleton and cached job
 * proxies, so the next test's Application builds its own. The helpers drive the UI by view id and
 * drawer row and idle the main looper after each action, so posted work runs before the asserts.
 * served holds the quotes from khalifa.json in the test files, and the screens are checked against
 * it rather than against fixed strings.
 */
package com.lorretia.wizkhalifaquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.JobApi;
import com.google.gson.Gson;
import com.lorretia.wizkhalifaquotes.pojos.QDatabase;
import com.lorretia.wizkhalifaquotes.pojos.Quotes;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import quotesserver.QuotesServer;

/**
 * Runs the app as Android starts it (Application first, then the launcher's activity) with the
 * quotes server replacement up, and reads the served quotes to compare against.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context app;
    protected List<Quotes> served;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The path is resolved against the working directory the tests run in.
        served = readQuotes(Paths.get("stubs/server/files/quotes/khalifa.json"));
        QuotesServer.start();
    }

    @After
    public void stopServer() throws Exception {
        QuotesServer.stop();
        // JobManager is one per process: the next test's Application must create its own.
        Field instance = JobManager.class.getDeclaredField("instance");
        // The field is private, so access must be opened before it can be set to null.
        instance.setAccessible(true);
        instance.set(null, null);
        // Each JobApi caches a proxy, and they are cleared along with the instance so none
        // outlives this test.
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
    }

    /** The quotes of a file in the served and favorites.json format. */
    protected static List<Quotes> readQuotes(Path file) throws Exception {
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // A file without the "quotes" key gives null here.
        return new Gson().fromJson(json, QDatabase.class).getQuotes();
    }

    protected MainActivity launch() {
        // Uses the launcher's own intent, so the activity starts exactly as a tap on the app icon
        // would start it.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    protected MainActivity launch(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully on
        // screen when it is returned.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity;
    }

    /** Runs the main looper until done holds; the HTTP replies arrive on other threads. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 20000 ms, then fails with "timed out".
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the work posted to the main looper, where the replies are handled, before done
            // is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected String text(int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        // performClick runs the listener at once, and idling then runs what it posted, such as
        // fragment transactions.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void chooseDrawerRow(int row) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The row is passed as both position and id, with no row view, so the listener must work
        // from the position alone.
        drawer.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the quote screen shows the quote at index, with its counter. */
    protected void waitForQuote(int index) throws InterruptedException {
        // The counter is 1-based: index 0 with 12 served quotes expects "1/12".
        final String counter = (index + 1) + "/" + served.size();
        // The null check also waits for the view itself, since the quote screen may not be
        // inflated yet.
        waitFor(() -> activity.findViewById(R.id.textViewProgress) != null
                && text(R.id.textViewProgress).equals(counter));
        // These are read only after the counter matches, so they come from the settled screen.
        assertEquals(served.get(index).getQuote_full(), text(R.id.textView1));
        assertEquals(served.get(index).getAuthor(), text(R.id.textView2));
    }
}
