/*
 * Lets tests see the initialising context.
 */
package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK, which no registry here serves. initApp only keeps a record of
 * the context that called it; it makes no network call.
 */
public class AppBrain {

	/** The context of the last initApp call. */
	public static Context initialized;

	public static void initApp(Context context) {
		initialized = context;
	}
}
