/*
 * Maps each short tag name to the processor that renders it as HTML, and fixes per tag which child
 * tags may nest inside it. The constructor fills the map once, and forTagName is the only lookup.
 * The sets handed to each HtmlTagProcessor decide nesting, from inline style tags up through
 * paragraphs, tables and lists.
 */
package org.prilalor.garlic.tag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.prilalor.garlic.tag.impl.HtmlTagProcessor;
import org.prilalor.garlic.tag.impl.ImageTagProcessor;
import org.prilalor.garlic.tag.impl.RefTagProcessor;
import org.prilalor.garlic.tag.impl.SectionTagProcessor;
import org.prilalor.garlic.tag.impl.UrlTagProcessor;
import org.prilalor.garlic.util.UrlProvider;

/**
 * Contains a map that maps tag names to tag processors.
 */
public class TagProcessorRegistry {
	
	private final Map<String, TagProcessor> tagProcessors = 
		new HashMap<String, TagProcessor>();
	
	/**
	 * One set shared by reference among str, hlt, cdi and cdb, and copied into the sets built by
	 * withStyleTags; field initializers run before the constructor body, so it is ready there.
	 */
	private final Set<String> textStyleTags = newTagSet("str", "hlt", "nbr", "cdi", "brk");
	
	/**
	 * Creates a new instance.
	 * @param urlProvider provider for URLs to the single sections
	 */
	public TagProcessorRegistry(UrlProvider urlProvider) {
		// text styles
		tagProcessors.put("str", new HtmlTagProcessor("<strong>","</strong>", textStyleTags));
		tagProcessors.put("hlt", new HtmlTagProcessor("<span style=\"color:#FF0000;\">","</span>", textStyleTags));
		// nbr and brk use the two-argument constructor, so they get an empty set and permit no
		// child tags.
		tagProcessors.put("nbr", new HtmlTagProcessor("<nobr>","</nobr>"));
		tagProcessors.put("cdi", new HtmlTagProcessor("<code>","</code>", textStyleTags));
		tagProcessors.put("brk", new HtmlTagProcessor("<br/>",""));
		
		// text elements
		tagProcessors.put("par", new HtmlTagProcessor(
				"<p class=\"paragraph\">","</p>", withStyleTags("ref", "url")));
		tagProcessors.put("sub", new HtmlTagProcessor(
				"<p class=\"subheadline\">","</p>", newTagSet("cdi")));

		// Tables nest strictly: tbl permits only tbr, tbr only tbc, and tbc permits ref, url and
		// the five style tags.
		tagProcessors.put("tbl", new HtmlTagProcessor("<table>",
				"</table>", newTagSet("tbr")));
		tagProcessors.put("tbr", new HtmlTagProcessor("<tr>",
				"</tr>", newTagSet("tbc")));
		tagProcessors.put("tbc", new HtmlTagProcessor("<td>",
				"</td>", withStyleTags("ref", "url")));
		
		tagProcessors.put("lst", new HtmlTagProcessor("<ul>",
				"</ul>", newTagSet("lse")));
		tagProcessors.put("lse", new HtmlTagProcessor("<li>",
				"</li>", withStyleTags("ref", "url")));
		
		// special tags
		tagProcessors.put("cdb", new HtmlTagProcessor("<pre><code>",
				"</code></pre>", textStyleTags));

		tagProcessors.put("url", new UrlTagProcessor());
		tagProcessors.put("img", new ImageTagProcessor());
		// Levels 1 to 4 become h1 to h4 headings.
		tagProcessors.put("sc1", new SectionTagProcessor(1));
		tagProcessors.put("sc2", new SectionTagProcessor(2));
		tagProcessors.put("sc3", new SectionTagProcessor(3));
		tagProcessors.put("sc4", new SectionTagProcessor(4));
		tagProcessors.put("ref", new RefTagProcessor(urlProvider));
	}
	
	
	private Set<String> newTagSet(String... tagNames) {
		Set<String> tagSet = new HashSet<String>();
		for (String tagName : tagNames) {
			tagSet.add(tagName);
		}
		return tagSet;
	}
	
	
	/**
	 * Builds a fresh set of the given names plus all style tags; e.g. ref and url give seven
	 * names.
	 */
	private Set<String> withStyleTags(String... tagNames) {
		Set<String> tagSet = new HashSet<String>();
		for (String tagName : tagNames) {
			tagSet.add(tagName);
		}
		for (String tagName : this.textStyleTags) {
			tagSet.add(tagName);
		}
		return tagSet;
	}
	
	/**
	 * Returns a TagProcessor for the specified name. 
	 * @param tagName the name of the tag (the 3 character code)
	 * @return the matching TagProcessor
	 * @throws IllegalArgumentException if the specified tag name is unknown
	 */
	public TagProcessor forTagName(String tagName) {
		// Checked first so an unknown name fails with a message instead of get returning null.
		if (!tagProcessors.containsKey(tagName)) 
			throw new IllegalArgumentException("Unknown tag name: " + tagName);
		return tagProcessors.get(tagName);
	}
 
}
