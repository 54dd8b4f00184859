/*
 * Applies a color choice on the new-product page. It sets the preview icon to the drawable named
 * after the chosen color plus _med, tags the icon with the color name, marks the index as selected
 * in the adapter, and redraws the grid.
 */
package com.weldatro.myhomeplay.product.create;

class ColorSelectRunnable implements Runnable {
    final ColorItemClickListener listener;
    final int index;

    ColorSelectRunnable(final ColorItemClickListener listener, final int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void run() {
        this.listener.fragment.colorIcon.setImageResource(this.listener.fragment
                .getResources().getIdentifier(
                        (String) this.listener.colors.get(this.index)
                                + "_med", "drawable",
                        this.listener.fragment.getActivity().getPackageName()));
        // The tag holds the plain color name, not a resource id; for a color named X, the drawable
        // looked up is X_med.
        this.listener.fragment.colorIcon.setTag(this.listener.colors
                .get(this.index));

        // The selection is stored in the adapter first, and only then are data-changed and
        // invalidate called, so the grid redraws with the new highlight.
        this.listener.fragment.colorAdapter.setSelectedIndex(this.index);

        this.listener.fragment.colorAdapter.notifyDataSetChanged();

        this.listener.fragment.colorsGrid.invalidateViews();

    }
}
