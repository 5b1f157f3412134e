/*
 * Keeps objects alive across recreation in a headless fragment found by tag. firstTimeIn must be
 * called first: it finds or adds the fragment and records whether it already existed. put, get and
 * hasKey then use that fragment's map.
 */
package com.obvirix.app.base;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Keeps presenters and models alive across configuration changes in a retained fragment
 */
public class MvpStateMaintainer {
    private final String mStateMaintainerTag;
    /**
     * Held weakly, so keeping this helper does not keep an old fragment manager alive.
     */
    private final WeakReference<FragmentManager> mFragmentManager;
    private StateMaintainerFragment mStateMaintainerFragment;
    private boolean isRecreating;

    public MvpStateMaintainer(FragmentManager fragmentManager, String stateMaintainerTag) {
        mFragmentManager = new WeakReference<>(fragmentManager);
        mStateMaintainerTag = stateMaintainerTag;
    }

    public boolean firstTimeIn() {
        try {
            mStateMaintainerFragment = (StateMaintainerFragment) mFragmentManager.get().findFragmentByTag(mStateMaintainerTag);
            // No fragment with this tag means nothing has been stored yet, so a new, empty one is
            // added.
            if (mStateMaintainerFragment == null) {
                mStateMaintainerFragment = new StateMaintainerFragment();
                mFragmentManager.get().beginTransaction().add(mStateMaintainerFragment, mStateMaintainerTag).commit();
                isRecreating = false;
                return true;
            } else {
                isRecreating = true;
                return false;
            }
        } catch (NullPointerException e) {
            return false;
        }

    }

    public boolean wasRecreated() {
        return isRecreating;
    }

    public void put(String key, Object data) {
        mStateMaintainerFragment.put(key, data);
    }

    public void put(Object data) {
        // Keyed by the runtime class name, so a second object of the same class replaces the
        // first.
        put(data.getClass().getName(), data);
    }

    public <DataType> DataType get(String key) {
        return mStateMaintainerFragment.get(key);
    }

    public boolean hasKey(String key) {
        // Also false when a key was stored with a null value.
        return mStateMaintainerFragment.get(key) != null;
    }

    public static class StateMaintainerFragment extends Fragment {
        private HashMap<String, Object> mData;

        public StateMaintainerFragment() {
            mData = new HashMap<>();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps this same fragment, and so the same map, through
            // activity recreation.
            setRetainInstance(true);
        }

        @Override
        public void onDestroy() {
            Log.d("MVP", "State maintainer fragment destroyed");
            super.onDestroy();
        }

        public void put(String key, Object data) {
            mData.put(key, data);
        }

        public void put(Object data) {
            put(data.getClass().getName(), data);
        }

        @SuppressWarnings("unchecked")
        public <DataType> DataType get(String key) {
            // A mismatched type shows up as a ClassCastException where the caller assigns the
            // result, not here.
            return (DataType) mData.get(key);
        }
    }
}
