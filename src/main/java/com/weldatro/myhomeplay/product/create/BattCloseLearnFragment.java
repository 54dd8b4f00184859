/*
 * Builds the battery close-learn page. It inflates the layout, sets the custom action bar title to
 * the new-product string, and wires the OK button to a listener that moves on to the new-product
 * page.
 */
package com.weldatro.myhomeplay.product.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class BattCloseLearnFragment extends BaseErrorFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.page_batt_close_learn,
                container, false);

        // Requires the activity to show a custom action bar view that contains actionbar_title;
        // otherwise these calls fail with a null reference.
        View actionBarView = getActivity().getActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) actionBarView
                .findViewById(R.id.actionbar_title);
        tvActionBarTitle.setText(getResources().getString(
                R.string.new_product));

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new BattCloseLearnClickListener(this));

        // The root view must be focusable and hold focus to receive key events, which go to the
        // fragment's own key listener; back handling for this page is set to disabled.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        backBehavior = BackButtonBehavior.disabled;

        return view;
    }
}
