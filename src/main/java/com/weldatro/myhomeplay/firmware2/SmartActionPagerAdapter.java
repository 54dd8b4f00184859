/*
 * Pager adapter that gives each page a new SmartActionsFragment holding its slice of actions plus
 * the page total and page index. The adapter registers itself as each fragment's listener, so
 * results and close events pass through it to one outside ResultCallback, and they are dropped
 * when none is set. The page count comes from the constructor, not from the list size.
 */
package com.weldatro.myhomeplay.firmware2;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.utility.DeviceType;

import java.util.ArrayList;

import ixralin.btcommlib.log.Logger;

public class SmartActionPagerAdapter extends FragmentPagerAdapter implements ResultCallback {
    private ArrayList<MhpSmartAction> actions = null;
    protected ResultCallback listener = null;
    private int totalPages = 0;

    public SmartActionPagerAdapter(FragmentManager fm, int totPage, ArrayList<MhpSmartAction> list_action) {
        super(fm);
        this.actions = list_action;
        this.totalPages = totPage;
    }

    // Each page shows up to three smart actions
    @Override
    public Fragment getItem(int page) {
        Logger.debug("MhpSmartActioPagerAdapter", "getItem, page number: " + page);
        SmartActionsFragment fragment = new SmartActionsFragment();
        fragment.setListener(this);
        Bundle args = new Bundle();
        // Page p holds indexes 3p up to min(3p+3, size); with 7 actions, page 2 gets only the
        // seventh. totalPages must not exceed the pages the list fills, since a start beyond the
        // end makes subList throw.
        ArrayList<MhpSmartAction> subActions = new ArrayList(this.actions.subList(page * 3, Math.min((page + 1) * 3, this.actions.size())));
        args.putParcelableArrayList(SmartActionsFragment.devicesIdKey, subActions);
        args.putInt("TOT_PAGE", this.totalPages);
        args.putInt("CURRENT_PAGE", page);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ResultCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onResult(Object result, DeviceType type) {
        if (this.listener != null) {
            this.listener.onResult(result, type);
        }
    }

    @Override
    public void onResult(Object result, DeviceType type, Fragment fragment) {
        if (this.listener != null) {
            this.listener.onResult(result, type, fragment);
        }
    }

    @Override
    public int getCount() {
        return this.totalPages;
    }

    @Override
    public void onClose() {
        if (this.listener != null) {
            this.listener.onClose();
        }
    }
}
