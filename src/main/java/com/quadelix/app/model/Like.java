package com.quadelix.app.model;

import com.google.gson.Gson;

/**
 * Answer to a like or dislike. createdSparkd is set when the like made a new match.
 */
public class Like {
    private boolean sparked;
    private Sparkd createdSparkd;

    public boolean isSparked() {
        return sparked;
    }

    public Sparkd getCreatedSparkd() {
        return createdSparkd;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
