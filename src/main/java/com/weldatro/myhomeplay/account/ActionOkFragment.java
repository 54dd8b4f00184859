package com.weldatro.myhomeplay.account;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;

/**
 * Generic confirmation page: it shows a subtitle, an optional description and an OK button.
 * Callers configure it through the setters before the fragment is shown, because onCreateView
 * reads the fields only once when it builds the view. Later setter calls do not update a view that
 * already exists. With no OK listener, the button pops the whole back stack through
 * BackClickListener.
 */
public class ActionOkFragment extends Fragment {

    private static final String TAG = ActionOkFragment.class.getSimpleName();

    private TextView subtitleView = null;
    private TextView descriptionView = null;
    /**
     * Passed to setText as is; a null subtitle shows as empty text.
     */
    private String subtitle = null;
    private String description = null;
    private View.OnClickListener okClickListener = null;

    public void setOkClickListener (View.OnClickListener onClick) {
        okClickListener = onClick;
    }

    public void setSubtitle (String subtitle) { this.subtitle = subtitle; }

    public void setDescription (String description) { this.description = description; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
            Bundle savedInstance) {
        Logger.info(TAG, "onCreateView");

        View fragmentView = inflater.inflate(R.layout.page_action_ok, root,
                false);

        subtitleView = (TextView) fragmentView.findViewById(R.id.subtitle);
        subtitleView.setText(subtitle);

        // The description view is changed, and made visible, only when a description was set.
        // Otherwise it keeps its layout visibility.
        if (description != null) {
            descriptionView = (TextView) fragmentView.findViewById(R.id.description);
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }

        if (okClickListener == null) {
            // If no listener to "ok" is specified, default behavior is to pop back
            fragmentView.findViewById(R.id.btn_ok).setOnClickListener(
                    new BackClickListener(this));
        } else {
            // Use the listener that has been provided
            fragmentView.findViewById(R.id.btn_ok).setOnClickListener(this.okClickListener);
        }


        return fragmentView;
    }
}
