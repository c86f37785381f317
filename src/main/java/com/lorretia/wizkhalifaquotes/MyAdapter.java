/*
 * Adapts a QDatabase's quote list to a list view, building search_item rows that show each quote's
 * author and full text. The count and the rows both come from filterDB, not from the
 * ArrayAdapter's own item list, which the constructor leaves empty.
 */
package com.lorretia.wizkhalifaquotes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorretia.wizkhalifaquotes.pojos.QDatabase;
import com.lorretia.wizkhalifaquotes.pojos.Quotes;

public class MyAdapter extends ArrayAdapter<String> {

    private Context context;
    private QDatabase filterDB;

    public MyAdapter(Context context, QDatabase filterDB)
    {
        super(context, R.layout.search_item);
        this.context=context;
        this.filterDB=filterDB;
    }

    @Override
    public int getCount() {
        // Returns the size of filterDB's list and ignores the superclass count of its empty
        // backing list.
        super.getCount();
        return filterDB.getQuotes().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and ignores convertView.
        View rowView = inflater.inflate(R.layout.search_item, parent, false);
        Log.e("in get view", "getView");
        TextView tv_author = rowView.findViewById(R.id.tv_author);
        TextView tv_quote = rowView.findViewById(R.id.tv_quote);
        Quotes quote=filterDB.getQuotes().get(position);
        tv_author.setText(quote.getAuthor());
        tv_quote.setText(quote.getQuote_full());
        return rowView;
    }
}
