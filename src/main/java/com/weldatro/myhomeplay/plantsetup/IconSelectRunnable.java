/*
 * Shows the tapped icon's "_med" drawable in the fragment's preview and stores the bare name as
 * its tag.
 */
package com.weldatro.myhomeplay.plantsetup;

class IconSelectRunnable implements Runnable {
	final IconClickListener listener;
	final int position;
	IconSelectRunnable(IconClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	@Override
	public void run() {
		listener.owner.icon.setImageResource(this.listener.owner.getResources().getIdentifier((String)listener.items.get(position)+"_med", "drawable", this.listener.owner.getActivity().getPackageName()));
		// The tag is what ConfirmClickListener and onPause save as the plant's icon.
		listener.owner.icon.setTag(listener.items.get(position));
	}
}
