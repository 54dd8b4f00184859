/*
 * Applies a colour choice: it stores the chosen name as the pending icon colour, marks that cell
 * selected and redraws the grid. The device is left unchanged until SaveClickListener copies
 * iconColor into it.
 */
package com.weldatro.myhomeplay.device.control;

class ColorSelectRunnable implements Runnable {

	final ColorItemClickListener  listener;
	final int                     position;

	ColorSelectRunnable(ColorItemClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	public void run() {
		// The position comes from the grid, whose adapter uses this same list, so it is in range.
		this.listener.fragment.iconColor = this.listener.colors.get(this.position);
		this.listener.fragment.colorAdapter.setSelectedIndex(this.position);
		this.listener.fragment.colorAdapter.notifyDataSetChanged();
		this.listener.fragment.colorsList.invalidateViews();
	}
}
