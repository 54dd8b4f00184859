/*
 * Feeds an expandable list in which every group is one entry of a flat list. The entries are
 * MenuEntry headers, MhpDevice rows and MhpSmartAction rows, kept in the order of the addDevices
 * and addSmartActions calls, and each call puts its header first. Each group reports exactly one
 * child, whose view hosts a single ItemOperationFragment; the chosen item reaches that fragment
 * through the activity intent's deviceLabel extra. The adapter is that fragment's
 * InvitationListener, so onCancel and getErrorLogView clear childInflated and pass the call on to
 * the outer callback. Collapsing a group unhooks and removes the fragment.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.listeners.ModelCallback;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * MhpGenericExpandibleAdapter : adapter listing products and smart actions under category groups; an expanded group
 * hosts an item operation fragment.
 */
public class ProductListAdapter extends BaseExpandableListAdapter implements InvitationListener {

	/**
	 * Provides the layout inflater, strings, drawables, the intent that carries the selected item
	 * and the fragment manager.
	 */
	private Activity activity;
	protected ModelCallback productListener = null;
	/**
	 * Outer listener that receives the onCancel and getErrorLogView calls forwarded from the
	 * fragment; when it is null, the forwarding is skipped.
	 */
	protected InvitationListener callback = null;
	/**
	 * Fragment hosted by the expanded child; a new one is created on each fresh inflation and is
	 * removed on collapse.
	 */
	private ItemOperationFragment itemOperationFragment;
	/**
	 * Mixed list of MenuEntry headers, MhpDevice items and MhpSmartAction items; a group position
	 * is an index into it.
	 */
	private List<Object> items;
	private int selectedPosition = -1;
	/**
	 * True while an expanded child already hosts a fragment, so getChildView returns the recycled
	 * view instead of creating another fragment.
	 */
	private boolean childInflated = false;

	public ProductListAdapter(Activity activity) {
		this.activity = activity;
		this.items = new ArrayList<Object>();
	}

	/**
	 * Clearing childInflated makes the next getChildView build a new fragment; the call then goes
	 * to the outer listener, if one is set.
	 */
	@Override
	public void getErrorLogView() {

		childInflated = false;

		if (callback != null) {
			callback.getErrorLogView();
		}
	}

	/**
	 * Sets the invitation listener to manage view
	 * 
	 *@param aCallback - invitation listener
	 */
	public void setListener(InvitationListener aCallback) {
		// Only one listener is held, so a new call replaces the previous one.
		this.callback = aCallback;
	}

	/**
	 * Sets the data model listener
	 * 	 
	 * @param aProductListener - data model listener
	 */
	public void setProductListener(ModelCallback aProductListener) {
		this.productListener = aProductListener;
	}

	/**
	 * Add new device to list.
	 * 
	 *@param aItems - objects to add to list
	 */
	public void addDevices(ArrayList<MhpDevice> aItems) {
		// The header is added ahead of the devices, so they form one section. Example: on an empty
		// list with two devices, the header sits at 0 and the devices at 1 and 2.
		this.items.add(new MenuEntry(this, activity.getString(R.string.products), MhpDevice.class));
		this.items.addAll(aItems);
	}

	/**
	 * Add smart action list to list.
	 * 
	 *@param aItems - objects to add to list
	 */
	public void addSmartActions(List<MhpSmartAction> aItems) {
		// Appends after the existing entries; following two devices, this header lands at index 3
		// and the actions start at 4.
		this.items.add(new MenuEntry(this, activity.getString(R.string.smart_actions), MhpSmartAction.class));
		this.items.addAll(aItems);
	}

	/**
	 * Removes  listener to manage view
	 * 	 
	 * @param aCallback - view listener
	 */
	public void removeListener(InvitationListener aCallback) {
		// The argument is not compared, so any call clears the current listener.
		this.callback = null;
	}

	/**
	 * Removes  listener to manage data model
	 * 	 
	 * @param aProductListener - data model listener
	 */
	public void removeProductListener(ModelCallback aProductListener) {
		this.productListener = null;
	}

	/**
	 * Same as getErrorLogView: the next expansion builds a fresh fragment, then the call is
	 * forwarded.
	 */
	@Override
	public void onCancel() {
		childInflated = false;

		if (this.callback != null) {
			this.callback.onCancel();
		}
	}

	public void getLeftButton() {
		// Removes every header and row; notifyDataSetChanged is not called here.
		this.items.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Because each group has a single child, the child is the group's own entry whatever
		// childPosition is.
		return this.items.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// Inflation happens when no child is marked inflated or there is no view to recycle.
		// Otherwise the recycled view is returned untouched, still showing its fragment.
		if (!childInflated || convertView == null) {
			childInflated = true;

			Logger.log("MhpGenericExpandibleAdapter", "getChildView GroupPosition: " + groupPosition);

			convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_container, null);

			this.itemOperationFragment = new ItemOperationFragment();

			// The class checks are exact, so a MenuEntry group writes no extra and the deviceLabel
			// extra already in the intent stays in place.
			if (this.items.get(groupPosition).getClass() == MhpSmartAction.class) {
				activity.getIntent().putExtra(MhpUtilities.deviceLabel, (MhpSmartAction) this.items.get(groupPosition));
			} else if (this.items.get(groupPosition).getClass() == MhpDevice.class) {
				activity.getIntent().putExtra(MhpUtilities.deviceLabel, (MhpDevice) this.items.get(groupPosition));
			}

			// commit() only schedules the transaction, so the fragment is attached after this
			// method returns.
			activity.getFragmentManager().beginTransaction().replace(R.id.container, this.itemOperationFragment)
			.commit();

			// With this registration, the fragment's onCancel and getErrorLogView calls come back
			// to this adapter.
			this.itemOperationFragment.setCallback(this);

		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Every group, header rows included, reports one child.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return this.items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return (this.items != null) ? this.items.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		Logger.log("MhpGenericExpandibleAdapter", "getGroupView GroupPosition: " + groupPosition);
		// Stays null if the entry is none of the three exact classes.
		View v = null;

		// The smart action and device branches build the same product_found row and differ only in
		// the cast.
		if (this.items.get(groupPosition).getClass() == MhpSmartAction.class) {
			MhpSmartAction item = (MhpSmartAction) this.items.get(groupPosition);

			v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.product_found, parent, false);

			RelativeLayout l = (RelativeLayout) v.findViewById(R.id.product_found_container);

			// the last row is hidden
			if (groupPosition == this.items.size() - 1) {
				v.setVisibility(View.GONE);
			}
			// Rows alternate odd, even, odd from the first row after the section's header.
			int first = groupPosition;
			while (first > 0 && this.items.get(first - 1).getClass() != MenuEntry.class) first--;
			// Example: for [header, d1, d2, header, s1], first walks back to 1 for d2 (offset 1,
			// even background) and to 4 for s1 (offset 0, odd background).
			if ((groupPosition - first) % 2 > 0) {
				l.setBackgroundResource(R.drawable.list_unselected_even);
			} else {
				l.setBackgroundResource(R.drawable.list_unselected_odd);
			}

			// setting the label
			((TextView) v.findViewById(R.id.p_found_name)).setText(item.get_name());

			// coloring the background

			ImageView backgroundView = (ImageView) v.findViewById(R.id.item_bck);
			// The drawable name is the color name plus "_small". getIdentifier returns 0 when no
			// such drawable exists, and then the first name in MhpUtilities.colorNames is used.
			int backgroundResId = activity.getResources().getIdentifier(item.get_iconColor() + "_small", "drawable",
					activity.getPackageName());
			if (backgroundResId > 0) {
				backgroundView.setImageDrawable(activity.getResources().getDrawable(backgroundResId));
			} else {
				int defaultBackgroundResId;
				defaultBackgroundResId = activity.getResources().getIdentifier(MhpUtilities.colorNames.get(0) + "_small", "drawable",
						activity.getPackageName());
				backgroundView.setImageDrawable(activity.getResources().getDrawable(defaultBackgroundResId));
			}

			// Setting device image icon
			ImageView iconView = (ImageView) v.findViewById(R.id.item_icon);
			// An icon without a matching "_small" drawable falls back to light_small.
			int iconResId = activity.getResources().getIdentifier(item.get_icon() + "_small", "drawable",
					activity.getPackageName());
			if (iconResId > 0) {
				iconView.setImageDrawable(activity.getResources().getDrawable(iconResId));
			} else {
				iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.light_small));
			}
		} else if (this.items.get(groupPosition).getClass() == MhpDevice.class) {
			// The steps mirror the smart action branch above.
			MhpDevice item = (MhpDevice) this.items.get(groupPosition);
			v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.product_found, parent, false);

			RelativeLayout l = (RelativeLayout) v.findViewById(R.id.product_found_container);

			// the last row is hidden
			if (groupPosition == this.items.size() - 1) {
				v.setVisibility(View.GONE);
			}
			// Rows alternate odd, even, odd from the first row after the section's header.
			int first = groupPosition;
			while (first > 0 && this.items.get(first - 1).getClass() != MenuEntry.class) first--;
			if ((groupPosition - first) % 2 > 0) {
				l.setBackgroundResource(R.drawable.list_unselected_even);
			} else {
				l.setBackgroundResource(R.drawable.list_unselected_odd);
			}

			// setting the label
			((TextView) v.findViewById(R.id.p_found_name)).setText(item.get_name());

			// coloring the background

			ImageView backgroundView = (ImageView) v.findViewById(R.id.item_bck);
			int backgroundResId = activity.getResources().getIdentifier(item.get_iconColor() + "_small", "drawable",
					activity.getPackageName());
			if (backgroundResId > 0) {
				backgroundView.setImageDrawable(activity.getResources().getDrawable(backgroundResId));
			} else {
				int defaultBackgroundResId;
				defaultBackgroundResId = activity.getResources().getIdentifier(MhpUtilities.colorNames.get(0) + "_small", "drawable",
						activity.getPackageName());
				backgroundView.setImageDrawable(activity.getResources().getDrawable(defaultBackgroundResId));
			}

			// Setting device image icon
			ImageView iconView = (ImageView) v.findViewById(R.id.item_icon);
			int iconResId = activity.getResources().getIdentifier(item.get_icon() + "_small", "drawable",
					activity.getPackageName());
			if (iconResId > 0) {
				iconView.setImageDrawable(activity.getResources().getDrawable(iconResId));
			} else {
				iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.light_small));
			}
		} else if (this.items.get(groupPosition).getClass() == MenuEntry.class) {
			// A header row's image opens NewItemClickListener with this adapter and the entry.
			MenuEntry item = (MenuEntry) this.items.get(groupPosition);
			v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_category_group, parent, false);

			// A header in the last position is hidden too, just like item rows.
			if (groupPosition == this.items.size() - 1) {
				v.setVisibility(View.GONE);
			}

			// setting the label
			((TextView) v.findViewById(R.id.actions_label)).setText(item.getTitle());
			((ImageView) v.findViewById(R.id.actions_image)).setOnClickListener(new NewItemClickListener(this, item));
		}

		// A group row is inflated anew on every call; convertView is not reused here.
		return v;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

		super.onGroupCollapsed(groupPosition);

		// Resetting the flag first makes the next expansion create a fresh fragment.
		childInflated = false;

		// The adapter is unhooked through removeCallback, and then the fragment is removed from
		// the activity's fragment manager.
		if (this.itemOperationFragment != null) {
			itemOperationFragment.removeCallback(this);
			this.activity.getFragmentManager().beginTransaction().remove(this.itemOperationFragment).commit();
		}
	}

}
