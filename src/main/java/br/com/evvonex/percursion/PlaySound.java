/*
 * Replays a saved recording: each index;ms line at or after tempoInicio sleeps until its offset
 * and then plays through the shared SoundManager.
 */
package br.com.evvonex.percursion;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/** Plays back a recording that RecordSound made and WriteAndRead saved. */
public class PlaySound {

	/** Where playback starts, in ms from the start of the recording. */
	public long tempoInicio;

	/**
	 * Plays each recorded sound through the kits' SoundManager, in order, waiting out the
	 * recorded gaps on the calling thread.
	 */
	public void LerArquivo(String nome) throws FileNotFoundException {
		BufferedReader leitor = new BufferedReader(new FileReader(new WriteAndRead(nome).arquivo));
		try {
			long tempo = tempoInicio;
			String linha;
			while ((linha = leitor.readLine()) != null) {
				String[] campos = linha.split(";");
				long momento = Long.parseLong(campos[1]);
				// Earlier hits are skipped, and the first kept one waits only its distance from
				// tempoInicio; e.g. start 1000 and a hit at 1200 sleeps 200 ms.
				if (momento >= tempoInicio) {
					SystemClock.sleep(momento - tempo);
					tempo = momento;
					SoundManager.instance.playSound(Integer.parseInt(campos[0]));
				}
			}
			leitor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
