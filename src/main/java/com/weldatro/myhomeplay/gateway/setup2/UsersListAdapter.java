/*
 * Lists usernames, each in its own list_item_users row; the entry equal to "me" gets an erase icon
 * at the end of its label.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

import java.util.List;

public class UsersListAdapter extends ArrayAdapter<String> {
	
    // Constructor
	public UsersListAdapter(Context context, int textViewResourceId,
            List<String> usersList) {
        super(context, textViewResourceId, usersList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates the row from list_item_users; the layout id given to the constructor
        // is only passed on to ArrayAdapter.
        View row = inflater.inflate(R.layout.list_item_users, parent, false);

        TextView userName = (TextView)row.findViewById(R.id.user_label);
        userName.setText(this.getItem(position));
        // The match is exact and case-sensitive, so an entry such as "Me" gets no icon.
        if (this.getItem(position).equals("me"))
        	userName.setCompoundDrawablesWithIntrinsicBounds(0 , 0, R.drawable.erase_field_icon, 0);
        return row;
    }
	
}
