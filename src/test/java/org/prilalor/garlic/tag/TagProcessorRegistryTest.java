/*
 * Checks the nesting rules of the registry's tag processors: each parent tag accepts only certain
 * child tags, and an unknown name is rejected at lookup.
 */
package org.prilalor.garlic.tag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.prilalor.garlic.util.UrlProvider;

class TagProcessorRegistryTest {

	private final TagProcessorRegistry registry = new TagProcessorRegistry(new UrlProvider(".htm"));

	/**
	 * Looks the parent up afresh for each child and names the pair in the failure message, such as
	 * par > img.
	 */
	private void assertPermits(boolean expected, String parent, String... children) {
		for (String child : children) {
			assertEquals(expected, registry.forTagName(parent).permitsChildTag(child), parent + " > " + child);
		}
	}

	@Test
	void permitsOnlyTheListedChildTags() {
		assertPermits(true, "par", "str", "hlt", "nbr", "cdi", "brk", "ref", "url");
		// A paragraph takes inline tags but not another paragraph, a heading, a list or an image.
		assertPermits(false, "par", "par", "sc1", "lst", "img");
		assertPermits(true, "str", "cdi");
		assertPermits(false, "str", "ref");
		assertPermits(false, "nbr", "str");
		assertPermits(true, "sub", "cdi");
		assertPermits(false, "sub", "str");
		assertPermits(true, "tbl", "tbr");
		assertPermits(false, "tbl", "tbc");
		assertPermits(true, "tbr", "tbc");
		assertPermits(true, "tbc", "ref", "str");
		assertPermits(true, "lst", "lse");
		assertPermits(false, "lst", "par");
		assertPermits(true, "lse", "url", "cdi");
		assertPermits(true, "cdb", "str");
		assertPermits(false, "cdb", "ref");
		// A heading and a ref accept none of the child tags tried here.
		assertPermits(false, "sc1", "str");
		assertPermits(false, "ref", "str");
	}

	@Test
	void refusesUnknownTags() {
		assertThrows(IllegalArgumentException.class, () -> registry.forTagName("xyz"));
	}

}
