/*
 * Shows the first WPS instruction page. The first %…%-marked part of the layout's message is
 * wrapped in a coloured font tag and rendered as HTML. The OK button opens the second page through
 * WpsMethodOneOkListener.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WpsMethodOneFragment extends Fragment {

	private TextView messageView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.page_wps_method_1, container, false);
		TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(this.getResources().getString(R.string.setup_the_gateway));

		this.messageView = (TextView) rootView.findViewById(R.id.my_text);

		// Highlight the first %...% marked part of the message
		String text = this.messageView.getText().toString();
		String regex = "%(.*?)%";
		String nominal = "<font color='#32bbfe'>%val%</font>";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		// The message must contain a %…% pair: group(1) after a failed find() throws
		// IllegalStateException.
		m.find();

		String toBeReplaced = "%" + m.group(1) + "%";
		String replacement = nominal.replace("%val%", m.group(1));
		// With the lazy pattern, "Press %WPS% now" becomes "Press <font color='#32bbfe'>WPS</font>
		// now". Every occurrence of that same marked text is replaced.
		text = text.replace(toBeReplaced, replacement);

		this.messageView.setText(Html.fromHtml(text));
		rootView.findViewById(R.id.btn_ok).setOnClickListener(new WpsMethodOneOkListener(this));
		return rootView;
	}

}
