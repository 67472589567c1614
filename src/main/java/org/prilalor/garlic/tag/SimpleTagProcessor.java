/*
 * Tags whose open and close markers each trigger a separate callback.
 */
package org.prilalor.garlic.tag;

import org.prilalor.garlic.core.BookProcessor;

public interface SimpleTagProcessor extends TagProcessor {
	
	void processOpenTag(BookProcessor book);
	
	void processCloseTag(BookProcessor book);
	
}
