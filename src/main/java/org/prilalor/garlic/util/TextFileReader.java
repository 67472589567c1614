package org.prilalor.garlic.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a whole text file as UTF-8, with each line break given back as \n.
 */
public class TextFileReader {

	public String readFile(String path) {
		return readFile(new File(path));
	}

	public String readFile(File file) {
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			return text.replaceAll("\r\n?", "\n");
		}
		catch (IOException e) {
			throw new RuntimeException("Cannot read " + file, e);
		}
	}

}
