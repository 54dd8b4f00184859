package com.weldatro.myhomeplay.smartaction;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * This class is an implementation of the interface OnScrollListener.
 * This interface is used to set action to do on scroll changed.
 */
class ScrollListener implements OnScrollListener {
    /**
     * Fragment whose keyboard is hidden whenever the list's scroll state changes.
     */
    final SmartActionCreateFragment fragment;

    ScrollListener(SmartActionCreateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callback method to be invoked while the list view or grid view is being scrolled. If the
     * view is being scrolled, this method will be called before the next frame of the scroll is
     * rendered. In particular, it will be called before any calls to
     * Adapter.getView(int, View, ViewGroup).
     *
     * @param view        The view whose scroll state is being reported
     * @param scrollState The current scroll state. One of SCROLL_STATE_TOUCH_SCROLL or
     *                    SCROLL_STATE_IDLE.
     */
    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs on every state change, including the return to idle, so the keyboard is hidden and
        // focus cleared as soon as scrolling starts.
        fragment.hideSoftKeyboard();
    }

    /**
     * Callback method to be invoked when the list or grid has been scrolled. This will be
     * called after the scroll has completed
     * <p/>
     * This callback will also be called if visible item range changes after a layout
     * calculation. In that case, scrollState will be SCROLL_STATE_IDLE.
     * <p/>
     * Implementations may want to use these calls to implement lazy loading of view data or to
     * adjust any UI that is sensitive to the scroll position (i.e. a index overlay).
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell (ignore if visibleItemCount
     *                         == 0)
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount   the number of items in the list adaptor
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
