/*
 * Renders a tag by emitting fixed HTML text at its open and close markers, with nesting allowed
 * only for names in a given set.
 */
package org.prilalor.garlic.tag.impl;

import java.util.HashSet;
import java.util.Set;

import org.prilalor.garlic.core.BookProcessor;
import org.prilalor.garlic.tag.SimpleTagProcessor;

public class HtmlTagProcessor implements SimpleTagProcessor {

	private final String openTag;
	private final String closeTag;
	private final Set<String> permittedChildTags;
	
	public HtmlTagProcessor(String openTag, String closeTag) {
		// Empty set: no child tag is permitted.
		this(openTag, closeTag, new HashSet<String>());
	}
	
	public HtmlTagProcessor(String openTag, String closeTag, Set<String> permittedChildTags) {
		this.openTag = openTag;
		this.closeTag = closeTag;
		// The set is kept by reference, so later changes to it change what this tag permits.
		this.permittedChildTags = permittedChildTags;
	}

	public void processOpenTag(BookProcessor book) {
		book.append(openTag);
	}

	public void processCloseTag(BookProcessor book) {
		book.append(closeTag);
	}

	/**
	 * Only the tags in the set of permitted child tags are allowed inside of this tag. 
	 */
	public boolean permitsChildTag(String tagName) {
		return permittedChildTags.contains(tagName);
	}

}
