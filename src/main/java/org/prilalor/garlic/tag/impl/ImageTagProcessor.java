/*
 * Turns an image tag body into an img element.
 */
package org.prilalor.garlic.tag.impl;

import org.prilalor.garlic.core.BookProcessor;
import org.prilalor.garlic.tag.TagBodyProcessor;

public class ImageTagProcessor extends AbstractTagProcessor implements TagBodyProcessor {

	public void handleBody(BookProcessor book, String body) {
		// Body must hold a space; e.g. "wide pic.png" gives class wide and src pic.png.
		String[] parts = body.split(" ", 2); // css class + url
		book.append("<img class=\"" + parts[0] + "\" src=\"" + parts[1] + "\" />");
	}


}
