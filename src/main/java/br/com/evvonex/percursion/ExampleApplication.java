/*
 * Starts the AppBrain SDK once when the application process is created.
 */
package br.com.evvonex.percursion;

import android.app.Application;

import com.appbrain.AppBrain;

public class ExampleApplication extends Application {

	@Override
	public void onCreate() {
		// Initialization of the calling application.
		super.onCreate();
		AppBrain.initApp(this);
	}
}
