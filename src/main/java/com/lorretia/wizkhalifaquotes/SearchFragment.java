/*
 * Fetches the quote list over HTTP once the view exists, then rebuilds the shown list on every
 * text change by scanning all quotes. qDatabase holds the full fetched list, and positions maps
 * each row of the current list back to its index there. filter writes both, and the row click
 * reads positions. When the reply arrives it reruns filter with whatever was typed while waiting,
 * so early typing is not lost.
 */
package com.lorretia.wizkhalifaquotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorretia.wizkhalifaquotes.pojos.QDatabase;
import com.lorretia.wizkhalifaquotes.pojos.Quotes;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link SearchFragment} requests the same quotes as QuotesFragment and lists, as the user
 * types, those whose text contains the typed text. A tapped row opens that quote on the quote
 * screen.
 */
public class SearchFragment extends Fragment {
    /**
     * The full fetched list; it stays null until the request succeeds, and filter does nothing
     * while it is.
     */
    QDatabase qDatabase;
    /**
     * Index in qDatabase of each listed match, in list order.
     */
    List<Integer> positions;
    EditText searchText;
    ListView searchList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        return view;
    }

    /**
     * A failure is only logged, so the list stays empty until onViewCreated runs again and
     * requests anew.
     */
    public void getQuotes() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setUserAgent("WizKhalifaQuotes/v4-Android");
        httpClient.get("http://quotes-server.example/quotes/khalifa.json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Error", statusCode + " | " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Replaces the whole list with the parsed reply, which must carry a top-level
                // "quotes" key for getQuotes() to be non-null.
                qDatabase = new Gson().fromJson(responseString, QDatabase.class);
                // Applies the current box text, so text typed before the reply arrived still
                // narrows the first list shown.
                filter(searchText.getText().toString());
            }
        });
    }

    /**
     * Lists the quotes whose full text contains text, ignoring case; an empty text lists them all.
     * Each call hands MyAdapter a new list, so the shown one never shrinks.
     */
    public void filter(String text) {
        // Covers a keystroke that comes before the list arrives, and a reply that comes after the
        // fragment is detached, when getActivity() is null.
        if (qDatabase == null || getActivity() == null) {
            return;
        }
        String query = text.toLowerCase();
        List<Quotes> matches = new ArrayList<Quotes>();
        // positions is replaced rather than cleared, so it always matches the adapter set at the
        // end of this call. For example, if only quotes 0 and 2 match, rows 0 and 1 are shown and
        // positions is [0, 2].
        positions = new ArrayList<Integer>();
        for (int i = 0; i < qDatabase.getQuotes().size(); i++) {
            // Every fetched quote needs a quote_full, because a null one would throw on
            // toLowerCase here.
            if (qDatabase.getQuotes().get(i).getQuote_full().toLowerCase().contains(query)) {
                matches.add(qDatabase.getQuotes().get(i));
                positions.add(i);
            }
        }
        // The matches are wrapped in a fresh QDatabase because MyAdapter is built from a whole
        // database.
        QDatabase filterDB = new QDatabase();
        filterDB.setQuotes(matches);
        searchList.setAdapter(new MyAdapter(getActivity(), filterDB));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are looked up before the watcher and the request are set up, since both filter
        // and the reply use searchText and searchList.
        searchText = view.findViewById(R.id.searchText);
        searchList = view.findViewById(R.id.searchList);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including setText, so a programmatic change filters just as
                // typing does.
                filter(s.toString());
            }
        });

        // Rows exist only after filter has set an adapter, so positions is always filled when a
        // row can be tapped.
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The quote screen opens at the match's place in the whole list.
                ((MainActivity) getActivity()).gotoQuote(positions.get(position));
            }
        });

        // Requested last, after the listeners and views are in place, so the reply's call to
        // filter finds them set.
        getQuotes();
    }
}
