package com.lorretia.wizkhalifaquotes;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorretia.wizkhalifaquotes.pojos.QDatabase;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

/**
 * The {@link QuotesFragment} uses the AsyncHttpClient to request the main set of quotes.
 */

public class QuotesFragment extends Fragment {
    /**
     * Index of the shown quote. The button handlers keep it between 0 and limit - 1.
     */
    Integer position;
    /**
     * Size of the fetched quote list, reset on every successful load.
     */
    Integer limit;
    QDatabase qDatabase;
    ProgressBar progressBar;
    View successView;
    View errorView;
    View vw;
    int fav;


    //The position to start the user at.
    //It comes in the arguments bundle with a key named "pos"; -11 means none was given.
    int fromPosition;


    /**
     * Starts with fromPosition at the -11 marker, so a fragment built without arguments opens on
     * the first quote.
     */
    public QuotesFragment() {

        position = 0;
        fromPosition = -11;
        // Required empty public constructor
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // getArguments() is null when no bundle was set, and the catch then leaves
            // fromPosition at -11. A bundle without "pos" yields 0.
            fromPosition = getArguments().getInt("pos");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote, container, false);
        return view;
    }

    /**
     * Fetches the list asynchronously, so the loading, error and content views are switched inside
     * the handlers. view must be the fragment root, because the progress counter is looked up in
     * it.
     */
    public void getQuotes(final View view) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setUserAgent("WizKhalifaQuotes/v4-Android");
        httpClient.get("http://quotes-server.example/quotes/khalifa.json", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shows the error view with its retry button and hides the loading and content
                // views.
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.GONE);
                Log.e("Error", statusCode + " | " + responseString);


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                //time to do gson

                Gson gs = new Gson();
                // Gson returns null for an empty body, which falls through to the error branch
                // below.
                qDatabase = gs.fromJson(responseString, QDatabase.class);
                // The other widgets come from getView() and the counter comes from view. Both are
                // the same root when this is called from onViewCreated or from retry. getView() is
                // null once the screen was left; the next view loads the quotes again.
                vw = getView();
                if (vw == null) {
                    return;
                }
                final TextView quotes = vw.findViewById(R.id.textView1);
                final TextView author = vw.findViewById(R.id.textView2);
                final ImageButton next = vw.findViewById(R.id.imageButton2);
                final ImageButton back = vw.findViewById(R.id.imageButton1);
                final Button random = vw.findViewById(R.id.button1);
                final TextView progress = view.findViewById(R.id.textViewProgress);


                //The "position" for this fragment.
                //no start position was given, so start at 0
                if (fromPosition == -11) {
                    fromPosition = 0;
                }
                // Every load, including a retry, restarts at the passed start position.
                position = fromPosition;


                if (qDatabase != null) {

                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    successView.setVisibility(View.VISIBLE);


                    //the limit is the number of quotes
                    limit = qDatabase.getQuotes().size();

                    //the progress textview at the top
                    progress.setText((position + 1) + "/" + limit);

                    //sync db to main activity
                    ((MainActivity) getActivity()).syncDatabase(qDatabase, position);
                    //tell the main activity the starting quote, as the buttons do
                    ((MainActivity) getActivity()).changeQuote(position, false);

                    //forward button
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            //shift the position
                            position++;

                            //if its equal to the data size reset back to 0
                            if (position == limit) {
                                position = 0;
                            }

                            //guard against an out-of-range index
                            try {
                                //set the new quotes
                                quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                                author.setText(qDatabase.getQuotes().get(position).getAuthor());

                                //set the new main position
                                progress.setText((position + 1) + "/" + limit);

                            } catch (Exception e) {
                                //fall back to the first quote


                                position = 0;

                                //set the new quotes
                                quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                                author.setText(qDatabase.getQuotes().get(position).getAuthor());

                                //set the new main position
                                progress.setText((position + 1) + "/" + limit);
                            }


                            //set the new position to the main activity
                            ((MainActivity) getActivity()).changeQuote(position, false);


                        }
                    });

                    //back button
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            position--;

                            // Wraps before the first quote to the last one: 0 - 1 becomes
                            // limit - 1.
                            if (position < 0) {
                                position = limit - 1;
                            }

                            quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                            author.setText(qDatabase.getQuotes().get(position).getAuthor());

                            progress.setText((position + 1) + "/" + limit);

                            //set the new position to the main activity
                            ((MainActivity) getActivity()).changeQuote(position, false);
                        }
                    });

                    //random button
                    random.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            // Any index from 0 to limit - 1 can come up, including the current one.
                            position = randInt(0, limit - 1);

                            quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                            author.setText(qDatabase.getQuotes().get(position).getAuthor());


                            progress.setText((position + 1) + "/" + limit);

                            //set the new position to the main activity
                            ((MainActivity) getActivity()).changeQuote(position, false);
                        }
                    });


                    // Draws the starting quote. After this, only button taps redraw.
                    quotes.setText(qDatabase.getQuotes().get(position).getQuote_full());
                    author.setText(qDatabase.getQuotes().get(position).getAuthor());
                } else {
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    successView.setVisibility(View.GONE);
                }


            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These fields are set before getQuotes, because its handlers use them.
        progressBar = view.findViewById(R.id.progressBar);
        errorView = view.findViewById(R.id.error_view);
        successView = view.findViewById(R.id.success_view);

        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);

        // Each call starts a new request, and a successful response rebinds the button listeners.
        getQuotes(view);

        Button button = view.findViewById(R.id.buttonRetry);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the loading state. The new request's handler then shows either the
                // content or the error view.
                getQuotes(getView());
                progressBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                successView.setVisibility(View.GONE);

            }
        });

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

    public void onAttach(Context context) {
        super.onAttach(context);
    }


}
