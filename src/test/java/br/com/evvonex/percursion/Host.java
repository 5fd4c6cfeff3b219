/*
 * Helpers shared by the suites: abrir starts activities, tocar and menu send input through the
 * window, esperar pumps the main looper, and tocados turns the shared pool's plays back into raw
 * resources.
 */
package br.com.evvonex.percursion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app in Robolectric as a user would: intents, touches, keys and menu items. */
class Host {

	/** Starts the activity that the intent names, as Android would. */
	static Activity abrir(Intent intent) throws ClassNotFoundException {
		// Resolves the class by name, because Robolectric builds activities from a class; a class
		// that is not an Activity throws ClassCastException.
		Class<? extends Activity> tela = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the window is attached
		// before any touch.
		return Robolectric.buildActivity(tela, intent).setup().get();
	}

	static Activity abrir(Class<? extends Activity> tela) throws ClassNotFoundException {
		return abrir(new Intent(RuntimeEnvironment.getApplication(), tela));
	}

	/**
	 * Taps the middle of the pad through the activity's window: a finger down, a slide and up.
	 * The pad plays once, when the finger goes down; a second play would show in tocados().
	 */
	static void tocar(Activity activity, int id) throws InterruptedException {
		View pad = activity.findViewById(id);
		int[] posicao = new int[2];
		pad.getLocationInWindow(posicao);
		// Window coordinates, because Activity.dispatchTouchEvent hands the event to the decor
		// view at the window's root.
		float x = posicao[0] + pad.getWidth() / 2f, y = posicao[1] + pad.getHeight() / 2f;
		final int antes = tocados().size();
		long agora = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_MOVE, x + 1, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_UP, x + 1, y, 0));
		// The play may come from another thread; after it arrives, 50 ms more and an idle give a
		// stray second play time to land before the caller checks.
		esperar(() -> tocados().size() > antes);
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the options menu with the Menu key, then picks the item. */
	static void menu(Activity activity, int item) {
		// Sent to the decor view, as a hardware key press would be.
		activity.getWindow().getDecorView().dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(activity).clickMenuItem(item);
	}

	/** Runs the main looper until the condition holds, while the app's threads post to it. */
	static void esperar(BooleanSupplier condicao) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s, after which the assert fails if the condition
		// still does not hold.
		for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condicao.getAsBoolean());
	}

	static ShadowSoundPool pool() {
		// Reads the singleton, so a kit must have been opened first, or instance is null.
		return shadowOf(SoundManager.instance.soundPool);
	}

	/** The raw resources that the kits' SoundPool has played, in order. */
	static List<Integer> tocados() {
		// Private fields of the Robolectric shadow, read by reflection: the list of plays and the
		// sound id to resource map.
		List<ShadowSoundPool.Playback> tocados = ReflectionHelpers.getField(pool(), "playedSounds");
		SparseIntArray recursos = ReflectionHelpers.getField(pool(), "idToRes");
		List<Integer> lista = new ArrayList<Integer>();
		// Copied first, since the app's threads may add plays while this loops.
		for (ShadowSoundPool.Playback p : new ArrayList<ShadowSoundPool.Playback>(tocados)) {
			lista.add(recursos.get(p.soundId));
		}
		return lista;
	}
}
