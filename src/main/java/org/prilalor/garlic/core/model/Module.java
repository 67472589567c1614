/*
 * Numbers the sections of one module as they are declared while its pages are parsed. A stack of
 * parents links each new section into the tree, and each level-one number and title goes to the
 * page currently being iterated.
 */
package org.prilalor.garlic.core.model;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Module {
	
	
	/**
	 * Remembers the last page returned, so addSection can retitle the page being parsed.
	 */
	private static class PageIterator implements Iterator<Page> {
		private Iterator<Page> source;
		private Page currentPage;
		
		PageIterator (Iterator<Page> source) {
			this.source = source;
		}

		public boolean hasNext () {
			return source.hasNext();
		}

		public Page next () {
			currentPage = source.next();
			return currentPage;
		}

		public void remove () {
			throw new UnsupportedOperationException();
		}
		
	}
	
	private final List<Page> pages = new LinkedList<Page>();
	private final List<Section> sections = new LinkedList<Section>();
	/**
	 * Holds the root and then each open section down to the latest; after the level adjustment in
	 * addSection, its last entry is the new section's parent.
	 */
	private final LinkedList<Section> parentStack = new LinkedList<Section>();
	private int currentLevel = 1;
	private PageIterator currentIterator;
	/**
	 * Index 0 is unused and indices 1 to 4 count sections per level, so levels above 4 overflow
	 * the array.
	 */
	private final int[] sectionCount = {-1, 0, 0, 0, 0};

	
	public Module (Section root, File[] chapterDirs, FileFilter filter) {
		System.out.println("chapterDirs: " + chapterDirs.length);
		parentStack.add(root);
		for (File chapterDir : chapterDirs) {
			pages.add(new Page(chapterDir, filter));
		}
	}
	
	
	public void setPageBaseCount (int cnt) {
		this.sectionCount[1] = cnt;
	}
	
	
	public List<Section> getSections () {
		return sections;
	}
	
	
	public String getCurrentChapter () {
		return sections.get(sections.size() -1).getChapter();
	}
	
	
	public Iterable<Page> getPages () {
		return new Iterable<Page>() {
			public Iterator<Page> iterator () {
				// Each loop over getPages replaces the iterator that addSection reads.
				currentIterator = new PageIterator(pages.iterator());
				return currentIterator;
			}
		};
	}
	
	
	/**
	 * Levels may deepen by one or rise by any amount, and going up resets the deeper counters;
	 * with base 3, levels 1, 2, 2, 1 give 4, 4.1, 4.2, 5.
	 */
	public String addSection (String section, String title, int level) {
		int dif = level - currentLevel;
		if (dif == 1) {
			currentLevel += 1;
		}
		else if (dif < 0) {
			while (currentLevel > level) {
				sectionCount[currentLevel] = 0;
				currentLevel--;
				parentStack.removeLast();
			}
			parentStack.removeLast();
			currentLevel = level;
		}
		else if (dif == 0) {
			// The first section finds only the root here, and the root must stay.
			if (parentStack.size() > 1) {
				parentStack.removeLast();
			}
		}
		else {
			System.out.println("Illegal level switch from " + currentLevel + " to " + level);
			throw new RuntimeException();
		}
		sectionCount[currentLevel] = sectionCount[currentLevel] +1;
		
		String chapter = sectionCount[1] + "";
		int levelAdded = 1;
		while (currentLevel > levelAdded) {
			levelAdded++;
			chapter += "." + sectionCount[levelAdded];
		}
		
		System.out.println("chapter: " + chapter + " " + title);
		Section newSection = new Section(parentStack.getLast(), section, chapter, title);
		parentStack.addLast(newSection);
		sections.add(newSection);
		
		if (level == 1) {
			currentIterator.currentPage.setTitle(chapter + " " + title);
		}
		
		return chapter;
	}
	
	
}
