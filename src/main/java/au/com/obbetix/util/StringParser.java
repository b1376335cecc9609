package au.com.obbetix.util;

import org.apache.commons.lang.StringUtils;

/**
 * Reads named values out of delimited text, such as a Cookie header.
 */
public class StringParser {

	/**
	 * Returns the value that follows the name and the assignment character, up to the next separator,
	 * without surrounding quotes. For example name "b" in <code>a=1; b="2"</code> gives 2.
	 * 
	 * @return the value, or null when the name is not there
	 */
	public String getValueWithoutQuotes(String text, String name, char assignment, char separator) {
		for (String part : StringUtils.split(text, separator)) {
			int assignmentIndex = part.indexOf(assignment);
			if (assignmentIndex > 0 && part.substring(0, assignmentIndex).trim().equals(name)) {
				return StringUtils.strip(part.substring(assignmentIndex + 1).trim(), "\"");
			}
		}
		return null;
	}
}
