/*
 * Tags handled in one call with the text between their markers.
 */
package org.prilalor.garlic.tag;

import org.prilalor.garlic.core.BookProcessor;

public interface TagBodyProcessor extends TagProcessor {
	
	void handleBody(BookProcessor book, String body);
	
}
