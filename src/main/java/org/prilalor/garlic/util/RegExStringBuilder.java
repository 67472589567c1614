/*
 * Rewrites a string by copying the text between regex matches unchanged and letting a subclass
 * append whatever replaces each match; DOTALL lets a match span line breaks.
 */
package org.prilalor.garlic.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RegExStringBuilder {

	private final Pattern pattern;

	public RegExStringBuilder(String patternString) {
		pattern = Pattern.compile(patternString, Pattern.DOTALL);
	}

	public String process(String input) {
		Matcher matcher = pattern.matcher(input);
		int lastIndex = 0;
		StringBuffer temp = new StringBuffer();
		while (matcher.find()) {
			String body = input.substring(lastIndex, matcher.start());
			temp.append(body);
			String match = matcher.group();
			processMatch(match, temp);
			lastIndex = matcher.end();
		}
		// Appends the text after the last match, or the whole input when nothing matched.
		String body = input.substring(lastIndex);
		temp.append(body);
		return temp.toString();
	}

	protected abstract void processMatch(String match, StringBuffer buffer);

}
