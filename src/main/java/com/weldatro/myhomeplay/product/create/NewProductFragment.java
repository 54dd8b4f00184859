/*
 * New-product page for naming a product and choosing its color. onCreateView reads the device
 * parcel from the activity intent, shows its name and icon, preselects its color, and fills a
 * color grid from MhpUtilities.colorNames. Grid taps go through ColorItemClickListener and the OK
 * button through CreateProductClickListener. Results arrive through onDeviceReceived, which
 * finishes the activity on success. Most view fields are package-private so those listeners can
 * reach them.
 */
package com.weldatro.myhomeplay.product.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.plantsetup.ColorAdapter;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

public class NewProductFragment extends BaseErrorFragment implements
        ChannelListener {

    TextView nameLabel = null;
    ImageView colorIcon = null;
    private ImageView itemIcon = null;
    EditText nameInput = null;
    GridView colorsGrid = null;
    ColorAdapter colorAdapter = null;
    MhpDevice device = null;
    TextView errorLabel = null;
    /**
     * Holds the name input view, filled by bindViews.
     */
    View nameFields[] = null;

    private void bindViews(View v) {
        // The same new_item_name view is looked up again later as nameInput.
        nameFields = new View[] { v.findViewById(R.id.new_item_name) };

        errorLabel = (TextView) v.findViewById(R.id.label_error_msg);
    }

    @Override
    public void onDeviceReceived(ChannelResult result) {
        // When handleXOpenError takes the result, nothing more happens here. An error it does not
        // take is only logged, and the page stays open.
        if (!this.handleXOpenError(result)) {
            if (result.isError()) {
                Logger.warn("MhpCreateNewProductFragment",
                        "Possible Unmanaged Error");
            } else {
                // Success ends the whole activity rather than returning to an earlier page.
                getActivity().finish();
            }
        }

    }

    @Override
    public void onFrame(OpenMode openMode, Object frame) {
        Logger.debug("MhpCreateNewProductFragment", "do nothing...");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = inflater
                .inflate(R.layout.page_new_product, container, false);

        // Runs before the device is read, so the error label and name fields exist even when no
        // device was passed.
        bindViews(view);

        View actionBarView = getActivity().getActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) actionBarView
                .findViewById(R.id.actionbar_title);
        tvActionBarTitle.setText(getResources().getString(
                R.string.new_product));

        device = getActivity().getIntent().getParcelableExtra(
                MhpUtilities.deviceLabel);

        nameLabel = (TextView) view.findViewById(R.id.item_name);
        colorIcon = (ImageView) view.findViewById(R.id.item_color_icon);
        itemIcon = (ImageView) view.findViewById(R.id.item_icon);
        nameInput = (EditText) view.findViewById(R.id.new_item_name);

        // Without a device, name and icon keep their layout defaults, and only the color tag is
        // set below.
        if (device != null) {
            nameLabel.setText(device.get_name());
            nameInput.setText(device.get_name());

            // get_icon must not be null here. An empty name keeps the layout's icon, and a name
            // with no matching drawable falls back to light_med.
            if (!device.get_icon().isEmpty()) {
                final int iconId = getActivity().getResources().getIdentifier(
                        device.get_icon() + "_med", "drawable",
                        getActivity().getPackageName());
                // getIdentifier returns 0 when no resource has that name, hence the > 0 test. For
                // the icon termo it looks up termo_med.
                if (iconId > 0) {
                    itemIcon.setImageDrawable(getResources().getDrawable(iconId));
                } else {
                    itemIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.light_med));
                }
            }

            // Colour drawables are looked up by the stored name plus "_med", as in the fallback.
            if (!device.get_iconColor().isEmpty()) {
                final int colId = getActivity()
                        .getResources()
                        .getIdentifier(device.get_iconColor() + "_med", "drawable",
                                getActivity().getPackageName());
                // When no drawable matches, the image of the first color in colorNames is shown,
                // but the tag still holds the stored color name.
                if (colId > 0) {
                    colorIcon.setImageDrawable(getResources().getDrawable(
                            colId));
                    colorIcon.setTag(device.get_iconColor());
                } else {
                    colorIcon.setImageDrawable(getResources().getDrawable(
                            getResources().getIdentifier(
                                    MhpUtilities.colorNames.get(0) + "_med",
                                    "drawable",
                                    getActivity().getPackageName())));
                    colorIcon.setTag(device.get_iconColor());
                }
            }
        }

        nameInput.addTextChangedListener(new NameTextWatcher(this));

        colorsGrid = (GridView) view.findViewById(R.id.colors_list);

        ArrayList<String> colors = MhpUtilities.colorNames;

        // The tag is still null when there was no device or its color was empty. The first color
        // then becomes the starting selection.
        if (colorIcon.getTag() == null) {
            colorIcon.setTag(colors.get(0));
        }

        // The adapter, the grid and the click listener share one colors list, so a tapped position
        // names the same color in all three.
        colorAdapter = new ColorAdapter(getActivity(), 0, colors);

        colorsGrid.setAdapter(colorAdapter);

        colorsGrid
                .setOnItemClickListener(new ColorItemClickListener(this, colors));

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new CreateProductClickListener(this));
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        // Back presses are disabled on this page through the base class's key handling.
        backBehavior = BackButtonBehavior.disabled;

        return view;
    }
}
