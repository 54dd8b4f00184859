/*
 * Open-network page that waits for a network frame carrying a product id. It listens to a
 * BattOpenNetwController while resumed. Each onNetwFrame call stores the id, and the OK button's
 * listener checks it before moving on to device discovery.
 */
package com.weldatro.myhomeplay.product.create;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controller.bind.BattOpenNetwController;
import com.weldatro.myhomeplay.controller.bind.FrameType;
import com.weldatro.myhomeplay.controller.bind.NetwFrameListener;

public class BattOpenNetwFragment extends Fragment implements
NetwFrameListener {
    private BattOpenNetwController controller = null;
    /**
     * Starts empty, which the click listener treats as no product yet. A later frame overwrites
     * any earlier id, whatever its frame type.
     */
    String productId = "";

    @Override
    public void onNetwFrame(String productId, FrameType frameType) {
        // The frame type is ignored; only the product id is kept.
        this.productId = productId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.page_batt_open_netw,
                container, false);

        View actionBarView = getActivity().getActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) actionBarView
                .findViewById(R.id.actionbar_title);
        tvActionBarTitle.setText(getResources().getString(
                R.string.new_product));

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new BattOpenNetwClickListener(this));

        // Unlike the other pages here, this class extends plain Fragment and sets no key listener
        // or back behavior.
        controller = new BattOpenNetwController();

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration is paired with onResume, so the fragment is not left attached to the
        // controller while paused.
        if (controller != null) {
            controller.removeListener(this);
            controller.removeListener();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.addListener(this);
            controller.addListener();
        }
    }

}
