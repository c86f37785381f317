/*
 * Hosts the quote screens: a navigation drawer swaps the container between a quotes fragment, a
 * search fragment and a saved-quotes fragment, and also opens store pages, an about dialog and
 * settings. Fragments push the current quote list and index in through syncDatabase, changeQuote
 * and gotoQuote. The options menu then uses that shared state (qDatabase, qPosition, inFavorite,
 * quoteSaved) to share the quote, or to add it to or remove it from a favorites JSON file in
 * internal storage. onResume schedules or cancels a daily background job from the notifications
 * preference, and onStart shows a cookie notice when showCookieHint asks for it.
 */
package com.lorretia.wizkhalifaquotes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorretia.wizkhalifaquotes.pojos.QDatabase;
import com.lorretia.wizkhalifaquotes.pojos.Quotes;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {

    /**
     * Banner ad whose lifecycle is forwarded in onResume, onPause and onDestroy.
     */
    private AdView adView;
    private static final String AD_UNIT_ID_INT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Loaded once in onCreate; canshow records when it is ready to display.
     */
    private InterstitialAd interstitial;
    /**
     * Internal storage holding the favorites list at data/favorites.json, read and rewritten whole
     * on each change.
     */
    private Storage storage;
    /**
     * Index of the current quote: into qDatabase normally, or into the favorites list when
     * inFavorite is true. It is reset to 0 when search opens.
     */
    private int qPosition=0;
    /**
     * Quote list handed over by the active fragment through syncDatabase. While it is null the
     * options menu is not inflated, so share and save cannot run without a list to index.
     */
    private QDatabase qDatabase;
    /**
     * Set by changeQuote; when true, pressing save deletes the favorites entry at qPosition
     * instead of toggling by text match.
     */
    private boolean inFavorite=false;
    /**
     * Drives the star icon in onPrepareOptionsMenu and chooses between the remove and add branches
     * of save.
     */
    private boolean quoteSaved=false;
    /**
     * True once the interstitial has loaded; cleared right after it is shown, so each loaded ad is
     * shown at most once.
     */
    private boolean canshow=false;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mNavigationTitles;
    /**
     * One instance is kept so the drawer reuses it and the save handler can call quoteDeleted on
     * it after removing a favorite.
     */
    private SavedQuotesFragment savedQuotesFragment;
    /**
     * Read from the launching intent; when true, the first QuotesFragment receives qPosition as
     * its pos argument.
     */
    private boolean hasPosition=false;

    /**
     * Builds a periodic job tagged quotes_tag that needs a connected network and persists across
     * reboots, carrying its scheduling time as the timeStarted extra. setUpdateCurrent(true) makes
     * a new request replace any existing quotes_tag job, so calling this on every resume keeps a
     * single job rather than stacking copies.
     */
    public static void scheduleJob(long milliseconds) {
        PersistableBundleCompat bundleCompat = new PersistableBundleCompat();
        bundleCompat.putLong("timeStarted", System.currentTimeMillis());

        JobRequest jobRequest = new JobRequest.Builder("quotes_tag")
                .setPeriodic(milliseconds)
                .setRequirementsEnforced(true)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .setUpdateCurrent(true)
                .setRequiresDeviceIdle(false)
                .setPersisted(true)
                .setExtras(bundleCompat)
                .build();
        jobRequest.schedule();

        Log.e("Job", "scheduleJob");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start. Only the button stores termsAccepted, so closing the dialog any
        // other way leaves the notice to appear again on the next start.
        if (showCookieHint())
        {
            // Same preferences file and key that showCookieHint reads, so pressing the button
            // stops future notices.
            final SharedPreferences settings = getSharedPreferences("localPreferences", MODE_PRIVATE);
            new AlertDialog.Builder(this)
                    .setTitle("Cookies")
                    .setMessage("We use device identifiers to personalize content and ads and share such identifiers with out advertising partners.")
                    .setNeutralButton("Close message", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            settings.edit().putBoolean("termsAccepted", true).apply();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent=getIntent();
        // Both extras are optional; without them hasPosition is false and position falls back to
        // 0.
        hasPosition=intent.getBooleanExtra("hasPosition", false);
        qPosition=intent.getIntExtra("position",0);
        Log.e("from intent", hasPosition+" | "+qPosition);

        getSupportActionBar().setIcon(getResources().getDrawable(R.mipmap.ic_launcher));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Drawer rows come from the navigation_text array, and their order must match the position
        // cases 0 to 6 in DrawerItemClickListener.
        mNavigationTitles = getResources().getStringArray(R.array.navigation_text);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this,
                R.layout.drawer_list_item, mNavigationTitles));

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Ties the drawer to the action bar home button; the two strings serve as the open and
        // close descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.string.app_name, R.string.hello_world) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Registered as a listener so the toggle icon follows the drawer's slide state.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        // Assigned before the first fragment is committed, because fragment callbacks into
        // changeQuote read favorites through it.
        storage = SimpleStorage.getInternalStorage(this);
        // With a position from the intent, the fragment is told which quote to open through the
        // pos argument; otherwise it starts from its own default.
        if(hasPosition)
        {
            Bundle args = new Bundle();
            args.putInt("pos", qPosition);
            QuotesFragment qf = new QuotesFragment();
            qf.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, qf, "tag").commit();
        }
        else
        {
            QuotesFragment qf = new QuotesFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, qf, "tag").commit();
        }

        // Created here once and reused by drawer item 2.
        savedQuotesFragment=new SavedQuotesFragment();
        adView=findViewById(R.id.adview);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AD_UNIT_ID_INT);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // The interstitial is requested at startup; drawer items 1 and 2 show it only after
        // onAdLoaded sets canshow.
        interstitial.loadAd(interstitialRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                canshow=true;
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }
        });



    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can redraw its icon after rotation or other configuration
        // changes.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item exists only when the menu was inflated, which onCreateOptionsMenu does
        // only with a non-null qDatabase; the same guard here keeps findItem from being used on an
        // empty menu.
        if(qDatabase!=null) {
            if (quoteSaved)
                menu.findItem(R.id.save).setIcon(R.drawable.ic_star_filled);
            else
                menu.findItem(R.id.save).setIcon(R.drawable.ic_star_unfilled);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // invalidateOptionsMenu in syncDatabase re-runs this, so the share and save actions appear
        // once a fragment supplies a list. They disappear again when search sets qDatabase to
        // null.
        if(qDatabase!=null) {
            getMenuInflater().inflate(R.menu.main, menu);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The drawer toggle gets the home button tap first and consumes it.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if(id == R.id.share)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");

            // Shares the full text of the quote at qPosition in qDatabase, followed by a line
            // pointing to the app's store listing.
            shareIntent.putExtra(Intent.EXTRA_TEXT, qDatabase.getQuotes().get(qPosition).getQuote_full() + "\n" +"More quotes at: https://play.google.com/store/apps/details?id=com.lorretia.wizkhalifaquotes");
            startActivity(shareIntent);
        }

        // Three cases. In favorites view it deletes by index. If the quote is already saved, it
        // deletes by text match. Otherwise it appends the quote. Every case rewrites the whole
        // JSON file.
        if (id == R.id.save) {
            if(inFavorite)
            {
                String tempJson = storage.readTextFile("data","favorites.json");
                QDatabase tempQD=new Gson().fromJson(tempJson, QDatabase.class);
                // An empty favorites list is left untouched. Otherwise the entry at qPosition is
                // removed and the file rewritten, and the saved-quotes fragment is told to
                // refresh. quoteSaved stays true in this branch.
                if(tempQD.getQuotes().size()>0) {
                    tempQD.getQuotes().remove(qPosition);
                    storage.createFile("data", "favorites.json", new Gson().toJson(tempQD));
                    savedQuotesFragment.quoteDeleted();

                }
            }
            else if(quoteSaved) {

                // Without a favorites file nothing is removed and quoteSaved stays true.
                if(storage.isFileExist("data","favorites.json"))
                {
                    String tempJson = storage.readTextFile("data","favorites.json");
                    QDatabase tempQD=new Gson().fromJson(tempJson, QDatabase.class);
                    Log.e("json",new Gson().toJson(tempQD));
                    // Removes every saved entry that matches, not just the first. For example, in
                    // [A, B, C] with B matching, removal at index 1 turns i back to 0, and the
                    // loop step moves it to 1, which now holds C.
                    for(int i=0; i<tempQD.getQuotes().size(); i++)
                    {
                        // Matching is a substring test: a saved text "abc" matches a current quote
                        // "abcd". This is the same test changeQuote uses to set quoteSaved.
                        if(qDatabase.getQuotes().get(qPosition).getQuote_full().contains(tempQD.getQuotes().get(i).getQuote_full()))
                        {
                            tempQD.getQuotes().remove(i--);
                        }
                    }
                    storage.createFile("data","favorites.json", new Gson().toJson(tempQD));
                    quoteSaved=false;
                    invalidateOptionsMenu();
                }

                //delete quote
            }
            else
            {
                //save quote
                if(storage.isFileExist("data","favorites.json"))
                {
                    String tempJson = storage.readTextFile("data","favorites.json");
                    QDatabase tempQD=new Gson().fromJson(tempJson, QDatabase.class);
                    tempQD.getQuotes().add(qDatabase.getQuotes().get(qPosition));
                    Log.e("json",new Gson().toJson(tempQD));
                    storage.createFile("data","favorites.json", new Gson().toJson(tempQD));
                }
                else
                {
                    // The first save creates the file holding a one-item list.
                    QDatabase tempQD=new QDatabase();
                    List<Quotes> tempQ=new ArrayList<Quotes>();
                    tempQ.add(qDatabase.getQuotes().get(qPosition));
                    tempQD.setQuotes(tempQ);
                    storage.createFile("data","favorites.json", new Gson().toJson(tempQD));
                    Log.e("json",new Gson().toJson(tempQD));
                }
                // Flips the star to filled; the next tap on save takes the removal branch.
                quoteSaved=true;
                invalidateOptionsMenu();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each position matches a row of the navigation_text array, so adding or reordering rows means
     * updating these cases.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            switch (position) {
                case 0:
                    // A fresh QuotesFragment without a pos argument, so it opens at its default
                    // quote.
                    QuotesFragment qf=new QuotesFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, qf, "tag")
                            .commit();
                    getSupportActionBar().setTitle(R.string.app_name);
                    mDrawerLayout.closeDrawers();
                    break;
                case 1:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, new SearchFragment(), "tag1")
                            .commit();
                    getSupportActionBar().setTitle("Search");
                    mDrawerLayout.closeDrawers();
                    // Search has no current quote, so the list is dropped and the menu rebuilt
                    // without share and save until a fragment calls syncDatabase again.
                    qDatabase=null;
                    qPosition=0;
                    invalidateOptionsMenu();
                    // Shows the interstitial only if one finished loading, then clears the flag so
                    // the same ad is not shown twice.
                    if(canshow)
                    {
                        interstitial.show();
                        canshow=false;
                    }

                    break;
                case 2:
                    // Reuses the single savedQuotesFragment instance kept in the field.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, savedQuotesFragment, "tag1")
                            .commit();
                    getSupportActionBar().setTitle("Favorites");
                    mDrawerLayout.closeDrawers();
                    if(canshow)
                    {
                        interstitial.show();
                        canshow=false;
                    }

                    break;
                case 3:
                    // Tries the store app's market scheme first; if no app can handle it,
                    // ActivityNotFoundException falls back to the web page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=ExampleStudio")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
                    }
                    break;
                case 4:
                    // Uses this app's own package name to open its store listing.
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    break;
                case 5:
                    // Shows the credits string. The neutral button's empty handler is enough,
                    // because pressing a dialog button dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("About");
                    builder.setMessage(getString(R.string.credits));
                    builder.setCancelable(true);
                    builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
                case 6:
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                    break;
            }

        }
    }

    /**
     * Called when the shown quote changes. With fav true the quote comes from the favorites list,
     * so it is marked saved outright. Otherwise the favorites file is scanned with the same
     * substring test used by save. That path reads qDatabase at qPosition, so syncDatabase must
     * have supplied a list first. When no favorites file exists, quoteSaved keeps its previous
     * value and the menu is not refreshed.
     */
    public void changeQuote(int position, boolean fav)
    {
        inFavorite=fav;
        qPosition=position;
        if(fav)
        {
            quoteSaved=true;
            invalidateOptionsMenu();
        }
        else if(storage.isFileExist("data","favorites.json"))
        {
            String tempJson = storage.readTextFile("data","favorites.json");
            QDatabase tempQD=new Gson().fromJson(tempJson, QDatabase.class);
            boolean found=false;
            // The loop keeps going after a hit; the result depends only on whether any entry
            // matched.
            for(int i=0; i<tempQD.getQuotes().size(); i++)
            {
                if(qDatabase.getQuotes().get(qPosition).getQuote_full().contains(tempQD.getQuotes().get(i).getQuote_full()))
                {
                    found=true;
                }
            }
            if(found)
            {
                quoteSaved=true;
            }
            else{
                quoteSaved=false;
            }
            invalidateOptionsMenu();
        }

    }

    /**
     * Opens the quotes screen at a given index. It moves the drawer list to its first row,
     * restores the app title and replaces the container with a QuotesFragment carrying pos.
     */
    public void gotoQuote(int position)
    {
        mDrawerList.setSelection(0);
        getSupportActionBar().setTitle(R.string.app_name);
        Bundle args = new Bundle();
        args.putInt("pos", position);
        QuotesFragment qf = new QuotesFragment();
        qf.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, qf, "tag").commit();
    }

    /**
     * The fragment's entry point for sharing its list and current index. Invalidating the menu
     * makes onCreateOptionsMenu inflate share and save now that qDatabase is non-null.
     */
    public void syncDatabase(QDatabase qDatabase, int position)
    {
        this.qDatabase=qDatabase;
        qPosition=position;
        invalidateOptionsMenu();
    }


    /**
     * Returns a value between min and max inclusive. For min 1 and max 6, nextInt(6) yields 0 to
     * 5, and adding 1 gives 1 to 6. If max - min + 1 is not positive, nextInt throws
     * IllegalArgumentException.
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

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // key_notifications defaults to true, so notifications are on until the preference is
        // turned off.
        Boolean notifications=PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("key_notifications", true);
        if(notifications)
        {
            // 24*60*60*1000 = 86,400,000 ms, one day; rescheduling replaces the existing
            // quotes_tag job.
            scheduleJob(24*60*60*1000);
            Log.e("scheduling", "mainActivity");
        }
        else
        {
            // cancelAll removes every job the manager holds, not only quotes_tag.
            JobManager.instance().cancelAll();
            Log.e("canceling", "mainActivity");
        }

    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses, mirroring onResume, which resumes it after
        // super.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();

        }
        super.onDestroy();
    }


    /**
     * Decides whether the cookie notice is needed. Once termsAccepted is stored it returns false.
     * Otherwise it checks in turn the SIM country, the network country and the time zone ID, and
     * returns true on the first match. retour becomes true when a check throws or the time zone ID
     * is too short to classify, so a device that cannot be placed also gets the notice. Example:
     * SIM "fr" becomes "FR", matches the list, and returns true at once.
     */
    boolean showCookieHint() {
        boolean retour = false;
        SharedPreferences settings = getSharedPreferences("localPreferences", MODE_PRIVATE);
        boolean termsAccepted = settings.getBoolean("termsAccepted", false);
        if (!termsAccepted) {
            List<String> listCountries = new ArrayList<String>();
            listCountries.add("AT");
            listCountries.add("BE");
            listCountries.add("BG");
            listCountries.add("HR");
            listCountries.add("CY");
            listCountries.add("CZ");
            listCountries.add("DK");
            listCountries.add("EE");
            listCountries.add("FR");
            listCountries.add("GF");
            listCountries.add("PF");
            listCountries.add("TF");
            listCountries.add("DE");
            listCountries.add("GR");
            listCountries.add("HU");
            listCountries.add("IE");
            listCountries.add("IT");
            listCountries.add("LV");
            listCountries.add("LT");
            listCountries.add("LU");
            listCountries.add("MT");
            listCountries.add("NL");
            listCountries.add("PL");
            listCountries.add("PT");
            listCountries.add("RO");
            listCountries.add("SK");
            listCountries.add("SI");
            listCountries.add("ES");
            listCountries.add("SE");
            listCountries.add("ES");
            listCountries.add("GB");
            boolean test = false;
            int i;
            try {
                // Any exception here, such as from a missing telephony service, counts as unknown
                // and sets retour.
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                String countryCodeValue = tm.getSimCountryIso();
                if (countryCodeValue != null) {
                    if (countryCodeValue.length() == 2) {
                        countryCodeValue = countryCodeValue.toUpperCase();
                        for (i = 0; i < listCountries.size(); i++) {
                            if (listCountries.get(i).equalsIgnoreCase(countryCodeValue)) {
                                test = true;
                                break;
                            }
                        }
                        if (test) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                retour = true;
            }
            try {
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                // The network country is consulted only on phones whose type is not CDMA.
                if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String countryCodeValue = tm.getNetworkCountryIso();
                    if (countryCodeValue != null) {
                        if (countryCodeValue.length() == 2) {
                            countryCodeValue = countryCodeValue.toUpperCase();
                            for (i = 0; i < listCountries.size(); i++) {
                                if (listCountries.get(i).equalsIgnoreCase(countryCodeValue)) {
                                    test = true;
                                    break;
                                }
                            }
                            if (test) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                retour = true;
            }
            try {
                // Example: "Europe/Paris" lowercases to "europe/paris", 12 characters containing
                // "euro", so the method returns true. "UTC" has only 3 characters, so retour is
                // set instead.
                String tempTimeZone = TimeZone.getDefault().getID().toLowerCase();
                if (tempTimeZone.length() >= 10) {
                    if (tempTimeZone.contains("euro")) {
                        return true;
                    }
                } else {
                    retour = true;
                }
            } catch (Exception e) {
                retour = true;
            }
            try {
                String tempTimeZone = TimeZone.getDefault().getID().toLowerCase();
                if (tempTimeZone.length() >= 10) {
                    if (tempTimeZone.contains("europe")) {
                        return true;
                    }
                } else {
                    retour = true;
                }
            } catch (Exception e) {
                retour = true;
            }
        }
        else
        {
            // The user already pressed the notice's button, so it is never shown again.
            retour = false;
        }
        return retour;
    }


}
