/*
 * Shows the icon at the given position of the fragment's iconNames in the preview, using its _med
 * drawable, and stores the bare name as the tag.
 */
package com.weldatro.myhomeplay.smartaction;

class IconUpdateRunnable implements Runnable {

    final IconItemClickListener parent;
    final int position;


    /**
     * @param aParent   Parent
     * @param aPosition Position
     */
    IconUpdateRunnable(IconItemClickListener aParent, int aPosition) {
        super();
        parent = aParent;
        position = aPosition;
    }

    @Override
    public void run() {
        parent.fragment.itemIcon.setImageResource(parent.fragment.getResources().getIdentifier(parent.fragment.iconNames.get(position) + "_med",
                "drawable", parent.fragment.getActivity().getPackageName()));
        // SaveClickListener reads this tag as the action's icon.
        parent.fragment.itemIcon.setTag(parent.fragment.iconNames.get(position));
    }
}
