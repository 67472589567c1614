/*
 * Tag handlers that decide which named tags may nest inside them.
 */
package org.prilalor.garlic.tag;

public interface TagProcessor {

	boolean permitsChildTag(String name);
	
}
