/*
 * A full-screen landscape percussion pad screen: touching one of twelve pads nudges it, plays its
 * sample and can vibrate the device, while a seek bar sets the music-stream volume and banner and
 * interstitial ads are shown. onCreate sets up the window and ads, then binds views (carregaView),
 * wires the volume bar (initControls) and loads samples and the touch handler (sonsRaw then
 * tocarSound); this order matters because the touch listener is attached to vcontrole, which
 * carregaView looks up. The options menu starts and stops recording through RecordSound, saves the
 * result with WriteAndRead and replays it with PlaySound. Both the exit button and the back key
 * open the same exit dialog.
 */
package br.com.evvonex.percursion;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PercussionDrumActivity extends Activity {

	private LinearLayout b1, b2, b3, b4, vcontrole, b5, b6, b7, b8, b9, b10,
			b11, b12;

	private Button btVibrate;
	/**
	 * Static so the loaded sample set can be reached without this instance; it is assigned from
	 * SoundManager.getInstance in sonsRaw.
	 */
	public static SoundManager vsm;
	private AudioManager amanager;
	private SeekBar volumeBar;
	private Button vbtn_Play, vbtn_Rec, vbtn_Stop;
	private Animation resultadoAnim;
	private Button btnSair;
	private TranslateAnimation trans;
	private AlphaAnimation alpha;
	/**
	 * Read on every pad press and flipped only by the vibration menu item, so vibration is off
	 * until the user turns it on.
	 */
	private boolean Vibrate = false;
	final Context context = this;
	private Button okButton;
	private Button cancelButton;
	private CustomDialog customizeDialog = null;
	/**
	 * Kept from onCreateOptionsMenu so the vibration item's title can be changed later; it stays
	 * null until the menu is created.
	 */
	private Menu mMenu;
	public static float iRate = 1.0f;
	private TouchActions vtouchActionspro;

	private AdView adView;

	private InterstitialAd interstitial;

	/**
	 * Must run before tocarSound, which reads vcontrole and the twelve pad layouts when a touch
	 * arrives.
	 */
	private void carregaView() {
		btnSair = findViewById(R.id.botaosair);
		b1 = findViewById(R.id.b1);
		b2 = findViewById(R.id.b2);
		b3 = findViewById(R.id.b3);
		b4 = findViewById(R.id.b4);
		b5 = findViewById(R.id.b5);
		b6 = findViewById(R.id.b6);
		b7 = findViewById(R.id.b7);
		b8 = findViewById(R.id.b8);
		b9 = findViewById(R.id.b9);
		b10 = findViewById(R.id.b10);
		b11 = findViewById(R.id.b11);
		b12 = findViewById(R.id.b12);
		vcontrole = findViewById(R.id.controle);
	}

	/**
	 * Registers 26 samples in a fixed call order (9 y, 5 z, then the 12 s_ instruments) and then
	 * installs the touch handler. The pads play ids 14 to 25, so adding, removing or reordering an
	 * addSound call shifts which sample each pad plays.
	 */
	private void sonsRaw() {
		vsm = SoundManager.getInstance(this);
		vsm.addSound(R.raw.y1);
		vsm.addSound(R.raw.y2);
		vsm.addSound(R.raw.y3);
		vsm.addSound(R.raw.y4);
		vsm.addSound(R.raw.y5);
		vsm.addSound(R.raw.y6);
		vsm.addSound(R.raw.y7);
		vsm.addSound(R.raw.y8);
		vsm.addSound(R.raw.y9);

		vsm.addSound(R.raw.z1);
		vsm.addSound(R.raw.z2);
		vsm.addSound(R.raw.z3);
		vsm.addSound(R.raw.z4);
		vsm.addSound(R.raw.z5);

		vsm.addSound(R.raw.s_01triangulo);
		vsm.addSound(R.raw.s_02chimes);
		vsm.addSound(R.raw.s_03tomtom);
		vsm.addSound(R.raw.s_04maraca);
		vsm.addSound(R.raw.s_05snare);
		vsm.addSound(R.raw.s_06bongo);
		vsm.addSound(R.raw.s_07guiro);
		vsm.addSound(R.raw.s_08tambourine);
		vsm.addSound(R.raw.s_09conga);
		vsm.addSound(R.raw.s_10cowbell);
		vsm.addSound(R.raw.s_11cymbal);
		vsm.addSound(R.raw.s_12bass);

		tocarSound();
	}

	/**
	 * Vibrates for 100 ms on each call; it is only reached when Vibrate is true.
	 */
	private void Vibracao() {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		v.vibrate(100);
	}

	/**
	 * The bar's range is the music stream's own 0..max scale, so progress maps one to one onto
	 * volume steps. Any exception is printed and swallowed, which leaves the screen usable without
	 * a working volume bar.
	 */
	private void initControls() {
		try {
			volumeBar = findViewById(R.id.SeekBar01);
			amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volumeBar.setMax(amanager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			// The initial progress is set before the listener is attached, so loading the current
			// volume does not write it back to the stream.
			volumeBar.setProgress(amanager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Flags 0 changes the volume without showing the system volume panel;
							// every progress change, including while dragging, is applied at once.
							amanager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress, 0);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void tocarSound() {

		// The touch listener works by hit-testing the event against each pad in turn, so the first
		// matching pad in the else-if chain wins if pads overlap.
		vtouchActionspro = new TouchActions();
		// A single listener on the control area handles every pad, instead of one listener per
		// pad. Only the finger going down triggers a pad, so each press plays it once.
		vcontrole.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A second finger arrives as ACTION_POINTER_DOWN, not ACTION_DOWN, so only the
				// first finger of a gesture triggers a pad. Returning true for the ignored events
				// keeps this view receiving the rest of the gesture.
				if (event.getAction() != MotionEvent.ACTION_DOWN)
					return true;

				if (vtouchActionspro.isOver(b1, v, event)) {

					// A 100 ms shift from (0,3) to (3,0) pixels gives the pressed pad a short
					// nudge. The shared trans field is replaced on each press, so it only ever
					// holds the latest animation.
					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b1.startAnimation(trans);
					b1.setAnimation(trans);
					// The new thread only posts back with runOnUiThread, so vibration, playback
					// and the timing call all run on the UI thread after this touch handler
					// returns.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}

									// Pads b1 to b12 play ids 14 to 25 in order; for each pad the
									// id passed to RecordSound.Calculate_Time must match the id
									// played so a recording reflects what was heard.
									vsm.playSound(14);

									RecordSound.Calculate_Time(14);

								}
							});
						}
					}).start();

				} else if (vtouchActionspro.isOver(b2, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b2.startAnimation(trans);
					b2.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}
									vsm.playSound(15);
									RecordSound.Calculate_Time(15);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b3, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b3.startAnimation(trans);
					b3.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}
									vsm.playSound(16);
									RecordSound.Calculate_Time(16);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b4, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b4.startAnimation(trans);
					b4.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}

									vsm.playSound(17);
									RecordSound.Calculate_Time(17);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b5, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b5.startAnimation(trans);
					b5.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}
									vsm.playSound(18);
									RecordSound.Calculate_Time(18);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b6, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b6.startAnimation(trans);
					b6.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}
									vsm.playSound(19);
									RecordSound.Calculate_Time(19);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b7, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b7.startAnimation(trans);
					b7.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}

									vsm.playSound(20);
									RecordSound.Calculate_Time(20);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b8, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b8.startAnimation(trans);
					b8.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}

									vsm.playSound(21);
									RecordSound.Calculate_Time(21);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b9, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b9.startAnimation(trans);
					b9.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}

									vsm.playSound(22);
									RecordSound.Calculate_Time(22);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b10, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b10.startAnimation(trans);
					b10.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}

									vsm.playSound(23);
									RecordSound.Calculate_Time(23);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b11, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b11.startAnimation(trans);
					b11.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}

									vsm.playSound(24);
									RecordSound.Calculate_Time(24);
								}
							});
						}
					}).start();
				} else if (vtouchActionspro.isOver(b12, v, event)) {

					trans = new TranslateAnimation(0, 3, 3, 0);
					trans.setDuration(100);
					b12.startAnimation(trans);
					b12.setAnimation(trans);

					// Start Thread Vibra e Som.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Vibrate) {
										Vibracao();
									}

									vsm.playSound(25);
									RecordSound.Calculate_Time(25);
								}
							});
						}
					}).start();
				}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before content is set, so these window calls have
		// to stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_percussion_drum);

		interstitial = new InterstitialAd(this);
		// The interstitial is loaded now but only shown later from the exit dialog, which gives it
		// time to finish loading.
		interstitial.setAdUnitId(TelaInicialActivity.ADMOB_INTERSTICIAL);

		adView = new AdView(this); // pega o objeto

		adView.setAdUnitId(TelaInicialActivity.ADMOB_BANNER); // Atribui a ID
																// da propaganda
																// ao objeto

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// density times DENSITY_DEFAULT (160) gives dots per inch, so pixels divided by it give
		// inches and the diagonal follows by Pythagoras. Example: 1280x800 at density 1.0 is 8 by
		// 5 inches, sqrt(64+25) is about 9.43, so LEADERBOARD; 1920x1080 at density 3.0 is 4 by
		// 2.25 inches, about 4.59, so BANNER.
		double density = dm.density * DisplayMetrics.DENSITY_DEFAULT;
		double x = Math.pow(dm.widthPixels / density, 2);
		double y = Math.pow(dm.heightPixels / density, 2);
		double screenInches = Math.sqrt(x + y);

		if (screenInches > 8) // Tela grande
			adView.setAdSize(AdSize.LEADERBOARD);
		else if (screenInches > 6) // Tela média
			adView.setAdSize(AdSize.FULL_BANNER);
		else
			// Tela pequena
			adView.setAdSize(AdSize.BANNER);

		LinearLayout layout = findViewById(R.id.layoutAnuncio);// id
																				// do
																				// layout
																				// em
																				// que
																				// tem
																				// a
																				// propaganda
		layout.addView(adView);// adiciona o banner a esse layout

		// One request object serves both the banner and the interstitial load.
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		interstitial.loadAd(adRequest);
		
		carregaView();
		initControls();

		btnSair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit button gets the same 100 ms nudge as the pads before the dialog opens.
				trans = new TranslateAnimation(0, 3, 3, 0);
				trans.setDuration(100);
				btnSair.startAnimation(trans);
				// The thread only posts mensagemExit back to the UI thread, where the dialog must
				// be built; the catch logs any failure under the app name.
				final Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mensagemExit();
								}
							});
						} catch (Exception e) {
							Log.e(getResources().getString(R.string.app_name),
									e.getLocalizedMessage(), e);
						}
					}
				};
				thread.start();
			}
		});

		// Hardware volume keys then adjust the music stream, the same stream the seek bar
		// controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Called last, after carregaView, because tocarSound attaches its listener to vcontrole.
		sonsRaw();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch, including an unknown item id, returns true and so marks the selection as
		// handled.
		switch (item.getItemId()) {
		case R.id.About:
			Sobre.mostrar(this);
			break;
		case R.id.exitGame:
			this.finish();
			break;
		case R.id.playSound:

			// Playback runs on a background thread so reading the saved file does not block the UI
			// thread.
			final Thread threadLerArquivo = new Thread() {
				@Override
				public void run() {

					final String lstrNomeArq = "/EvvoNex/Percussion/PostSound.txt";
					final File arq = new File(
							Environment.getExternalStorageDirectory(),
							lstrNomeArq);
					FileReader conteudoTxt;
					BufferedReader leitor;
					try {
						// Opening and immediately closing the reader checks that the saved file
						// exists and is readable under external storage; if it is missing, the
						// IOException is printed and PlaySound never runs.
						conteudoTxt = new FileReader(arq);
						leitor = new BufferedReader(conteudoTxt);
						leitor.close();
						PlaySound objLerArquivo = new PlaySound();
						// tempoInicio is reset to 0 before reading the "Percussion" file.
						objLerArquivo.tempoInicio = 0;
						objLerArquivo.LerArquivo("Percussion");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			threadLerArquivo.start();

			break;
		case R.id.recordSound:
			// Starts timing so later pad presses reported through Calculate_Time are part of the
			// recording.
			RecordSound.Start_Time();
			System.out.println("startando to record ");
			break;
		case R.id.stopSound:
			final Thread threadStop = new Thread() {
				@Override
				public void run() {
					// Stop_Time returns the recording as a String, which is written to the
					// "Percussion" file on a background thread so file I/O stays off the UI
					// thread.
					String arquivo = RecordSound.Stop_Time();
					try {
						WriteAndRead objGravar = new WriteAndRead("Percussion");
						objGravar.writeFile(arquivo);
						System.out.println("Dados gravados " + arquivo);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			threadStop.start();

			break;
		case R.id.vibration:
			// The title shows the action the next tap will take: "Not vibrate" while vibration is
			// on, "Vibrate" while it is off.
			MenuItem Vibration = mMenu.findItem(R.id.vibration);

			if (!Vibrate) {
				Vibrate = true;
				Vibration.setTitle("Not vibrate");
			} else {
				Vibrate = false;
				Vibration.setTitle("Vibrate");
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflated once here; the stored Menu is what the vibration branch later uses to retitle
		// its item.
		getMenuInflater().inflate(R.menu.activity_percussion_drum, menu);
		mMenu = menu;

		return true;
	}

	/**
	 * A new dialog is built on each call, and its buttons are found within the dialog's own
	 * layout, not the activity's.
	 */
	private void mensagemExit() {
		customizeDialog = new CustomDialog(context);
		customizeDialog.setTitle("Percussion Drum Kit");
		customizeDialog.setMessage("Exit Game? ");

		okButton = customizeDialog.findViewById(R.id.OkButton);
		cancelButton = customizeDialog.findViewById(R.id.CancelButton);

		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The interstitial is shown only if it has finished loading; finish and dismiss
				// follow, so the dialog never outlives the activity.
				displayInterstitial();
				PercussionDrumActivity.this.finish();
				customizeDialog.dismiss();

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customizeDialog.dismiss();

			}
		});
		customizeDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press opens the dialog; repeats from holding the key
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			mensagemExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		// The banner is paused before the activity pauses and resumed after it resumes, so it
		// never runs while the activity is in the background.
		if (adView != null)
			adView.pause(); // Pause

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adView != null)
			adView.resume(); // Resume
	}

	@Override
	protected void onDestroy() {
		// The banner is released before the activity is torn down; the null check covers a failure
		// before the banner was created.
		if (adView != null)
			adView.destroy(); // Destroy

		super.onDestroy();
	}

	public void displayInterstitial() {
		// If the ad has not finished loading, nothing is shown and exit continues without it.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
