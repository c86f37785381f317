/*
 * Drives the star, share and favorites screens, and checks both the screen and favorites.json
 * under the app's files directory. The star's state is read from the resource its icon was made
 * from. The file is parsed with the same reader as the served quotes, so each check compares quote
 * texts in file order.
 */
package com.lorretia.wizkhalifaquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.ActionMenuItemView;

import com.lorretia.wizkhalifaquotes.pojos.Quotes;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoritesTest extends AppTest {

    private boolean starFilled() {
        ActionMenuItemView save = (ActionMenuItemView) activity.findViewById(R.id.save);
        // The drawable's source resource is compared because Drawable objects cannot be compared
        // for the icon shown.
        return shadowOf(save.getItemData().getIcon()).getCreatedFromResId() == R.drawable.ic_star_filled;
    }

    private List<String> favorites() throws Exception {
        List<String> texts = new ArrayList<String>();
        // Files.readAllBytes throws if the file has not been written yet.
        for (Quotes quote : readQuotes(new File(app.getFilesDir(), "data/favorites.json").toPath())) {
            texts.add(quote.getQuote_full());
        }
        return texts;
    }

    private String quote(int index) {
        return served.get(index).getQuote_full();
    }

    @Test
    public void shareSendsShownQuoteAndStoreLine() throws Exception {
        launch();
        waitForQuote(0);
        // The test moves to quote 1 first, so the shared text has to follow the screen rather than
        // the first quote.
        click(R.id.imageButton2);
        activity.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The quote text must come first, with the store line somewhere after it.
        assertTrue(text.startsWith(quote(1)));
        assertTrue(text.contains("More quotes at: https://play.google.com/store/apps/details?id=com.lorretia.wizkhalifaquotes"));
    }

    @Test
    public void starSavesUnsavesAndShowsSavedState() throws Exception {
        launch();
        waitForQuote(0);
        assertFalse(starFilled());
        // Saving writes the file at once, which then holds exactly quote 0.
        click(R.id.save);
        assertEquals(List.of(quote(0)), favorites());
        assertTrue(starFilled());
        // Next shows unsaved quote 1 and back returns to quote 0, so the star follows the quote
        // that is shown.
        click(R.id.imageButton2);
        assertFalse(starFilled());
        click(R.id.imageButton1);
        assertTrue(starFilled());
        // A second click removes the quote, leaving the file with an empty list rather than no
        // file.
        click(R.id.save);
        assertEquals(List.of(), favorites());
        assertFalse(starFilled());
    }

    @Test
    public void favoritesWithNoneSavedSaysSo() throws Exception {
        launch();
        waitForQuote(0);
        // Row 2 opens favorites, which with nothing saved puts this message in the quote text
        // view.
        chooseDrawerRow(2);
        assertEquals("No favorites saved", text(R.id.textView1));
    }

    @Test
    public void favoritesBrowseAndStarRemovesShownOne() throws Exception {
        launch();
        waitForQuote(0);
        // Saves quote 0, then quote 1.
        click(R.id.save);
        click(R.id.imageButton2);
        click(R.id.save);
        chooseDrawerRow(2);
        // The counter counts only the saved quotes, starting at the first one.
        assertEquals("1/2", text(R.id.textViewProgress));
        assertEquals(quote(0), text(R.id.textView1));
        click(R.id.imageButton2);
        assertEquals("2/2", text(R.id.textViewProgress));
        assertEquals(quote(1), text(R.id.textView1));
        // Next from the last favorite wraps to the first.
        click(R.id.imageButton2);
        assertEquals("1/2", text(R.id.textViewProgress));
        // Back from the first wraps to quote 1, which is saved, so the star is filled.
        click(R.id.imageButton1);
        assertTrue(starFilled());
        // Unstarring here drops the shown quote from both the file and the list and shows the one
        // left.
        click(R.id.save);
        assertEquals(List.of(quote(0)), favorites());
        assertEquals("1/1", text(R.id.textViewProgress));
        assertEquals(quote(0), text(R.id.textView1));
    }

    @Test
    public void backOnQuoteScreenAfterFavoritesStarSavesShownQuote() throws Exception {
        launch();
        waitForQuote(0);
        click(R.id.imageButton2);
        click(R.id.save);
        chooseDrawerRow(2);
        assertEquals(quote(1), text(R.id.textView1));
        // Row 0 returns to the quote screen, which starts again at quote 0.
        chooseDrawerRow(0);
        waitForQuote(0);
        assertFalse(starFilled());
        // New saves are appended, so quote 1 stays ahead of quote 0.
        click(R.id.save);
        assertEquals(List.of(quote(1), quote(0)), favorites());
        assertTrue(starFilled());
    }
}
