package au.com.obbetix.exception;

/**
 * Base of the failures that carry their own text: the English text is the default lexicon
 * message, and the lexicon id and arguments give the text in the caller's language.
 */
public abstract class InfomediaException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final int lexiconId;
	private final String[] lexiconArgs;

	protected InfomediaException(int lexiconId, String defaultLexiconMessage, Throwable cause, String... lexiconArgs) {
		super(defaultLexiconMessage, cause);
		this.lexiconId = lexiconId;
		this.lexiconArgs = lexiconArgs;
	}

	public int getLexiconId() {
		return lexiconId;
	}

	public String getDefaultLexiconMessage() {
		return getMessage();
	}

	public String[] getLexiconArgs() {
		return lexiconArgs;
	}
}
