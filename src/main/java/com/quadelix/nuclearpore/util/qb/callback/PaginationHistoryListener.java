package com.quadelix.nuclearpore.util.qb.callback;

/**
 * What the chat list asks of its screen: older history at the last row, scroll lock while a seek
 * bar is dragged, a chat error, and the counterpart's avatar for incoming rows.
 */
public interface PaginationHistoryListener {
    void downloadMore();

    void scrollEnabled(boolean enable);

    void error();

    String getAvatarCounter();
}
