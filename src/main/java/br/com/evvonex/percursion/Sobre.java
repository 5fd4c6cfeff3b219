/*
 * Shows the app name and the sobre text, with an OK button whose null listener only dismisses.
 */
package br.com.evvonex.percursion;

import android.app.Activity;
import android.app.AlertDialog;

/** The About dialog. */
public class Sobre {

	public static void mostrar(Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.app_name)
				.setMessage(R.string.sobre).setPositiveButton(R.string.ok, null).show();
	}
}
