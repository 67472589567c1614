/*
 * Exercises Module's heading numbering on one page built from a temporary chapter folder:
 * addSection returns the number of each new section, the first level-1 section sets the page
 * title, and a level more than one below the last is refused.
 */
package org.prilalor.garlic.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModuleTest {

	@TempDir
	File chapterDir;

	private Module module;

	/**
	 * The parent section has no parent, the only chapter is the temporary folder and no file
	 * filter is given; pageBaseCount offsets level-1 numbers, so a count of 4 makes the first one
	 * 5.
	 */
	private Page startPage(int pageBaseCount) {
		module = new Module(new Section(null, "m"), new File[] { chapterDir }, null);
		module.setPageBaseCount(pageBaseCount);
		return module.getPages().iterator().next();
	}

	private Section last() {
		return module.getSections().get(module.getSections().size() - 1);
	}

	@Test
	void numbersSectionsByLevel() {
		Page page = startPage(4);
		assertEquals("5", module.addSection("c_a", "A", 1));
		assertEquals("5 A", page.getTitle());
		Section a = last();
		assertEquals("5.1", module.addSection("c_b", "B", 2));
		assertEquals("5.2", module.addSection("c_c", "C", 2));
		assertSame(a, last().getParent());
		assertEquals("5.2.1", module.addSection("c_d", "D", 3));
		Section d = last();
		assertEquals("5.2.1.1", module.addSection("c_e", "E", 4));
		assertSame(d, last().getParent());
		assertEquals("5.3", module.addSection("c_f", "F", 2));
		assertSame(a, last().getParent());
		assertEquals("5.3.1", module.addSection("c_g", "G", 3));
		assertEquals("6", module.addSection("c_h", "H", 1));
		// Returning to level 1 starts number 6, and H shares A's parent instead of nesting under
		// any earlier section.
		assertSame(a.getParent(), last().getParent());
		assertEquals("6.1", module.addSection("c_i", "I", 2));
	}

	@Test
	void refusesToSkipALevel() {
		startPage(0);
		module.addSection("c_a", "A", 1);
		assertThrows(RuntimeException.class, () -> module.addSection("c_b", "B", 3));
	}

}
