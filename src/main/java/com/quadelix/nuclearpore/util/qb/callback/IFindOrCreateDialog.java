/*
 * Callback that reports a dialog id as newly created or found, or reports an error.
 */
package com.quadelix.nuclearpore.util.qb.callback;

public interface IFindOrCreateDialog {
    void created(String dialogId);

    void found(String dialogId);

    void onError();
}
