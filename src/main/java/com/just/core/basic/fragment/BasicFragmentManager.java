/*
 * Keeps one BasicFragment per class, keyed by class name, in a single container view, and switches
 * between them by show and hide instead of replace. show builds or reuses the fragment and, in one
 * committed transaction, adds it if needed, shows it and hides the current one.
 * onSaveInstanceState writes every cached fragment and the tag list into the bundle, and onInit
 * reads them back. onInit must therefore run with the saved state before any show after the
 * activity is recreated. onDestroy clears the map and sets it to null, after which the other
 * methods cannot be used.
 */
package com.just.core.basic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.just.core.basic.util.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment management
 */
public class BasicFragmentManager {

    /**
     * Bundle key for the tag list; each tag, a class name, is also the key passed to putFragment.
     */
    static final String FRAGMENTS_TAGS = "com:just:basicfragmentmanager:tags";

    //all fragments, keyed by class name
    private Map<String, BasicFragment> fragments = new HashMap<>();

    //current displayed fragment
    private BasicFragment currFragment;

    private Context context;
    private int containerViewId;
    private FragmentManager fragmentManager;

    public BasicFragmentManager(Context context,
                                int containerViewId,
                                FragmentManager fragmentManager) {
        this.context = context;
        this.containerViewId = containerViewId;
        this.fragmentManager = fragmentManager;
    }

    public BasicFragment show(Class<? extends BasicFragment> clazz) {
        return show(clazz, null,false);
    }

    public BasicFragment show(Class<? extends BasicFragment> clazz,Bundle args) {
        return show(clazz,args,false);
    }

    public BasicFragment show(Class<? extends BasicFragment> clazz,Bundle args,boolean isReParseArgs) {

        // The tag is the fully qualified class name, so there is at most one instance per class
        // and showing a class again reuses its instance.
        final String tag = clazz.getName();
        BasicFragment fragment = fragments.get(tag);

        // A newly created fragment gets args as its arguments; an already cached fragment gets
        // them through onArgsChanged.
        if (fragment == null) {
            // Fragment.instantiate creates the class by reflection, so it needs a public
            // no-argument constructor.
            fragment = (BasicFragment) Fragment.instantiate(this.context, tag, args);
        }else{
            //args has changed
            if(args!=null){
                fragment.onArgsChanged(args);
            }
        }

        // Showing the current fragment again opens no transaction. For example, show(A) then
        // show(A, b) calls onArgsChanged(b) on the cached A and returns A unchanged.
        if (fragment != currFragment) {

            fragments.put(tag, fragment);

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Only the first show adds the fragment; later shows just change its visibility.
            if (!fragment.isAdded()) {
                transaction.add(containerViewId, fragment);
            }

            if (fragment.isHidden()) {
                transaction.show(fragment);
                // show and hide change only visibility, not the lifecycle state, so onStart here
                // and onPause below are called directly to tell the fragments.
                fragment.onStart();
            }

            // Skipped when there is no current fragment or it is already hidden.
            if (currFragment != null && !currFragment.isHidden()) {
                currFragment.onPause();
                transaction.hide(currFragment);
            }

            // commit is asynchronous and throws IllegalStateException after the host has saved its
            // state; currFragment is updated right away, before the transaction runs.
            transaction.commit();//must commit

            currFragment = fragment;

        }

        return currFragment;
    }

    public <T> T getFragment(Class<T> clazz) {
        String key = clazz.getName();
        // Unchecked cast: this returns null when no fragment of that class is cached.
        return (T) fragments.get(key);
    }

    public void onDestroy() {
        fragments.clear();
        fragments = null;
    }

    /**
     * 保存Fragment栈
     *
     * @param bundle
     */
    public void onSaveInstanceState(Bundle bundle) {
        // HashMap order makes the tag order arbitrary.
        ArrayList<String> tags = new ArrayList<>(fragments.size());
        for (String key : fragments.keySet()) {
            tags.add(key);
            // putFragment saves a reference that the FragmentManager can resolve after recreation,
            // so each fragment must still be attached to that manager.
            fragmentManager.putFragment(bundle, key, fragments.get(key));
        }
        bundle.putStringArrayList(FRAGMENTS_TAGS, tags);
    }

    /**
     * 恢复Fragment栈
     *
     * @param savedInstanceState
     */
    public void onInit(Bundle savedInstanceState) {
        // With no saved state there is no tag list and the map stays empty. The restored fragment
        // that is not hidden is the current one, so the next show hides it.
        ArrayList<String> fragmentTags = AndroidUtil.getStringArrayList(savedInstanceState, null, FRAGMENTS_TAGS);
        if (fragmentTags != null) {
            for (String fTag : fragmentTags) {
                // The reference resolves to the instance that the FragmentManager restored itself;
                // it is not a new instance.
                BasicFragment fragment = (BasicFragment) fragmentManager.getFragment(savedInstanceState, fTag);
                fragments.put(fTag, fragment);
                // If more than one restored fragment is visible, the last one iterated becomes
                // current.
                if (!fragment.isHidden()) {
                    currFragment = fragment;
                }
            }
        }
    }

}
