package org.prilalor.garlic.core.model;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class Page {
	
	
	private final File chapterDir;
	private final FileFilter filter;
	private String title;
	private String content;
	
	
	public Page (File chapterDir, FileFilter filter) {
		this.chapterDir = chapterDir;
		this.filter = filter;
	}
	
	
	/**
	 * Returns the source files of this chapter in name order.
	 */
	public File[] getSourceFiles () {
		File[] files = chapterDir.listFiles(filter);
		Arrays.sort(files);
		return files;
	}
	
	
	/**
	 * Returns the file this page is written to, in the current directory.
	 */
	public File getTargetFile (String suffix) {
		return new File(getBaseFile() + suffix);
	}
	
	
	public String getBaseFile () {
		return chapterDir.getName();
	}
	
	
	public String getTitle () {
		return title;
	}
	
	
	public void setTitle (String title) {
		this.title = title;
	}
	
	
	public String getContent () {
		return content;
	}
	
	
	public void setContent (String content) {
		this.content = content;
	}
	
	
}
