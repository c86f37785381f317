/*
 * A read-only record that Gson fills by reflection; with no setters, any key missing from the JSON
 * leaves its field null.
 */
package com.lorretia.wizkhalifaquotes.pojos;

/**
 * One quote; the field names are the JSON keys Gson reads.
 */
public class Quotes {

    private String quote_full;
    private String quote_short;
    private String author;

    public String getQuote_full() {
        return quote_full;
    }

    public String getQuote_short() {
        return quote_short;
    }

    public String getAuthor() {
        return author;
    }
}
