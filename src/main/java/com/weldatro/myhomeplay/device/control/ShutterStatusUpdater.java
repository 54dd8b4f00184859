/*
 * Runnable that redraws a shutter fragment's five position buttons from a status event. Each
 * button is first reset to its *_u drawable and plain label style, then the button matching the
 * reported level gets its *_p drawable and a bold label.
 */
package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;

import ixralin.btcommlib.log.Logger;

class ShutterStatusUpdater implements Runnable{
	
	final private ShutterFragment fragment;
	final private EventStatusDimension status;
	
	ShutterStatusUpdater(ShutterFragment fragment,EventStatusDimension status){
		this.fragment=fragment;
		this.status=status;
	}
	
	@Override
	public void run() {
		// Skipped when the fragment is not attached, since its buttons may not be usable then.
		if (fragment.isAdded()) {
			fragment.styleButton(fragment.position0Text,
					R.drawable.shutter_0_u, R.style.label_shutter);
			fragment.styleButton(fragment.position25Text,
					R.drawable.shutter_25_u, R.style.label_shutter);
			fragment.styleButton(fragment.position50Text,
					R.drawable.shutter_50_u, R.style.label_shutter);
			fragment.styleButton(fragment.position75Text,
					R.drawable.shutter_75_u, R.style.label_shutter);
			fragment.styleButton(fragment.position100Text,
					R.drawable.shutter_100_u, R.style.label_shutter);
			Integer level;
			try {
				// The level is the second dimension value; a short array or non-numeric text
				// throws, is caught below and leaves every button in its reset style.
				level = Integer.valueOf(status.getDimValues()[1]);
				// Bands: under 15 picks 0, 15–34 picks 25, 35–64 picks 50, 65–84 picks 75, 85–100
				// picks 100; for example 40 highlights the 50 button, and 101 or more highlights
				// none.
				if (level < 15){
					fragment.styleButton(fragment.position0Text,
							R.drawable.shutter_0_p,
							R.style.label_shutter_bold);
				} else if (level < 35){
					fragment.styleButton(fragment.position25Text,
							R.drawable.shutter_25_p,
							R.style.label_shutter_bold);
				} else if (level < 65){
					fragment.styleButton(fragment.position50Text,
							R.drawable.shutter_50_p,
							R.style.label_shutter_bold);
				} else if (level < 85){
					fragment.styleButton(fragment.position75Text,
							R.drawable.shutter_75_p,
							R.style.label_shutter_bold);
				} else if (level < 101){
					fragment.styleButton(fragment.position100Text,
							R.drawable.shutter_100_p,
							R.style.label_shutter_bold);
				}
			} catch (Exception e) {
				Logger.error("MhpShutterFragment",
						"could not get shutter position");
			}
		}
	}
	
}
