/*
 * Rewrites a string in one left-to-right pass, copying text between regex matches unchanged and
 * letting a subclass append each match's replacement.
 */
package org.prilalor.garlic.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RegExStringBuilder {
 
 
	private final Pattern pattern;
	
	public RegExStringBuilder (String patternString) {
		// DOTALL lets a dot match line breaks, so one match can span lines.
		this.pattern = Pattern.compile(patternString, Pattern.DOTALL);
	}
	 
	
	public String process (String input) {
		System.out.println("### Start");
		Matcher matcher = pattern.matcher(input);
		int lastIndex = 0;
		StringBuffer temp = new StringBuffer();
		while (matcher.find()) {
			// Copies the text since the previous match's end; for pattern "b" on "abc", "a" is
			// copied before processMatch gets "b".
			String body = input.substring(lastIndex, matcher.start());
			temp.append(body);
			String match = matcher.group();
			System.out.println("### Process match: " + match);
			processMatch(match, temp);
			lastIndex = matcher.end(); 
		}
		// Copies the tail after the last match, or the whole input when nothing matched.
		String body = input.substring(lastIndex);
		temp.append(body);
		System.out.println("### End");
		return temp.toString();
	}
	
	
	// Appends the replacement for a single match to the output buffer.
	protected abstract void processMatch (String match, StringBuffer output); 
	
	
	
}
