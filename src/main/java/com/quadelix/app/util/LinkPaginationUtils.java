/*
 * Holds pagination links keyed by relation name and builds that map from a Link-style header
 * string. StringHeaderHttpToHashMap rewrites the header text into a JSON array of [url, relation]
 * pairs, and Gson parses it. ListHeaderHttpToHashMap then flips each pair into a relation-to-url
 * entry. The getters read the next, prev, first and last entries and return null when a relation
 * is absent.
 */
package com.quadelix.app.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class LinkPaginationUtils {

    public static final String PREV = "prev";
    public static final String LAST = "last";
    public static final String FIRST = "first";
    public static final String NEXT = "next";
    private static final String TAG = LinkPaginationUtils.class.getSimpleName();

    private HashMap<String, String> map;

    public LinkPaginationUtils(HashMap<String, String> map){

        this.map = map;
    }

    public LinkPaginationUtils(){

        this.map = new HashMap<>();
    }

    public String getNext(){

        return this.map.get(NEXT);
    }

    public String getLast(){

        return this.map.get(LAST);
    }

    public String getFirst(){

        return this.map.get(FIRST);
    }

    public String getPrev(){

        return this.map.get(PREV);
    }

    /**
     * Each inner list must hold the url at index 0 and the relation at index 1; a repeated
     * relation keeps the last url.
     */
    private static HashMap<String, String> ListHeaderHttpToHashMap(List<List<String>> list) {
        HashMap<String, String> result = new HashMap<String, String>();
        for (List<String> aList : list) {
            result.put(aList.get(1), aList.get(0));
        }
        return result;
    }

    /**
     * Example: <u1>; next, <u2>; last becomes [["u1","next"],["u2","last"]] and then the map
     * next=u1, last=u2. Every space is dropped and every comma or semicolon is rewritten,
     * including any inside a URL.
     */
    public static HashMap<String, String> StringHeaderHttpToHashMap(String link) {

        String json = link
                .replace("<", "[\"")
                .replace(">", "\"")
                .replace(",", "\"],")
                .replace(";", ",\"")
                .replace(" ", "");

        // Input that is empty once spaces are removed is left unwrapped, and the return below maps
        // it to an empty map.
        if(!json.isEmpty()){
            json = "[" + json + "\"]]";
        }

        Log.d(TAG, "LINKS " + json);

        return (json.isEmpty())? new HashMap<String, String>() : ListHeaderHttpToHashMap(new Gson().fromJson(json, new TypeToken<List<List<String>>>() {}.getType()));
    }
}
