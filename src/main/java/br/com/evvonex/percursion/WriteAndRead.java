/*
 * Maps a name to one recording file, which PlaySound reads through arquivo and writeFile
 * overwrites.
 */
package br.com.evvonex.percursion;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The recording file EvvoNex/<name>/PostSound.txt on external storage. */
public class WriteAndRead {

	final File arquivo;

	public WriteAndRead(String nome) {
		arquivo = new File(Environment.getExternalStorageDirectory(),
				"EvvoNex/" + nome + "/PostSound.txt");
	}

	/** Replaces the file's content with the text, making its folders first. */
	public void writeFile(String texto) throws IOException {
		// The result of mkdirs is unchecked; a folder that is still missing makes FileWriter
		// throw.
		arquivo.getParentFile().mkdirs();
		FileWriter escritor = new FileWriter(arquivo);
		try {
			escritor.write(texto);
		} finally {
			// Closing flushes the buffered text to the file.
			escritor.close();
		}
	}
}
