/*
 * Shows the first gateway setup page, sets the action bar title and colours the marked word in the
 * instruction text. It wires OK to GatewayIntroNextListener, which opens the instructions page.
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

/**
 * Introduction to the gateway setup process
 * 
 */
public class GatewayIntroFragment extends Fragment {

    /**
     * Instructions text in intro
     */
    private TextView messageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_accesspoint_method_1,
                container, false);

        // Set action bar title
        TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        title.setText(this.getResources().getString(R.string.setup_the_gateway));

        // Highlight the text between % markers in the instructions text
        messageView = (TextView) rootView.findViewById(R.id.my_text);
        String val = messageView.getText().toString();
        Pattern pat = Pattern.compile("%(.*?)%");
        Matcher match = pat.matcher(val);
        // The layout text must hold at least one %...% pair, because group(1) is read without
        // checking what find() returned. The non-greedy pattern takes only the first pair, but
        // every occurrence of that exact marked text is replaced. For example, "Press %Pair% now"
        // becomes "Press <font ...>Pair</font> now", which Html.fromHtml then renders in colour.
        match.find();
        val = val.replace("%" + match.group(1) + "%", "<font color='#32bbfe'>%val%</font>".replace("%val%", match.group(1)));
        messageView.setText(Html.fromHtml(val));

        View connect = rootView.findViewById(R.id.btn_ok);
        connect.setOnClickListener(new GatewayIntroNextListener(this));

        return rootView;
    }
}
