package com.quadelix.nuclearpore.util;

import com.google.gson.Gson;

public class StringHelper {

    /**
     * Gson JSON of the object, which the chat cache reads back with Gson.
     */
    public static String toString(Object object) {
        return new Gson().toJson(object);
    }
}
