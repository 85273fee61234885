package com.quadelix.nuclearpore.util;

import com.google.gson.Gson;

public class StringHelper {

    /**
     * Gson JSON of the object, which the chat cache reads back with Gson. A String is returned as
     * it is and a Throwable as its toString().
     */
    public static String toString(Object object) {
        if (object == null || object instanceof String) {
            return (String) object;
        }
        if (object instanceof Throwable) {
            return object.toString();
        }
        return new Gson().toJson(object);
    }
}
