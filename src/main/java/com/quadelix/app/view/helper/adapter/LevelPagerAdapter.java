/*
 * Supplies the three pages of a tabbed screen (contacts, level two and level three) to a pager and
 * builds the matching custom tab views. The title and icon arrays are indexed by the same position
 * as getItem, so their order must stay in step with the switch there. Each tab must get its custom
 * view from getTabView before selectedTab or unSelectedTab is called, because setColorTab reads
 * the icon and title from that view to tint them primary or gray.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadelix.app.R;
import com.quadelix.app.view.fragment.levels.BaseLevelsFragment;
import com.quadelix.app.view.fragment.levels.ContactListFragment;
import com.quadelix.app.view.fragment.levels.LevelThreeListFragment;
import com.quadelix.app.view.fragment.levels.LevelTwoListFragment;

public class LevelPagerAdapter extends FragmentPagerAdapter{

    /**
     * Three pages: contacts, level 2, level 3, matching the title and icon arrays.
     */
    final int PAGE_COUNT = 3;

    private ContactListFragment mContacts;
    private LevelTwoListFragment mLevelTwo;
    private LevelThreeListFragment mLevelThree;
    /**
     * Positions 0, 1 and 2 here map to contacts, level 2 and level 3.
     */
    private int[] titleResId = {R.string.label_contacts, R.string.label_level_2, R.string.label_level_3};
    private int[] imageResId = {R.drawable.ic_contacts, R.drawable.ic_level_2, R.drawable.ic_level_3};

    private final int COLOR_SELECTED = R.color.colorPrimary;
    private final int COLOR_UNSELECTED = R.color.gray_100;

    private final Context mContext;

    public LevelPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Inflated without a parent, so the tab layout supplies its params when the view is set. Every
     * tab starts tinted gray, as unselected.
     */
    public View getTabView(int position) {

        View v = LayoutInflater.
                from(mContext).
                inflate(R.layout.custom_tab, null);

        ImageView imageView = (ImageView) v.findViewById(R.id.ivIcon);

        TextView tv = (TextView) v.findViewById(R.id.tvTitle);

        tv.setText(mContext.getString(titleResId[position]).toUpperCase());

        imageView.setImageResource(imageResId[position]);

        imageView.getDrawable().setColorFilter(
                ContextCompat.getColor(mContext, R.color.gray_100),
                PorterDuff.Mode.SRC_IN);


        return v;
    }

    public void selectedTab(TabLayout tabLayout, int position){
        setColorTab(tabLayout, R.color.colorPrimary, position);
    }

    public void unSelectedTab(TabLayout tabLayout, int position){
        setColorTab(tabLayout, R.color.gray_100, position);
    }



    /**
     * Expects a tab at this position whose custom view holds ivIcon and tvTitle. The color is a
     * resource id resolved here, and the icon and the text get the same color.
     */
    private void setColorTab(TabLayout tabLayout, int color, int position){

        View v = tabLayout.getTabAt(position).getCustomView();

        ImageView imageView = (ImageView) v.findViewById(R.id.ivIcon);

        TextView textView = (TextView) v.findViewById(R.id.tvTitle);

        imageView.getDrawable().setColorFilter(
                ContextCompat.getColor(mContext, color),
                PorterDuff.Mode.SRC_IN);

        textView.setTextColor(ContextCompat.getColor(mContext, color));

    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Positions 1 and 2 give the level lists, while 0 and any other value give contacts. Each new
     * fragment is also stored in its field, which holds the latest instance created.
     * FragmentPagerAdapter calls this only when that page's fragment is not already in the
     * manager.
     */
    @Override
    public BaseLevelsFragment getItem(int position) {
        switch (position) {
            case 1: return mLevelTwo = new LevelTwoListFragment();
            case 2: return mLevelThree = new LevelThreeListFragment();
            default: return mContacts = new ContactListFragment();
        }
    }
}
