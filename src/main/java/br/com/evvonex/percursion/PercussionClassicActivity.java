/*
 * Runs a full-screen, landscape percussion pad screen with ads, vibration and record and playback
 * menu actions. On creation it sizes and loads a banner, preloads an interstitial, looks up the
 * pad layouts, loads the sound clips into the shared SoundManager, and then installs one touch
 * listener on the control area. Each finger-down inside a pad's bounds plays that pad's sound
 * index and passes the same index to RecordSound. Menu items start or stop recording, write the
 * recorded data through WriteAndRead, replay it through PlaySound, or toggle vibration. The exit
 * button and the back key both open a confirmation dialog that may show the interstitial before
 * finishing.
 */
package br.com.evvonex.percursion;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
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
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PercussionClassicActivity extends AppCompatActivity{

	/**
	 * Pad containers whose on-screen bounds are hit-tested against touches on vcontrole; they are
	 * assigned in carregaView.
	 */
	private LinearLayout vcontrole, 
	lnSnare1,lnSnare2,lnChimba,lnBongo1,lnBongo2,
	lnPandeiro,lnTriangulo,lnCowBell,lnBass,lnConga1,
	lnConga2, lnAfro,lnMaracas,lnVibraSlap;

	private AdView adView;
	private InterstitialAd interstitial;

	private Button vbtn_Rec,vbtn_Play,vbtn_Stop;
	private TranslateAnimation trans;
	private AlphaAnimation alpha;
	/**
	 * Read on every pad hit and flipped by the vibration menu item.
	 */
	private boolean Vibrate=false;
	/**
	 * Captured in onCreateOptionsMenu so the vibration item's title can be changed later.
	 */
	private Menu mMenu;
	private TouchActions vtouchActionspro;
	/**
	 * Static, so other classes can reach the same SoundManager through the class; it is assigned
	 * in sonsRaw.
	 */
	public static SoundManager vsm;
	private Button btnSair, okButton,cancelButton,btRotacao;
	final Context context = this;
	private CustomDialog customizeDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why all window flags
		// come first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_percussion_classic);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(TelaInicialActivity.ADMOB_INTERSTICIAL);
		adView = new AdView(this);
		adView.setAdUnitId(TelaInicialActivity.ADMOB_BANNER);
		// Estimates the diagonal in inches from the pixel size divided by 160 times the density
		// scale.
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		final double defaultDensity = DisplayMetrics.DENSITY_DEFAULT;
		// For example, 1920 by 1080 pixels at density 3 gives 4 and 2.25 inches, squared to 16 and
		// 5.06.
		double x = Math.pow(dm.widthPixels / (defaultDensity * dm.density), 2);
		double y = Math.pow(dm.heightPixels / (defaultDensity * dm.density), 2);
		// That example gives a square root of 21.06, about 4.6 inches, so it falls through to
		// BANNER.
		double screenInches = Math.sqrt(x + y);
		// Above 8 inches uses LEADERBOARD, above 6 up to 8 uses FULL_BANNER, and 6 or less uses
		// BANNER.
		if (screenInches > 8.0d) {
			adView.setAdSize(AdSize.LEADERBOARD);
		} else if (screenInches > 6.0d){
			adView.setAdSize(AdSize.FULL_BANNER);
		} else {
			adView.setAdSize(AdSize.BANNER);
		}
		LinearLayout layout = findViewById(R.id.layoutAnuncio);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// One request object is built once and used for both the banner and the interstitial.
		interstitial.loadAd(adRequest);

		// This has to run before the listener below, because btnSair is only assigned inside
		// carregaView.
		carregaView();
		btnSair.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A 100 ms shift of a few pixels gives the exit button a shake as feedback.
				trans = new TranslateAnimation(0, 3, 3, 0);
				trans.setDuration(100);
				btnSair.startAnimation(trans);
				// The worker thread only posts mensagemExit back to the UI thread, where the
				// dialog is built and shown.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							runOnUiThread(new Runnable(){
								public void run() {
									mensagemExit();
								}
							});
						} catch (Exception e) {
							Log.e(getResources().getString(R.string.app_name),e.getLocalizedMessage(),e);
						}
					}
				};
				thread.start();
			}
		});

		// Lets the hardware volume keys change the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// This comes after carregaView because tocarSound attaches its listener to vcontrole.
		sonsRaw();
	}


	/**
	 * Binds every pad layout, the control area and the exit button from the inflated layout.
	 */
	private void carregaView(){
		vcontrole=findViewById(R.id.controle);
		btnSair=findViewById(R.id.botaosair);
		lnSnare1=findViewById(R.id.lnsnare1);
		lnSnare2=findViewById(R.id.lnsnare2);
		lnChimba=findViewById(R.id.lnchimba);
		lnBongo1=findViewById(R.id.lnbongo1);
		lnBongo2=findViewById(R.id.lnbongo2);
		lnPandeiro=findViewById(R.id.lnpandeiro);
		lnTriangulo=findViewById(R.id.lntriangulo);
		lnCowBell=findViewById(R.id.lncowbell);
		lnBass=findViewById(R.id.lnbass);
		lnConga1=findViewById(R.id.lncongas1);
		lnConga2=findViewById(R.id.lncongas2);			
		lnAfro=findViewById(R.id.lnafro);				
		lnMaracas=findViewById(R.id.lnmaracas);			
		lnVibraSlap=findViewById(R.id.lnvibraslap);
	}

	/**
	 * Loads fourteen y and z clips first and then twelve s_ clips; the pads only ask for indices 0
	 * through 13.
	 */
	private void sonsRaw(){
		vsm=SoundManager.getInstance(this);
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
		// The touch listener is installed only after all the sounds have been added.
		tocarSound();	
	}

	/**
	 * One listener on vcontrole routes each touch to the pad under it instead of giving each pad
	 * its own listener.
	 */
	public void tocarSound(){
		vtouchActionspro=new TouchActions();
		vcontrole.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger going down triggers pads, so each press plays once.
				if(event.getAction()!=MotionEvent.ACTION_DOWN)
					return true;

				// Only the bongo check is chained to the bass check with else; every later pad is
				// tested on its own, so overlapping bounds would play several sounds for one
				// touch.
				if(vtouchActionspro.isOver(lnBass, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {

									// Each pad follows the same pattern: an optional vibration,
									// then playSound with the pad's index, then the same index
									// passed to Calculate_Time so a recording gets the hit.
									if(Vibrate==true){
										Vibracao();
									}									
									// The bass pad uses index 0, and each later pad uses the next
									// index up to 13.
									vsm.playSound(0);
									RecordSound.Calculate_Time(0);
								}
							});
						}
					}).start();
				}

				else if(vtouchActionspro.isOver(lnBongo1, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {

									if(Vibrate==true){
										Vibracao();
									}								
									vsm.playSound(1);
									RecordSound.Calculate_Time(1);
								}
							});
						}
					}).start();
				}
				// A touch that hit bass or bongo 1 is still checked against bongo 2 and every pad
				// after it.
				if(vtouchActionspro.isOver(lnBongo2, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {	
									if(Vibrate==true){
										Vibracao();
									}
									vsm.playSound(2);
									RecordSound.Calculate_Time(2);

								}
							});
						}
					}).start();
				}

				if(vtouchActionspro.isOver(lnMaracas, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {	

									if(Vibrate==true){
										Vibracao();
									}
									vsm.playSound(3);
									RecordSound.Calculate_Time(3);
								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnAfro, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {	

									if(Vibrate==true){
										Vibracao();
									}
									vsm.playSound(4);
									RecordSound.Calculate_Time(4);
								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnChimba, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {	
									if(Vibrate==true){
										Vibracao();
									}
									vsm.playSound(5);
									RecordSound.Calculate_Time(5);

								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnConga1, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {

									if(Vibrate==true){
										Vibracao();
									}									
									vsm.playSound(6);
									RecordSound.Calculate_Time(6);
								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnConga2, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									if(Vibrate==true){
										Vibracao();
									}									
									vsm.playSound(7);
									RecordSound.Calculate_Time(7);

								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnCowBell, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									if(Vibrate==true){
										Vibracao();
									}									
									vsm.playSound(8);
									RecordSound.Calculate_Time(8);

								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnPandeiro, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									if(Vibrate==true){
										Vibracao();
									}									
									vsm.playSound(9);
									RecordSound.Calculate_Time(9);
								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnSnare1, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									if(Vibrate==true){
										Vibracao();
									}									
									vsm.playSound(10);
									RecordSound.Calculate_Time(10);
								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnSnare2, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									if(Vibrate==true){
										Vibracao();
									}									
									vsm.playSound(11);
									RecordSound.Calculate_Time(11);

								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnTriangulo, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									if(Vibrate==true){
										Vibracao();
									}									
									vsm.playSound(12);
									RecordSound.Calculate_Time(12);

								}
							});
						}
					}).start();
				}
				if(vtouchActionspro.isOver(lnVibraSlap, v, event)){
					new Thread(new Runnable(){
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									if(Vibrate==true){
										Vibracao();
									}								
									vsm.playSound(13);
									RecordSound.Calculate_Time(13);
								}
							});
						}
					}).start();
				}
				// Returning true for every event, including the non-down ones skipped above, keeps
				// the whole gesture on vcontrole.
				return true;
			}
		});
	}

	/**
	 * Buzzes for 100 ms on each pad hit while vibration is on.
	 */
	private void Vibracao(){
		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}


	/**
	 * Handles every menu action; unknown ids fall out of the switch and are still reported as
	 * handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.exitGame: {
			finish();
			break;
		}

		case R.id.playSound:
		{
			/*
			 * Cria uma TreadLerArquivo e seus devidos parâmetros
			 */
			Thread threadLerArquivo = new Thread() {
				public void run() {
					// The path is resolved under the external storage root.
					String lstrNomeArq = "/EvvoNex/Percussion/PostSound.txt";
					File arq = new File(
							Environment.getExternalStorageDirectory(),
							lstrNomeArq);

					BufferedReader in;
					try {
						in = new BufferedReader(new FileReader(arq));
						in.close();
						PlaySound objLer = new PlaySound();
						// Playback starts from time zero before the file for "Percussion" is read.
						objLer.tempoInicio = 0;
						objLer.LerArquivo("Percussion");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			threadLerArquivo.start();

			break;
		}
		case R.id.recordSound:
		{
			// Recording does not stop pad playback; the hits made after this are passed on through
			// Calculate_Time.
			RecordSound.Start_Time();
			System.out.println("startando to record ");
			break;
		}

		case R.id.stopSound:
		{
			// The file write runs off the UI thread so the menu returns at once.
			final Thread threadStop =new Thread(){
				public void run(){

					// Stop_Time returns the recorded data as a string, which is then written under
					// the "Percussion" name.
					String arquivo=RecordSound.Stop_Time();

					try {
						WriteAndRead objGravar=new WriteAndRead("Percussion");
						objGravar.writeFile(arquivo);
						System.out.println("Dados gravados "+arquivo);
					} catch (IOException e) {
						e.printStackTrace();
					}					
				}
			};
			threadStop.start();
			break;
		}


		case R.id.vibration:
		{
			// The item is found again through mMenu, so the title change reaches the menu that is
			// shown.
			MenuItem item1 = mMenu.findItem(R.id.vibration);

			// The title names the action the next tap will do, so it reads the opposite of the
			// current state.
			if(Vibrate==false){
				Vibrate=true;
				item1.setTitle("Not vibrate");	
			}else{
				Vibrate=false;
				item1.setTitle("Vibrate");	
			}

			break;
		}

		case R.id.About:{
			Sobre.mostrar(PercussionClassicActivity.this);
			break;
		}
		}

		// Returning true stops the selection from being passed on to other handlers.
		return true;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_percussion_drum, menu);
		// Kept for the vibration toggle, which changes the item title later.
		mMenu=menu;
		return true;
	}


	/**
	 * Builds a new dialog on each call and wires its two buttons before showing it.
	 */
	private void mensagemExit(){

		customizeDialog = new CustomDialog(context);
		customizeDialog.setTitle("Percussion Drum Kit");
		customizeDialog.setMessage("Exit Game? ");
		okButton=customizeDialog.findViewById(R.id.OkButton);
		cancelButton=customizeDialog.findViewById(R.id.CancelButton);
		okButton.setOnClickListener(new View.OnClickListener() {    
			public void onClick(View v) {
				// The interstitial is asked to show before the activity finishes, and appears only
				// if it has loaded.
				displayInterstitial();
				finish();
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

	/**
	 * Only the first back press opens the dialog; a held key's repeats go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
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
		// The banner is paused before the superclass pause and resumed only after the superclass
		// resume.
		if(adView!=null) adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null) adView.resume();
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before the activity is torn down.
		if(adView!=null) adView.destroy();
		super.onDestroy();
	}
	/**
	 * Shows nothing if the interstitial has not finished loading yet.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) interstitial.show();
	}

}
