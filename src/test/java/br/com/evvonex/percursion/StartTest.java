/*
 * Launches the app as the launcher would and follows the home screen's buttons into each kit,
 * checking the application class, the AppBrain start-up and each kit's main views.
 */
package br.com.evvonex.percursion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.appbrain.AppBrain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher intent and opens each kit; the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeAndEachKit() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The manifest's application class must be the one that Robolectric created.
		assertEquals(ExampleApplication.class, app.getClass());
		// The context that initApp recorded must be the application itself.
		assertSame(app, AppBrain.initialized);

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Host.abrir(launcher);
		assertEquals(TelaInicialActivity.class, home.getClass());

		int[] botoes = { R.id.botaoDrum, R.id.botaoClassic };
		Class<?>[] kits = { PercussionDrumActivity.class, PercussionClassicActivity.class };
		int[] pads = { R.id.b12, R.id.lnvibraslap };
		for (int i = 0; i < botoes.length; i++) {
			home.findViewById(botoes[i]).performClick();
			// The click only queues the intent in the shadow, so abrir has to start it by hand.
			Activity kit = Host.abrir(shadowOf(home).getNextStartedActivity());
			assertEquals(kits[i], kit.getClass());
			assertNotNull(kit.findViewById(pads[i]));
			assertNotNull(kit.findViewById(R.id.botaosair));
			// Exactly one child, the banner that the kit adds to layoutAnuncio.
			assertEquals(1, ((ViewGroup) kit.findViewById(R.id.layoutAnuncio)).getChildCount());
			// The printed line records each start in the test output.
			System.out.println("Started " + kit.getClass().getSimpleName() + " from " + home.getClass().getSimpleName());
		}
	}
}
