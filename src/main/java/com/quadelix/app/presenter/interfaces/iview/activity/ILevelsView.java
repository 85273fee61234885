/*
 * Levels host contract: returns the page fragment at a position, goes to splash, and takes
 * newMessage with whether the contact list is visible.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import com.quadelix.app.view.fragment.levels.BaseLevelsFragment;

public interface ILevelsView extends IBaseView{

    BaseLevelsFragment getPage(int position);
    void goToSplash();
    void newMessage(boolean isVisible);
}
