/*
 * Registers a section with the book and emits it as an h1 to h4 heading with an anchor.
 */
package org.prilalor.garlic.tag.impl;

import org.prilalor.garlic.core.BookProcessor;
import org.prilalor.garlic.tag.TagBodyProcessor;

public class SectionTagProcessor extends AbstractTagProcessor implements TagBodyProcessor {


	private final int level;
	
	public SectionTagProcessor(int level) {
		this.level = level;
	}
	
	public void handleBody(BookProcessor book, String body) {
		String[] parts = body.split(" ", 2); // id + title
		// The raw title, still holding any ?done marker, is registered; chapter is what addSection
		// returns.
		String chapter = book.addSection(parts[0], parts[1], level);
		String tagPart = "h" + level + ">";

		parts[1] = parts[1].replace("?done", "<span style=\"color:#FF0000; font-size:10px;\">(DONE)</span>");
		// E.g. id a_b_c at level 2 gives <h2><a name="b_c"></a>, then chapter, a space, title and
		// </h2>.
		book.append(
				"<" + tagPart 
				+ "<a name=\"" + parts[0].split("_", 2)[1] + "\"></a>" // anchor named after the part of the id behind the first underscore
				+ chapter + " " + parts[1] 
				+ "</" + tagPart);
	}

}
