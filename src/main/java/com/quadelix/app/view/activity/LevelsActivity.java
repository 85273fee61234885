/*
 * Builds a tabbed ViewPager of BaseLevelsFragment pages and keeps every page instantiated. Each
 * page fragment is recorded as the pager attaches it, so LevelsPresenter can reach it through
 * getPage. Lifecycle events from onStart to onStop are forwarded to the presenter. A new message
 * that arrives while isVisible is false puts a dot on the contacts tab, and selecting that tab
 * removes it. Returning from a chat redraws the contacts list.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadelix.app.R;
import com.quadelix.app.presenter.activity.LevelsPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.ILevelsView;
import com.quadelix.app.view.fragment.levels.BaseLevelsFragment;
import com.quadelix.app.view.fragment.levels.ContactListFragment;
import com.quadelix.app.view.helper.adapter.LevelPagerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Tabs for contacts (chats), level 2 and level 3. All three pages stay alive so that pushed
 * sparks reach their lists.
 */
public class LevelsActivity extends BaseActivity implements ILevelsView {

    /**
     * Position of the contacts tab, used for the unread dot and for routing chat results.
     */
    private static final int PAGE_CONTACTS = 0;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LevelPagerAdapter mAdapter;
    /** Live page fragments, new or restored by the fragment manager. */
    private final SparseArray<BaseLevelsFragment> mPages = new SparseArray<>();
    private LevelsPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.screen_title_levels);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Every page the pager attaches passes through here, so mPages is refilled on recreation
        // with no extra bookkeeping. The cast requires every page to be a BaseLevelsFragment.
        mAdapter = new LevelPagerAdapter(getSupportFragmentManager(), this) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object page = super.instantiateItem(container, position);
                mPages.put(position, (BaseLevelsFragment) page);
                return page;
            }
        };
        // A limit of count minus one keeps every page alive. For example, with three pages the
        // limit is 2, so from any tab both other pages stay instantiated and can receive pushed
        // sparks.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager creates the tabs from the adapter, so the custom views can only be
        // attached after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            // Each tab gets the adapter's custom view, which holds the tvTitle that markContacts
            // edits later.
            mTabLayout.getTabAt(i).setCustomView(mAdapter.getTabView(i));
        }
        // The listener is added afterwards and does not fire for the tab already selected, so that
        // tab gets its selected styling here by hand.
        mAdapter.selectedTab(mTabLayout, mViewPager.getCurrentItem());
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mAdapter.selectedTab(mTabLayout, tab.getPosition());
                // Opening the contacts tab counts as seeing the new messages, so the dot is
                // cleared.
                if (tab.getPosition() == PAGE_CONTACTS) {
                    markContacts(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mAdapter.unSelectedTab(mTabLayout, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Created after the tabs and the adapter exist, so view calls such as newMessage or
        // getPage find them built.
        mPresenter = new LevelsPresenter(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and resume reach the presenter after super; pause and stop reach it before super,
        // so the presenter's teardown runs first.
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // The presenter pauses before the activity does, mirroring onResume.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The presenter stops before the activity does, mirroring onStart.
        mPresenter.onStop();
        super.onStop();
    }

    /**
     * Back from a chat ("dialogId" in the result): its unread count was cleared, so the contacts
     * list is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contacts page may not be attached yet, and then nothing is redrawn. The cast
        // requires the page at position 0 to be a ContactListFragment.
        if (requestCode == ContactListFragment.REQUEST_CHAT && getPage(PAGE_CONTACTS) != null) {
            ((ContactListFragment) getPage(PAGE_CONTACTS)).updateDialogsAdapter();
        }
    }

    @Override
    public BaseLevelsFragment getPage(int position) {
        // Returns null for any position whose fragment the pager has not attached yet.
        return mPages.get(position);
    }

    @Override
    public void goToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing means back from the splash screen does not return here.
        finish();
    }

    @Override
    public void newMessage(boolean isVisible) {
        // When isVisible is true the tab title is left as it is.
        if (!isVisible) {
            markContacts(true);
        }
    }

    /** Puts a dot after the contacts tab title while it holds unseen messages. */
    private void markContacts(boolean mark) {
        // getCustomView is not null here because onCreate gave every tab a custom view.
        TextView title = (TextView) mTabLayout.getTabAt(PAGE_CONTACTS).getCustomView().findViewById(R.id.tvTitle);
        String text = getString(R.string.label_contacts).toUpperCase();
        // The title is rebuilt from the resource each time, so repeated marks never stack dots.
        // For example, "Contacts" becomes "CONTACTS •" and returns to "CONTACTS" when unmarked.
        title.setText(mark ? text + " \u2022" : text);
    }

    @Override
    public String getScreenName() {
        // Fixed label that identifies this screen.
        return "Chats";
    }
}
