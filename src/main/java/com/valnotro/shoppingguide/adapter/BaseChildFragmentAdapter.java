/*
 * Feeds a ViewPager from a title list and a fragment list that setData replaces together. setData
 * gives each position an id, so getItemId stays the same for a fragment that survives a
 * replacement. getItemPosition reports fragments no longer in the list as POSITION_NONE, so the
 * pager drops them.
 */
package com.valnotro.shoppingguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 子页面ViewPager适配器：标题与页面。每次 setData 之后显示新的页面：沿用的页面保留其 id，新页面取新 id
 */
public class BaseChildFragmentAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();
    private List<? extends Fragment> fragments = new ArrayList<>();
    private List<Long> ids = new ArrayList<>();
    private long nextId;

    public BaseChildFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    /**
     * Ids are matched by indexOf, that is by equals, against the previous list. Old [A,B] with ids
     * [0,1] and nextId 2, then new [B,C], gives ids [1,2] and nextId 3. The titles list needs at
     * least as many entries as fragments, or getPageTitle fails.
     */
    public void setData(List<String> titles, List<? extends Fragment> fragments) {
        List<Long> newIds = new ArrayList<>();
        for (Fragment fragment : fragments) {
            int old = this.fragments.indexOf(fragment);
            newIds.add(old >= 0 ? ids.get(old) : nextId++);
        }
        ids = newIds;
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
