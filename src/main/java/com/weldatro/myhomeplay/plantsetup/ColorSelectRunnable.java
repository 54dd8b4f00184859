/*
 * Applies a color choice on the UI thread: it shows the color's "_med" drawable in the preview,
 * stores the bare color name as the preview's tag, and moves the grid highlight to the new
 * position.
 */
package com.weldatro.myhomeplay.plantsetup;

class ColorSelectRunnable implements Runnable {
	final ColorClickListener listener;
	final int position;
	ColorSelectRunnable(ColorClickListener listener, int pos) {
		this.listener = listener;
		this.position = pos;
	}
	@Override
	public void run() {
		listener.owner.colorIcon.setImageResource(this.listener.owner.getResources().getIdentifier((String)listener.items.get(position)+"_med", "drawable", this.listener.owner.getActivity().getPackageName()));
        // ConfirmClickListener and PlantEditFragment.onPause read this tag, not the image, as the
        // plant's icon color.
        this.listener.owner.colorIcon.setTag(listener.items.get(position));
		
        this.listener.owner.colorAdapter.setSelectedIndex(position);
        this.listener.owner.colorAdapter.notifyDataSetChanged();
        this.listener.owner.colorGrid.invalidateViews();
	}
};
