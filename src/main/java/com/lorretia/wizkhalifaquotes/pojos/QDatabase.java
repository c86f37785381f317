/*
 * A plain holder that Gson fills from JSON or writes to it; the list is null until it is set or
 * read.
 */
package com.lorretia.wizkhalifaquotes.pojos;

import java.util.List;

/**
 * The quote list as the server sends it and as favorites.json stores it: {"quotes": [...]}.
 */
public class QDatabase {

    private List<Quotes> quotes;

    public List<Quotes> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<Quotes> quotes) {
        this.quotes = quotes;
    }
}
