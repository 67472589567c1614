package org.prilalor.garlic.core.writer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.prilalor.garlic.core.model.Page;
import org.prilalor.garlic.util.TextFileReader;

/**
 * Writes all Pages to the target directory.
 */
public class PageWriter {

	private final String template;
	private final String suffix;
	private final TextFileReader textFileReader = new TextFileReader();
	
	/**
	 * Creates a new instance.
	 * The path is relative to the root directory of the project.
	 * The suffix defines which file extension to use for the rendered page.
	 * @param template the relative path to the template file
	 * @param suffix the suffix for the rendered page
	 */
	public PageWriter(String template, String suffix) {
		this.template = template;
		this.suffix = suffix;
	}
	
	/**
	 * Writes the specified Pages to the target directory.
	 * @param pages the pages to write
	 */
	public void write(Iterable<Page> pages) {
		String templateText = textFileReader.readFile(template);
		// The template needs at least three "###" markers, since parts 0 to 3 frame the base file,
		// title and content. split drops trailing empty parts, so the template must not end right
		// at the last marker.
		String[] templateParts = templateText.split("###");

		for (Page page : pages) {
			try {
				Writer w = new OutputStreamWriter(
					new FileOutputStream(page.getTargetFile(suffix)),
					Charset.forName("UTF-8"));
				
				w.write(templateParts[0]);
				w.write(page.getBaseFile());
				w.write(templateParts[1]);
				// A missing title is only reported on the console. The page is still written, with
				// nothing between parts 1 and 2.
				if (page.getTitle() == null) {
					System.out.println("NO PAGE TITLE: " + page.getBaseFile());
				}
				else {
					w.write(page.getTitle());
				}
				w.write(templateParts[2]);
				w.write(page.getContent());
				w.write(templateParts[3]);
				
				w.flush();
				w.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
