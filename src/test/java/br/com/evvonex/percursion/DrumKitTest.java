/*
 * Robolectric tests of the drum kit: its volume bar on the music stream, TouchActions against the
 * real layout, and the sounds that stay put when kits reopen.
 */
package br.com.evvonex.percursion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrumKitTest {

	@Test
	public void volumeBarStartsAtTheMusicVolumeAndSetsIt() throws Exception {
		Activity tela = Host.abrir(PercussionDrumActivity.class);
		AudioManager audio = (AudioManager) tela.getSystemService(Context.AUDIO_SERVICE);
		SeekBar barra = (SeekBar) tela.findViewById(R.id.SeekBar01);
		assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), barra.getProgress());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), barra.getMax());
		// Picks a value other than the current one, so that the change must show in the stream
		// volume.
		barra.setProgress(barra.getProgress() == 2 ? 3 : 2);
		assertEquals(barra.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void isOverMissesAPadAboveTheTouchedOne() throws Exception {
		Activity tela = Host.abrir(PercussionDrumActivity.class);
		View controle = tela.findViewById(R.id.controle);
		View b2 = tela.findViewById(R.id.b2), b6 = tela.findViewById(R.id.b6);
		int[] pad = new int[2], origem = new int[2];
		// Subtracting the two window positions gives b6's centre in controle's coordinates, the
		// frame that isOver expects.
		b6.getLocationInWindow(pad);
		controle.getLocationInWindow(origem);
		MotionEvent toque = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				pad[0] - origem[0] + b6.getWidth() / 2f, pad[1] - origem[1] + b6.getHeight() / 2f, 0);
		assertTrue(new TouchActions().isOver(b6, controle, toque));
		// The one point must hit only the pad under it.
		assertFalse(new TouchActions().isOver(b2, controle, toque));
	}

	@Test
	public void kitsOpenedAgainPlayTheSameSounds() throws Exception {
		Activity bateria = Host.abrir(PercussionDrumActivity.class);
		// Clears earlier plays, since the SoundManager singleton and its pool outlive each
		// activity.
		Host.pool().clearPlayed();
		Host.tocar(bateria, R.id.b1);
		// The classic kit opened in between adds its own sounds to the same pool.
		Host.tocar(Host.abrir(PercussionClassicActivity.class), R.id.lnbass);
		Host.tocar(Host.abrir(PercussionDrumActivity.class), R.id.b1);
		// The expected plays are raw resources, which Host.tocados maps back from the pool's sound
		// ids.
		assertEquals(Arrays.asList(R.raw.s_01triangulo, R.raw.y1, R.raw.s_01triangulo), Host.tocados());
	}
}
