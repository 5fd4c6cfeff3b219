/*
 * The first getInstance call builds the singleton, and later calls ignore their context; kits add
 * their sounds and play them by index, as PlaySound does through instance.
 */
package br.com.evvonex.percursion;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the kits' sounds in one SoundPool on the music stream. A sound's index is the order of
 * its addSound call, from 0. A sound that is already loaded keeps its first index, so a kit that
 * is opened again plays the same sounds.
 */
public class SoundManager {

	static SoundManager instance;
	final SoundPool soundPool;
	private final Context context;
	private final List<Integer> recursos = new ArrayList<Integer>();
	private final List<Integer> sons = new ArrayList<Integer>();

	@SuppressWarnings("deprecation")
	private SoundManager(Context context) {
		// The application context outlives any kit activity that passes its own.
		this.context = context.getApplicationContext();
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
		return instance;
	}

	public void addSound(int resId) {
		if (!recursos.contains(resId)) {
			recursos.add(resId);
			sons.add(soundPool.load(context, resId, 1));
		}
	}

	public void playSound(int index) {
		// An index at or past the number of distinct sounds added makes get throw; iRate sets the
		// playback rate.
		soundPool.play(sons.get(index), 1f, 1f, 1, 0, PercussionDrumActivity.iRate);
	}
}
