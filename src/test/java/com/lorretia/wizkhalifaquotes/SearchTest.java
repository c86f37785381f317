/*
 * Checks search from the drawer: the list fills with every quote, narrows as the box changes, and
 * a tapped match opens its quote on the quote screen.
 */
package com.lorretia.wizkhalifaquotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class SearchTest extends AppTest {

    @Test
    public void typedWordListsMatchesAndTapOpensThatQuote() throws Exception {
        launch();
        waitForQuote(0);
        chooseDrawerRow(1);
        final ListView list = (ListView) activity.findViewById(R.id.searchList);
        // The list starts full because an empty box matches every quote.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == served.size());
        EditText box = (EditText) activity.findViewById(R.id.searchText);
        box.setText("zebra");
        assertEquals(0, list.getAdapter().getCount());
        // Case is ignored, and two served quotes contain "make", the second of them at index 2.
        box.setText("MAKE");
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(served.get(2).getQuote_full(),
                ((TextView) row.findViewById(R.id.tv_quote)).getText().toString());
        // Row 1 of the matches maps to index 2 in the full list, which the quote screen must then
        // show.
        list.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        waitForQuote(2);
    }
}
