/*
 * Builds a book from directories of tagged text: each page's source files are escaped, normalised
 * and parsed tag by tag, and tags and text are handed to processors from the registry. ###id###
 * references are resolved only after every page of every module is parsed, just before the pages
 * and the table of contents are written. Tag processors call back through append and addSection,
 * which act on the buffer and module of the file being parsed, so these calls work only during
 * execute.
 */
package org.prilalor.garlic.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.prilalor.garlic.core.model.Module;
import org.prilalor.garlic.core.model.ModuleBuilder;
import org.prilalor.garlic.core.model.Page;
import org.prilalor.garlic.core.model.Section;
import org.prilalor.garlic.core.writer.PageWriter;
import org.prilalor.garlic.core.writer.TocWriter;
import org.prilalor.garlic.tag.SimpleTagProcessor;
import org.prilalor.garlic.tag.TagBodyProcessor;
import org.prilalor.garlic.tag.TagProcessor;
import org.prilalor.garlic.tag.TagProcessorRegistry;
import org.prilalor.garlic.util.RegExStringBuilder;
import org.prilalor.garlic.util.TextFileReader;
import org.prilalor.garlic.util.UrlProvider;

public class BookProcessor {
	
	
	/**
	 * A tag is a hash, two lowercase letters and a lowercase letter or digit; the same name both
	 * opens and closes it.
	 */
	private static final Pattern pattern = Pattern.compile("#[a-z]{2}[a-z0-9]{1}");
	
	/**
	 * Turns a row whose cells are split by " # " into explicit cells: "#tbra # b#tbr" becomes
	 * "#tbr#tbca #tbc#tbc b#tbc#tbr", and the substring drops the four-character #tbr at each end.
	 */
	private static final RegExStringBuilder tableBuilder = new RegExStringBuilder("#tbr.*?#tbr") {
		protected void processMatch (String match, StringBuffer buffer) {
			match = match.replaceAll(" # ", " #tbc#tbc ");
			buffer.append("#tbr#tbc").append(match.substring(4, match.length() - 4))
					.append("#tbc#tbr");
		}
	};
	
	
	private String[] additionalPaths;
	
	private final TagProcessorRegistry tagProcessorRegistry;
	private final LinkedList<String> tagStack = new LinkedList<String>();
	private final List<Module> modules = new ArrayList<Module>();
	private Module currentModule;
	/**
	 * Sections of all modules parsed so far, keyed by id; a repeated id keeps the later section.
	 */
	private final Map<String, Section> sections = new HashMap<String, Section>();
	
	private StringBuffer buffer; // content for current file
	
	private final TextFileReader textFileReader = new TextFileReader();
	
	private TocWriter tocWriter;
	private PageWriter pageWriter;
	
	
	/**
	 * The application entry point. The first argument is passed to the UrlProvider and the PageWriter,
	 * the second one to the PageWriter and the third one to the TocWriter. All further arguments
	 * are additional root directories in which modules are searched.
	 */
	public static void main (String[] args) {
		// At least three arguments are needed; with exactly three there are no additional paths.
		UrlProvider urlProvider = new UrlProvider(args[0]);
		String[] additionalPaths = Arrays.copyOfRange(args, 3, args.length);
		
		BookProcessor instance = new BookProcessor(new PageWriter(args[1], args[0]), 
			new TocWriter(args[2], urlProvider), urlProvider, additionalPaths);
		System.out.println("-- start");
		instance.execute();
		System.out.println("-- finish without errors");
		System.exit(0);
	}
	
	
	protected BookProcessor (PageWriter pageWriter, TocWriter tocWriter, UrlProvider urlProvider, 
			String[] additionalPaths) {
		this.pageWriter = pageWriter;
		this.tocWriter = tocWriter;
		tagProcessorRegistry = new TagProcessorRegistry(urlProvider);
		this.additionalPaths = additionalPaths;
	}
	
	public void execute () {
		// The working directory's modules come first, then those of each additional path in order,
		// which fixes page order and numbering.
		new ModuleBuilder().buildModules(modules, new File("."));
		
		for (String path : additionalPaths) {
			new ModuleBuilder().buildModules(modules, new File(path));
		}
		
		List<Page> pages = new LinkedList<Page>();
		
		// Counts the pages of earlier modules and serves as the base, so level-one numbers
		// continue across modules.
		int pageCount = 0;
		for (Module module : modules) {
			currentModule = module;
			module.setPageBaseCount(pageCount);
			
			for (Page page : module.getPages()) {
				pages.add(page);
				
				StringBuilder builder = new StringBuilder();
				for (File source : page.getSourceFiles()) {
					builder.append(processFile(source));
				}
				
				page.setContent(builder.toString());
				pageCount++;
			}
			
			// References resolve later in postProcess, so they may point to sections of later
			// modules.
			mapSections(module);
			
		}
		
		
		for (Page page : pages) {
			page.setContent(postProcess(page.getContent()));
		}
		
		pageWriter.write(pages);
		tocWriter.write(modules);
	}
	
	
	private String processFile (File file) {
		System.out.println("-- process " + file);
		String content = textFileReader.readFile(file);
		return processContent(preprocessContent(content));
	}
	
	
	private String preprocessContent (String content) {
		// Literal angle brackets become HTML entities before any tag is parsed.
		content = content.replaceAll("<", "&lt;");
		content = content.replaceAll(">", "&gt;");
		
		// drop the line break directly after an opening #cdb
		content = Pattern.compile("(#cdb)\n(.*?#cdb)", Pattern.DOTALL).matcher(content)
			.replaceAll("$1$2");
		
		// strip the spaces just inside these tags
		content = Pattern.compile("(#str) (.*?) (#str)", Pattern.DOTALL).matcher(content)
			.replaceAll("$1$2$3");
		
		content = Pattern.compile("(#hlt) (.*?) (#hlt)", Pattern.DOTALL).matcher(content)
			.replaceAll("$1$2$3");
		
		content = Pattern.compile("(#par) (.*?) (#par)", Pattern.DOTALL).matcher(content)
			.replaceAll("$1$2$3");
		
		content = Pattern.compile("(#cdi) (.*?) (#cdi)", Pattern.DOTALL).matcher(content)
			.replaceAll("$1$2$3");
		
		content = Pattern.compile("(#nbr) (.*?) (#nbr)", Pattern.DOTALL).matcher(content)
			.replaceAll("$1$2$3");
		
		return tableBuilder.process(content);
	}
	
	
	private String processContent (String content) {
		// A fresh buffer for each file, so processFile returns just that file's output.
		buffer = new StringBuffer();
		
		Matcher matcher = pattern.matcher(content);
		
		int lastIndex = 0;
		TagProcessor processor = null;
		boolean open = false;
		while (matcher.find()) {
			// Text since the previous tag is handled with that tag's processor and open flag; text
			// before the first tag has no processor and is copied.
			String body = content.substring(lastIndex, matcher.start());
			handleBody(body, processor, open);
			
			String tagname = matcher.group().substring(1);
			// A tag closes only when it names the innermost open tag, and otherwise it opens: in
			// "#aaa x #bbb y #bbb z #aaa" the second #bbb and the last #aaa close, and no tag can
			// directly hold itself.
			open = tagStack.isEmpty() || !tagStack.getLast().equals(tagname);
			
			processor = tagProcessorRegistry.forTagName(tagname);
			if (processor == null) {
				System.out.println("Illegal tag: " + tagname);
				throw new RuntimeException();
			}
			if (open) {
				if (!tagStack.isEmpty()) {
					TagProcessor parentProcessor = tagProcessorRegistry.forTagName(tagStack.getLast());
					// Only the innermost open tag is asked whether it permits the child.
					if (!parentProcessor.permitsChildTag(tagname)) {
						throw new IllegalStateException("Error in chapter " + currentModule.getCurrentChapter() 
								+ ": Tag " + tagname + " not allowed inside tag " + tagStack.getLast());
					}
				}
				tagStack.addLast(tagname);
				if (processor instanceof SimpleTagProcessor) {
					((SimpleTagProcessor) processor).processOpenTag(this);
				}
			} else {
				if (processor instanceof SimpleTagProcessor) {
					((SimpleTagProcessor) processor).processCloseTag(this);
				}
				tagStack.removeLast();
			}
			lastIndex = matcher.end();
		}
		String body = content.substring(lastIndex);
		handleBody(body, processor, open);
		
		// Every tag must be closed within the same file.
		if (!tagStack.isEmpty()) {
			System.out.println("One or more tags not closed: " + tagStack);
			throw new RuntimeException();
		}
		
		return buffer.toString();
	}
	
	
	/**
	 * Only text directly after an opening tag reaches a TagBodyProcessor, and it is trimmed; text
	 * after a closing tag is copied unchanged, even inside an outer tag.
	 */
	private void handleBody (String body, TagProcessor processor, boolean open) {
		if (open) {
			if (processor instanceof TagBodyProcessor) {
				((TagBodyProcessor) processor).handleBody(this, body.trim());
			}
			else {
				buffer.append(body);
			}
		}
		else {
			buffer.append(body);  
		}
	}
	
	
	private String postProcess (String content) {
		// Replaces ###id### by the section's chapter, a non-breaking space and its title, so a
		// reference to section 2.1 titled Start becomes 2.1&nbsp;Start; an unknown id stops the
		// run.
		RegExStringBuilder builder = new RegExStringBuilder("###.*?###") {
			protected void processMatch (String match, StringBuffer buffer) {
				String ref = match.substring(3, match.length() - 3);
				Section section = sections.get(ref);
				if (section == null) {
					System.out.println("Unresolvable reference: " + ref);
					throw new RuntimeException();
				}
				buffer.append(section.getChapter() + "&nbsp;" + section.getTitle());
			}
		};
		return builder.process(content);
	}
	
	
	private void mapSections (Module module) {
		for (Section section : module.getSections()) {
			sections.put(section.getId(), section);
		}
	}

	/**
	 * Used by tag processors to write into the current file's output.
	 */
	public void append(String text) {
		buffer.append(text);
	}
	
	/**
	 * Numbers a heading in the module being parsed and returns its chapter string.
	 */
	public String addSection (String section, String title, int level) {
		return currentModule.addSection(section, title, level);
	}
	
}
