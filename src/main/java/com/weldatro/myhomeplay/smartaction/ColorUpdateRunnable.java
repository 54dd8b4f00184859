/*
 * Applies a color choice to the owning fragment: sets the preview icon and its tag from the color
 * name at the given position, then moves the grid's highlight to that position and redraws the
 * grid.
 */
package com.weldatro.myhomeplay.smartaction;

class ColorUpdateRunnable implements Runnable {


    final ColorItemClickListener parent;
    final int position;


    /**
     * @param aParent   Parent
     * @param aPosition Position
     */
    ColorUpdateRunnable(ColorItemClickListener aParent, int aPosition) {
        super();
        parent = aParent;
        position = aPosition;
    }

    @Override
    public void run() {
        //Update preview icon
        parent.fragment.colorIcon.setImageResource(parent.fragment.getResources().getIdentifier(parent.fragment.colorNames.get(position) + "_med",
                "drawable", parent.fragment.getActivity().getPackageName()));
        // The tag holds the bare color name, which SaveClickListener later stores as the action's
        // icon color.
        parent.fragment.colorIcon.setTag(parent.fragment.colorNames.get(position));
        parent.fragment.colorAdapter.setSelectedIndex(position);
        parent.fragment.colorAdapter.notifyDataSetChanged();
        parent.fragment.colorGrid.invalidateViews();
    }
}
