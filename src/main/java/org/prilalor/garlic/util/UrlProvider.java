package org.prilalor.garlic.util;

/**
 * Builds URLs from references in the format
 * classname_member.
 * 
 */
public class UrlProvider {

	private final String suffix;

	/**
	 * @param suffix the suffix appended to the part of each reference before the first underscore
	 */
	public UrlProvider(String suffix) {
		this.suffix = suffix;
	}

	public String getUrl(String ref) {
		// Limit 2 keeps later underscores in the anchor: "A_b_c" with suffix ".html" gives
		// "A.html#b_c".
		String[] hrefParts = ref.split("_", 2);
		return hrefParts[0] + suffix + "#" + hrefParts[1];
	}

}
