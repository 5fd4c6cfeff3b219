/*
 * Shows the custom_dialog layout with no window title bar and writes the title and message into
 * its titulo and mensagem views.
 */
package br.com.evvonex.percursion;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/** A dialog with a title, a message, and OkButton and CancelButton, which its caller wires. */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.titulo)).setText(title);
	}

	public void setMessage(CharSequence message) {
		((TextView) findViewById(R.id.mensagem)).setText(message);
	}
}
