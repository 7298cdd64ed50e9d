/*
 * A title-less dialog whose content is a message and up to two buttons, put together by the nested
 * Builder: its setters record the message, the button text resources and the listeners, and
 * create() inflates the layout and wires both buttons from those values. A button whose text
 * resource is 0, the unset default, is hidden, and a button given no listener simply dismisses the
 * dialog.
 */
package com.Belnolia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ComelitView100.R;

/**
 * A message with a positive and a negative button. Built with {@link Builder}; create() does not
 * show the dialog.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private int positiveText;
		private int negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
			this.positiveText = textRes;
			this.positiveListener = listener;
			return this;
		}

		/** A null listener just dismisses the dialog. */
		public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
			this.negativeText = textRes;
			this.negativeListener = listener;
			return this;
		}

		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context);
			// Window features must be requested before setContentView, which is why this comes
			// first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_my, null);
			((TextView) layout.findViewById(R.id.dialog_my_message)).setText(message);
			setUpButton(dialog, (Button) layout.findViewById(R.id.dialog_my_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			setUpButton(dialog, (Button) layout.findViewById(R.id.dialog_my_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setUpButton(final MyDialog dialog, Button button, int textRes,
				final DialogInterface.OnClickListener listener, final int which) {
			// 0 is the int field's default, so a button never configured through its setter is
			// removed from the layout (GONE takes no space).
			if (textRes == 0) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(textRes);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// With a listener the dialog is not dismissed automatically; the listener
						// has to call dismiss itself if the dialog should close.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
