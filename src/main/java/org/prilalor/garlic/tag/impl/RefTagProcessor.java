package org.prilalor.garlic.tag.impl;

import org.prilalor.garlic.core.BookProcessor;
import org.prilalor.garlic.tag.TagBodyProcessor;
import org.prilalor.garlic.util.UrlProvider;

/**
 * TagProcessor for the <code>ref</code> tag.
 */
public class RefTagProcessor extends AbstractTagProcessor implements TagBodyProcessor {
	

	private final UrlProvider urlProvider;
	
	/**
	 * Creates a new instance.
	 * @param urlProvider provider for URLs to the single sections
	 */
	public RefTagProcessor(UrlProvider urlProvider) {
		this.urlProvider = urlProvider;
	}
	
	public void handleBody(BookProcessor book, String body) {
		// The link text is the id between "###" markers, the same separator that PageWriter and
		// TocWriter split their templates on.
		book.append("<a href=\"" + urlProvider.getUrl(body) + "\">###" + body + "###</a>");
	}


}
