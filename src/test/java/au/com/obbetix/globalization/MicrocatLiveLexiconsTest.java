/*
 * Checks the fallback to the default message. An unknown id, an unknown language, or a language
 * file without the id each give the default. The German lexicon fills its placeholders from the
 * arguments.
 */
package au.com.obbetix.globalization;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MicrocatLiveLexiconsTest {

	@Test
	public void fallsBackToDefaultMessageAndFillsArguments() throws Exception {
		assertEquals("default", MicrocatLiveLexicons.getLexicon(-1, "en", "default"));
		// No lexicon file exists for xx, so the lookup finds nothing rather than failing.
		assertEquals("default", MicrocatLiveLexicons.getLexicon(-1, "xx", "default"));
		assertEquals("default", MicrocatLiveLexicons.getLexicon(42, "de", "default"));
		assertEquals("Ungültiger Wert XX für den Parameter market",
				MicrocatLiveLexicons.getLexiconWithArguments(1002, "de", "default", new String[] { "market", "XX" }));
		// English has no text for 1002, so the default comes back as it is, with its braces not
		// taken as placeholders.
		assertEquals("default {XX}",
				MicrocatLiveLexicons.getLexiconWithArguments(1002, "en", "default {XX}", new String[] { "market", "XX" }));
	}
}
