package au.com.obbetix.globalization;

/**
 * The languages, by ISO 639-1 code: English and those with lexicon text.
 */
public enum Language {
	ENGLISH("en"), GERMAN("de");

	private final String code;

	private Language(String code) {
		this.code = code;
	}

	/**
	 * @return the language of that code, or null for an unknown code or none
	 */
	public static Language getLanguage(String code) {
		for (Language language : values()) {
			if (language.code.equals(code)) {
				return language;
			}
		}
		return null;
	}
}
