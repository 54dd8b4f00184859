/*
 * Form for inviting another user to the current plant by email, with the address typed twice.
 * InviteConfirmClickListener runs validate and asks for confirmation. InviteSendClickListener then
 * passes the readText-normalised address to the ItemDeletionController held in presenter. The
 * controller reports back through onComplete, which flags the email field and shows the
 * already-present message. Views and presenter are only set in onCreateView, so the listeners rely
 * on it having run.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.CompletionCallback;
import com.weldatro.myhomeplay.controllers.ItemDeletionController;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.Validators;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

import java.util.Locale;

public class InviteUserFragment extends BaseErrorFragment implements CompletionCallback {
	private static final String TAG = InviteUserFragment.class.getSimpleName();

	private EditText emailConfirmField = null;
	EditText emailField = null;
	private TextView errorLabel = null;
	ItemDeletionController presenter;

	String readText(EditText input) {
		return input.getText().toString().trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * Sets the action bar title and caches the form's fields, which validate and onComplete use
	 * later.
	 */
	private void bindViews(View view) {
		((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.add_user));
		this.emailConfirmField = (EditText) view.findViewById(R.id.email_confirm);
		this.emailField = (EditText) view.findViewById(R.id.email);
		this.errorLabel = (TextView) view.findViewById(R.id.label_error_msg);
	}

	/**
	 * Checks the main field first, then the confirmation field, then that both match after
	 * normalisation. Each failing stage marks the offending field or fields, and only when all
	 * stages pass are both fields cleared and true returned. Several branches hide the error
	 * label, which clears a message left there by onComplete.
	 */
	final boolean validate() {
		boolean toReturn = false; 
		
		String name = readText(this.emailField);
		String oldEmail = readText(this.emailConfirmField);

		if (!Validators.isValidEmail(name)) {
			ViewErrorUtils.markError(this.emailField);

			this.errorLabel.setVisibility(View.GONE);
		}
		else {
			ViewErrorUtils.clearError(this.emailField);

			if (!Validators.isValidEmail(oldEmail)) {
				ViewErrorUtils.markError(this.emailConfirmField);
			}
			else {
				ViewErrorUtils.clearError(this.emailConfirmField);

				this.errorLabel.setVisibility(View.GONE);
				if ((!this.emailConfirmField.getText().toString().equals("")) && (!name.equals("")) && (!name.equals(oldEmail))) {
					ViewErrorUtils.markError(this.emailField);
					ViewErrorUtils.markError(this.emailConfirmField);

					this.errorLabel.setVisibility(View.GONE);
				}
				else { // EveryThing is OK
					ViewErrorUtils.clearError(this.emailConfirmField);
					ViewErrorUtils.clearError(this.emailField);

					toReturn = true;
				}
			}
		}

		return toReturn;
	}

	/**
	 * Invoked through CompletionCallback, and it always handles completion as the already-present
	 * case. It marks the email field, empties the confirmation so it has to be retyped, and makes
	 * the label visible with the message.
	 */
	@Override
	public void onComplete() {
		ViewErrorUtils.markError(this.emailField);

		this.emailConfirmField.setText("");
		this.errorLabel.setVisibility(View.VISIBLE);

		this.errorLabel.setText(getResources().getString(R.string.user_invitation_already_present));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.page_settings_invitation_user, container, false);

		bindViews(mainView);

		// Created after bindViews, so the listener chain finds both the views and the presenter
		// ready. The cast requires the host to be a BaseActivity.
		presenter = new ItemDeletionController((BaseActivity) getActivity());
		
		mainView.findViewById(R.id.btn_ok).setOnClickListener(new InviteConfirmClickListener(this));

		return mainView;
	}

}
