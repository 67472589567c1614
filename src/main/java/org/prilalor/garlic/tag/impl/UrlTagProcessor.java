/*
 * Turns a url tag body into a link opening in a new window.
 */
package org.prilalor.garlic.tag.impl;

import org.prilalor.garlic.core.BookProcessor;
import org.prilalor.garlic.tag.TagBodyProcessor;

public class UrlTagProcessor extends AbstractTagProcessor implements TagBodyProcessor {

	public void handleBody(BookProcessor book, String body) {
		// Split at the first space only, so "page.html More info" keeps the description's spaces.
		String[] parts = body.split(" ", 2); // url + description
		book.append("<a href=\"" + parts[0] + "\" target=\"_blank\">" + parts[1] + "</a>");
	}
	
}
