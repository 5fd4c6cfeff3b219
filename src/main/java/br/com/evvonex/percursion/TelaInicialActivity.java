/*
 * onCreate wires the drum and classic buttons through one helper, so that each starts its kit
 * activity.
 */
package br.com.evvonex.percursion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: one button for each kit. It also holds the ad unit ids that both kits use.
 */
public class TelaInicialActivity extends Activity {

	public static final String ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
	public static final String ADMOB_INTERSTICIAL = "ca-app-pub-3940256099942544/1033173712";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before abrir, which looks the buttons up in it.
		setContentView(R.layout.activity_tela_inicial);
		abrir(R.id.botaoDrum, PercussionDrumActivity.class);
		abrir(R.id.botaoClassic, PercussionClassicActivity.class);
	}

	/**
	 * tela must be final for the anonymous listener to capture it; each click sends an explicit
	 * intent for that class.
	 */
	private void abrir(int botao, final Class<?> tela) {
		findViewById(botao).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(TelaInicialActivity.this, tela));
			}
		});
	}
}
