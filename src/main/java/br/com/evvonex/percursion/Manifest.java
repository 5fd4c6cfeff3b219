/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package br.com.evvonex.percursion;

public final class Manifest{

	public static final class permission {

		public static final String C2D_MESSAGE="br.com.evvonex.percursion.permission.C2D_MESSAGE";
	}
}
