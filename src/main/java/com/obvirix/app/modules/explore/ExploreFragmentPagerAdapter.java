package com.obvirix.app.modules.explore;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.obvirix.app.models.categories.Category;
import com.obvirix.app.modules.explore.list.ExploreListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one ExploreListFragment per category, passing it the category slug.
 */
public class ExploreFragmentPagerAdapter extends FragmentPagerAdapter {

    private long baseId = 0;
    private List<Category> categories = new ArrayList<>();

    public ExploreFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The given list is stored as is, not copied.
     */
    public void setCategories(List<Category> categories) {
        int oldSize = this.categories.size();
        int newSize = categories.size();
        this.categories = categories;

        // Runs after categories is replaced, so getCount() is the new size. For example, old 3 and
        // new 5 give baseId 0 + 5 + 2 = 7, so the ids 7..11 do not collide with the old 0..2.
        notifyChangeInPosition(Math.abs(oldSize - newSize));

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return getExploreListFragment(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getCategoryFragmentTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // refresh all fragments when data set changed
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * FragmentPagerAdapter looks up existing fragments by this id, so only a new id makes getItem
     * run again.
     */
    @Override
    public long getItemId(int position) {
        // give an ID different from position when position has been changed
        return baseId + position;
    }

    /**
     * Notify that the position of a fragment has been changed.
     * Create a new ID for each position to force recreation of the fragment
     * @param n number of items which have been changed
     */
    public void notifyChangeInPosition(int n) {
        // shift the ID returned by getItemId outside the range of all previous fragments
        baseId += getCount() + n;
    }

    public Fragment getExploreListFragment(int position) {
        ExploreListFragment fragment = new ExploreListFragment();

        // add data to the list fragment via arguments bundle
        Bundle arguments = new Bundle();
        // position must be within categories, or get throws.
        arguments.putString("venueType", categories.get(position).getSlug());
        fragment.setArguments(arguments);
        return fragment;
    }

    private String getCategoryFragmentTitle(int position) {
        return categories.get(position).getName();
    }
}
