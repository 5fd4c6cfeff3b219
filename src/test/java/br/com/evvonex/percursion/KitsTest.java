/*
 * A parameterised Robolectric suite that runs once for the drum kit and once for the classic kit.
 * Before each test the kit opens fresh and the pool's list of plays is cleared. Pads are tapped
 * through Host. The checks read the shared SoundPool's plays, the options menu, the vibrator
 * shadow, the recording file on external storage, the exit dialog and the ad banner. Recording
 * tests drive the recordSound, stopSound and playSound items and poll for the file or the plays,
 * since these may arrive later.
 */
package br.com.evvonex.percursion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** The jobs that both kits share, run on each kit. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class KitsTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> kits() {
		// Each row holds the name in the test title, the activity, the SoundManager index of its
		// first pad, and its pad ids with their raw sounds in the same order; e.g. drum's third
		// pad b3 records 14 + 2 = 16.
		return Arrays.asList(new Object[][] {
				{ "drum", PercussionDrumActivity.class, 14,
						new int[] { R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6,
								R.id.b7, R.id.b8, R.id.b9, R.id.b10, R.id.b11, R.id.b12 },
						new int[] { R.raw.s_01triangulo, R.raw.s_02chimes, R.raw.s_03tomtom,
								R.raw.s_04maraca, R.raw.s_05snare, R.raw.s_06bongo,
								R.raw.s_07guiro, R.raw.s_08tambourine, R.raw.s_09conga,
								R.raw.s_10cowbell, R.raw.s_11cymbal, R.raw.s_12bass } },
				{ "classic", PercussionClassicActivity.class, 0,
						new int[] { R.id.lnbass, R.id.lnbongo1, R.id.lnbongo2, R.id.lnmaracas,
								R.id.lnafro, R.id.lnchimba, R.id.lncongas1, R.id.lncongas2,
								R.id.lncowbell, R.id.lnpandeiro, R.id.lnsnare1, R.id.lnsnare2,
								R.id.lntriangulo, R.id.lnvibraslap },
						new int[] { R.raw.y1, R.raw.y2, R.raw.y3, R.raw.y4, R.raw.y5, R.raw.y6,
								R.raw.y7, R.raw.y8, R.raw.y9, R.raw.z1, R.raw.z2, R.raw.z3,
								R.raw.z4, R.raw.z5 } } });
	}

	private final Class<? extends Activity> kit;
	private final int primeiro;
	private final int[] pads;
	private final int[] sons;
	private Activity tela;

	/** pads[i] plays sons[i], which SoundManager holds at index primeiro + i. */
	public KitsTest(String nome, Class<? extends Activity> kit, int primeiro, int[] pads, int[] sons) {
		this.kit = kit;
		this.primeiro = primeiro;
		this.pads = pads;
		this.sons = sons;
	}

	@Before
	public void abrir() throws Exception {
		tela = Host.abrir(kit);
		// Clears plays left from earlier tests and from opening, because the pool belongs to the
		// shared SoundManager.
		Host.pool().clearPlayed();
	}

	/** The raw resources that the pads play, in the order given, each tapped once. */
	private List<Integer> tocar(int... indices) throws InterruptedException {
		List<Integer> lista = new ArrayList<Integer>();
		// Host.tocar waits for each play, so taps never overlap.
		for (int i : indices) {
			Host.tocar(tela, pads[i]);
			lista.add(sons[i]);
		}
		return lista;
	}

	@Test
	public void eachPadPlaysItsSound() throws Exception {
		int[] todos = new int[pads.length];
		for (int i = 0; i < todos.length; i++) todos[i] = i;
		// Whole lists are compared, so a play that is missing, extra or out of order fails.
		assertEquals(tocar(todos), Host.tocados());
	}

	@Test
	public void vibrationItemFlipsTitleAndHitsVibrate() throws Exception {
		// The first press turns vibration on, and the item then offers the opposite, Not vibrate.
		Host.menu(tela, R.id.vibration);
		assertEquals("Not vibrate", shadowOf(tela).getOptionsMenu().findItem(R.id.vibration).getTitle());
		tocar(0);
		// The vibrator shadow keeps the last duration asked for; a hit must ask for 100 ms.
		assertEquals(100, shadowOf(RuntimeEnvironment.getApplication()
				.getSystemService(Vibrator.class)).getMilliseconds());
		// A second press must flip the title back.
		Host.menu(tela, R.id.vibration);
		assertEquals("Vibrate", shadowOf(tela).getOptionsMenu().findItem(R.id.vibration).getTitle());
	}

	private File recording() {
		// The same path that WriteAndRead builds for the name Percussion.
		return new File(Environment.getExternalStorageDirectory(), "EvvoNex/Percussion/PostSound.txt");
	}

	/** Records pads 0, 2 and 1 with pauses of 200 and 300 ms, and returns the saved lines. */
	private List<String> gravar() throws Exception {
		// idleFor advances Robolectric's clock, so the recorded gaps come from these pauses rather
		// than from real waiting.
		Host.menu(tela, R.id.recordSound);
		tocar(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		tocar(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		tocar(1);
		return parar(3);
	}

	/** Stops, and waits until the file holds the lines that the recording should have. */
	private List<String> parar(int linhas) throws Exception {
		// Deleting first means the wait below sees only the file that this stop writes.
		recording().delete();
		Host.menu(tela, R.id.stopSound);
		// lerLinhas gives null for an unreadable file, so exists is checked first; the line count
		// waits out a file that is only partly written.
		Host.esperar(() -> recording().exists() && lerLinhas().size() == linhas);
		return lerLinhas();
	}

	private List<String> lerLinhas() {
		try {
			return Files.readAllLines(recording().toPath());
		} catch (IOException e) {
			return null;
		}
	}

	@Test
	public void recordSavesHitsWithRisingTimes() throws Exception {
		List<String> linhas = gravar();
		// The pads hit and the least gap before each: the first hit has no lower bound, and later
		// ones need at least the idle time before them.
		int[] indices = { 0, 2, 1 };
		long[] pausas = { 0, 200, 300 };
		long antes = 0;
		for (int i = 0; i < indices.length; i++) {
			String[] campos = linhas.get(i).split(";");
			// The first field is the SoundManager index; e.g. classic's pad 2 saves 0 + 2 = 2.
			assertEquals(primeiro + indices[i], Integer.parseInt(campos[0]));
			long tempo = Long.parseLong(campos[1]);
			// Only a lower bound; e.g. hits at 0, 210 and 515 pass, because 210 ≥ 200 and 305 ≥
			// 300.
			assertTrue(tempo - antes >= pausas[i]);
			antes = tempo;
		}
	}

	@Test
	public void playReplaysTheRecordingWithItsGaps() throws Exception {
		List<String> linhas = gravar();
		// Drops the recording's own taps, so tocados holds only the replayed hits.
		Host.pool().clearPlayed();
		long inicio = SystemClock.uptimeMillis();
		Host.menu(tela, R.id.playSound);
		Host.esperar(() -> Host.tocados().size() == linhas.size());
		assertEquals(Arrays.asList(sons[0], sons[2], sons[1]), Host.tocados());
		long fim = Long.parseLong(linhas.get(linhas.size() - 1).split(";")[1]);
		// Replay waits out each gap, so the uptime since the menu press must reach the last saved
		// offset.
		assertTrue(SystemClock.uptimeMillis() - inicio >= fim);
	}

	@Test
	public void playWithoutRecordingStopWithoutRecordAndSecondRecord() throws Exception {
		// Play before any recording, then a stop with none under way, which must save an empty
		// file, then play of that empty file; none of them may play a sound.
		Host.menu(tela, R.id.playSound);
		parar(0);
		Host.menu(tela, R.id.playSound);
		// Nothing signals that play has finished, so a fixed 100 ms and an idle give it time
		// before the empty check.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), Host.tocados());

		// A full recording, then a new one of pad 3 alone, which must replace the file rather than
		// extend it.
		gravar();
		Host.menu(tela, R.id.recordSound);
		tocar(3);
		// The file must hold one line, the index of pad 3, e.g. 17 for drum.
		for (String linha : parar(1)) assertTrue(linha.startsWith(primeiro + 3 + ";"));
	}

	private Dialog dialogo() throws InterruptedException {
		Host.esperar(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialogo = ShadowDialog.getLatestDialog();
		// Checks the text that CustomDialog's setTitle and setMessage wrote into its views; the
		// message ends with a space.
		assertEquals("Percussion Drum Kit", ((TextView) dialogo.findViewById(R.id.titulo)).getText());
		assertEquals("Exit Game? ", ((TextView) dialogo.findViewById(R.id.mensagem)).getText());
		return dialogo;
	}

	@Test
	public void exitButtonAndBackKeyAskBeforeClosing() throws Exception {
		tela.findViewById(R.id.botaosair).performClick();
		Dialog dialogo = dialogo();
		dialogo.findViewById(R.id.CancelButton).performClick();
		assertFalse(dialogo.isShowing());
		assertFalse(tela.isFinishing());

		// Reset so that the wait below cannot pick up the dialog left from the button press.
		ShadowDialog.reset();
		// Down then up, as a key press sends them; the Back key must bring up the same question.
		tela.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tela.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		dialogo = dialogo();
		assertFalse(tela.isFinishing());
		// Counts from the current total, because shows is static and grows across tests.
		int anuncios = InterstitialAd.shows;
		dialogo.findViewById(R.id.OkButton).performClick();
		// Leaving through OK shows exactly one interstitial, then finishes the kit.
		assertEquals(anuncios + 1, InterstitialAd.shows);
		assertTrue(tela.isFinishing());
		assertFalse(dialogo.isShowing());
	}

	@Test
	public void exitItemClosesAndAboutShowsItsDialog() throws Exception {
		Host.menu(tela, R.id.About);
		AlertDialog sobre = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(sobre.isShowing());
		assertEquals("Percussion", shadowOf(sobre).getTitle());
		assertFalse(tela.isFinishing());
		// Unlike the exit button, the exitGame item finishes the kit without asking.
		Host.menu(tela, R.id.exitGame);
		assertTrue(tela.isFinishing());
	}

	@Test
	public void bannerSizeFollowsTheScreenDiagonal() throws Exception {
		// Screens of rising diagonal, each paired with the banner it must get: about 568 dp gives
		// BANNER, 1187 dp FULL_BANNER and 1509 dp LEADERBOARD.
		String[] telas = { "w320dp-h470dp-mdpi", "w1024dp-h600dp-mdpi", "w1280dp-h800dp-mdpi" };
		AdSize[] tamanhos = { AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LEADERBOARD };
		for (int i = 0; i < telas.length; i++) {
			RuntimeEnvironment.setQualifiers(telas[i]);
			Activity kitAberto = Host.abrir(kit);
			// The banner is the first child of layoutAnuncio; assertSame works because each AdSize
			// constant is a single object.
			AdView banner = (AdView) ((ViewGroup) kitAberto.findViewById(R.id.layoutAnuncio)).getChildAt(0);
			assertSame(tamanhos[i], banner.getAdSize());
		}
	}
}
