package au.com.obbetix.globalization;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Text by lexicon id in a language, from /lexicons/{language}.properties. The callers' own
 * messages are English, so a language or id without text gives the default message.
 */
public final class MicrocatLiveLexicons {

	/*
	 * No public construction
	 */
	private MicrocatLiveLexicons() {
	}

	public static String getLexicon(int id, String language, String defaultMessage) throws IOException {
		String lexicon = findLexicon(id, language);
		return lexicon != null ? lexicon : defaultMessage;
	}

	/**
	 * The arguments fill the lexicon's {0}, {1}, ... placeholders; the default message is returned
	 * as it is.
	 */
	public static String getLexiconWithArguments(int id, String language, String defaultMessage, String[] args)
			throws IOException {
		String lexicon = findLexicon(id, language);
		return lexicon != null ? MessageFormat.format(lexicon, (Object[]) args) : defaultMessage;
	}

	private static String findLexicon(int id, String language) throws IOException {
		try (InputStream in = MicrocatLiveLexicons.class.getResourceAsStream("/lexicons/" + language + ".properties")) {
			if (in == null) {
				return null;
			}
			Properties lexicons = new Properties();
			lexicons.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			return lexicons.getProperty(String.valueOf(id));
		}
	}
}
