/*
 * Node of the section tree with a parent, id, chapter and title; BookProcessor resolves references
 * by id, and the two-argument form, with empty chapter and title, builds root and module nodes.
 */
package org.prilalor.garlic.core.model;

public class Section {
	
	
	private final Section parent;
	private final String id;
	private final String title;
	
	private String chapter;
	

	public Section (Section parent, String id) {
		this(parent, id, "", "");
	}
	
	public Section (Section parent, String id, String chapter, String title) {
		this.parent = parent;
		this.chapter = chapter;
		this.title = title;
		this.id = id;
	}
	
	public String getId () {
		return id;
	}

	public Section getParent () {
		return parent;
	}

	public String getChapter () {
		return chapter;
	}

	public String getTitle () {
		return title;
	}
	
	
}
