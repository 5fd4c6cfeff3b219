/*
 * Static, synchronized state lets hits from any thread join one recording, which Start_Time begins
 * and Stop_Time ends.
 */
package br.com.evvonex.percursion;

import android.os.SystemClock;

/**
 * Records pad hits between Start_Time and Stop_Time. The recording is text with one line a hit,
 * "index;ms", where ms counts from Start_Time; PlaySound reads the same format.
 */
public class RecordSound {

	private static long inicio;
	private static StringBuilder gravacao;

	public static synchronized void Start_Time() {
		inicio = SystemClock.uptimeMillis();
		// A second Start_Time drops the hits held so far and restarts the clock.
		gravacao = new StringBuilder();
	}

	/** Notes a hit while a recording is under way, and does nothing otherwise. */
	public static synchronized void Calculate_Time(int index) {
		if (gravacao != null) {
			// E.g. a hit of index 3 made 250 ms after Start_Time appends "3;250" and a newline.
			gravacao.append(index).append(';')
					.append(SystemClock.uptimeMillis() - inicio).append('\n');
		}
	}

	/** Ends the recording and returns it; with none under way it returns an empty one. */
	public static synchronized String Stop_Time() {
		String texto = gravacao == null ? "" : gravacao.toString();
		// With the builder gone, Calculate_Time ignores hits until the next Start_Time.
		gravacao = null;
		return texto;
	}
}
