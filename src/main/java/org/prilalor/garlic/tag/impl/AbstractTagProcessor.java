package org.prilalor.garlic.tag.impl;

import org.prilalor.garlic.tag.TagProcessor;

public abstract class AbstractTagProcessor implements TagProcessor {

	/**
	 * By default, no other tags are allowed inside of a TagBodyProcessor. 
	 */
	public boolean permitsChildTag(String tagName) {
		// Body tags reject every child tag unless a subclass overrides this.
		return false;
	}

}
