/*
 * Adds one Module to the list for each subdirectory of the root, in sorted order, names its
 * section after the directory and passes every entry inside it on as a page source; entries named
 * .svn are skipped at both levels.
 */
package org.prilalor.garlic.core.model;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

public class ModuleBuilder {
	
	
	private static class SvnFilter implements FileFilter {
		public boolean accept (File pathname) {
			return !pathname.getName().equals(".svn");
		}
	}

	
	public void buildModules (List<Module> modules, File rootDir) {
		System.out.println("Build modules for root directory: " + rootDir.getAbsolutePath());
		Section root = new Section(null, "root");
		FileFilter filter = new SvnFilter();
		
		// Null when the root cannot be listed, and the sort then throws.
		File[] moduleDirs = rootDir.listFiles(filter);
		Arrays.sort(moduleDirs);
		for (File moduleDir : moduleDirs) {
			if (moduleDir.isDirectory()) {
				Section moduleSection = new Section(root, moduleDir .getName());
				File[] chapterDirs = moduleDir.listFiles(filter);
				Arrays.sort(chapterDirs);
				modules.add(new Module(moduleSection, chapterDirs, filter));
			}
		}
	}

	
}
