/*
 * Shows a dialog that asks the user to allow or refuse logging and stores the answer through
 * LogPreferences. onCreateView inflates the layout and looks up the views. onViewCreated then
 * creates the preference helper, sets the texts, makes the dialog untitled and non-cancelable and
 * wires both buttons to onClick, which saves the choice and closes the dialog.
 */
package com.weldatro.myhomeplay.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controller.LogPreferences;

public class QuestionDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    private LogPreferences presenter;

    /// Views ///
    private Button agreeButton;
    private Button disagreeButton;

    private TextView titleView;
    private TextView textView;
    private TextView moreInfoView;

    /**
     * Factory method
     *
     * @return a new DialogueFragment
     */
    public static QuestionDialogFragment newInstance() {
        return new QuestionDialogFragment();
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity; a click from any other view only dismisses without
        // saving anything.
        if (view == agreeButton) presenter.setLogEnabled(true);
        if (view == disagreeButton) presenter.setLogEnabled(false);
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_dialog, container);

        titleView = (TextView) view.findViewById(R.id.QuestionDialogTVTitle);
        textView = (TextView) view.findViewById(R.id.QuestionDialogTVText);
        moreInfoView = (TextView) view.findViewById(R.id.QuestionDialogTVMoreInfo);
        agreeButton = (Button) view.findViewById(R.id.BTNLogAgreementDialogAgree);
        disagreeButton = (Button) view.findViewById(R.id.BTNLogAgreementDialogDisagree);
        // The more-info text is hidden and never filled in by this class.
        moreInfoView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new LogPreferences(getActivity());

        //make dialog with no title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //remove cancelable capability
        setCancelable(false);

        Activity activity = getActivity();
        titleView.setText(activity.getString(R.string.log_agreement_dialog_title));
        textView.setText(activity.getString(R.string.log_agreement_dialog_text));

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }
}
