package com.lorretia.wizkhalifaquotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorretia.wizkhalifaquotes.pojos.QDatabase;
import com.google.gson.Gson;
import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import java.util.Random;

/**
 * Shows the favorites stored in "data/favorites.json" in internal storage, with the same next,
 * back and random controls as QuotesFragment.
 */
public class SavedQuotesFragment extends Fragment {
    ProgressBar progressBar;
    View successView;
    View errorView;
    Storage storage;
    QDatabase qDatabase;
    /**
     * Index of the shown favorite. It is kept across redraws, so the view reopens on the same
     * quote.
     */
    Integer position;
    Integer limit;
    View vw;
    int fav;


    public SavedQuotesFragment() {
        // Required empty public constructor
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        position = 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the file on every resume, so changes made since the last draw show up. vw is
        // set in onCreateView before this runs.
        setupView(vw);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads the favorites after a removal and relies on storage from an earlier setupView.
     * Example: at index 4 of 5, the list shrinks to 4, so position drops to 3.
     */
    public void quoteDeleted() {
        String tempJson = storage.readTextFile("data", "favorites.json");
        Gson gs = new Gson();
        qDatabase = gs.fromJson(tempJson, QDatabase.class);
        //keep the position inside the shrunken list
        if (qDatabase != null && position > 0 && position >= qDatabase.getQuotes().size()) {
            position--;
        }
        setupView(vw);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote, container, false);
        vw = view;
        return view;
    }

    /**
     * Rebuilds the whole screen from the stored file. A missing or empty file shows a message;
     * otherwise the favorite at position is shown with listeners bound to the current limit.
     */
    public void setupView(final View view) {

        progressBar = view.findViewById(R.id.progressBar);
        errorView = view.findViewById(R.id.error_view);
        successView = view.findViewById(R.id.success_view);

        final TextView quotes = view.findViewById(R.id.textView1);
        final TextView author = view.findViewById(R.id.textView2);
        final ImageButton next = view.findViewById(R.id.imageButton2);
        final ImageButton back = view.findViewById(R.id.imageButton1);
        final TextView progress = view.findViewById(R.id.textViewProgress);
        final Button random = view.findViewById(R.id.button1);


        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);


        // Storage is fetched here on every draw. quoteDeleted reuses it.
        storage = SimpleStorage.getInternalStorage(getActivity());


        if (storage.isFileExist("data", "favorites.json")) {
            String tempJson = storage.readTextFile("data", "favorites.json");
            Gson gs = new Gson();
            qDatabase = gs.fromJson(tempJson, QDatabase.class);

            //make sure there is something to show to the user
            if (qDatabase.getQuotes().size() < 1) {
                quotes.setVisibility(View.VISIBLE);
                author.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                random.setVisibility(View.GONE);

                quotes.setText("No favorites saved");


                //sync database to the main activity
                ((MainActivity) getActivity()).syncDatabase(null, 0);

            } else {
                quotes.setVisibility(View.VISIBLE);
                author.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                random.setVisibility(View.VISIBLE);

                //set the limit to the number of saved quotes
                limit = qDatabase.getQuotes().size();

                //sync database to the main activity
                ((MainActivity) getActivity()).syncDatabase(qDatabase, position);


                // The counter is 1-based: index 2 of 7 reads "3/7".
                progress.setText((position + 1) + "/" + limit);


                //make sure the saved file is not Empty
                if (limit == 0) {
                    quotes.setText("You Don't Have Any Favorites");

                    author.setVisibility(View.INVISIBLE);
                    next.setVisibility(View.INVISIBLE);
                    back.setVisibility(View.INVISIBLE);
                    random.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                }

                //set the first quote / author and the position at 'postition'
                if (limit > 0) {
                    // position must already be below limit here. quoteDeleted lowers it after a
                    // removal.
                    quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                    author.setText(qDatabase.getQuotes().get(position).getAuthor());

                    //set the new position to the main activity
                    ((MainActivity) getActivity()).changeQuote(position, true);

                    //forward
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            position++;

                            // equals compares the Integer values. Using == on two boxed Integers
                            // compares identity once they fall outside the small cached range.
                            if (position.equals(limit)) {
                                position = 0;
                            }

                            quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                            author.setText(qDatabase.getQuotes().get(position).getAuthor());

                            progress.setText((position + 1) + "/" + limit);

                            //set the new position to the main activity
                            ((MainActivity) getActivity()).changeQuote(position, true);
                        }
                    });

                    //back
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            position--;

                            if (position < 0) {
                                // Wraps before the first favorite to the last one: 0 - 1 becomes
                                // limit - 1.
                                position = limit - 1;
                            }

                            quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                            author.setText(qDatabase.getQuotes().get(position).getAuthor());

                            progress.setText((position + 1) + "/" + limit);
                            //set the new position to the main activity
                            ((MainActivity) getActivity()).changeQuote(position, true);
                        }
                    });

                    //random
                    random.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            // Any index from 0 to limit - 1 can come up, including the current one.
                            position = randInt(0, limit - 1);

                            quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                            author.setText(qDatabase.getQuotes().get(position).getAuthor());

                            progress.setText((position + 1) + "/" + limit);
                            //set the new position to the main activity
                            ((MainActivity) getActivity()).changeQuote(position, true);

                        }
                    });

                }
            }

        } else {
            // No file has been saved yet, so only the message is shown.
            quotes.setVisibility(View.VISIBLE);
            author.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            random.setVisibility(View.GONE);
            quotes.setText("No favorites saved");

            //sync db to main activity
            ((MainActivity) getActivity()).syncDatabase(null, 0);

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the root view, because onResume and quoteDeleted redraw into it.
        vw = view;
        setupView(view);
    }

    /**
     * Returns a uniform int from min to max, both included. For example, randInt(0, 4) yields 0
     * through 4. This needs max >= min.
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
