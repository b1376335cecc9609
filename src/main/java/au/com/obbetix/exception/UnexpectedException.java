/*
 * A failure of no narrower kind, under lexicon id 1001. When built from a cause, its message is
 * the cause's toString().
 */
package au.com.obbetix.exception;

public class UnexpectedException extends InfomediaException {
	private static final long serialVersionUID = 1L;
	private static final int LEXICON_ID = 1001;

	public UnexpectedException(String message) {
		super(LEXICON_ID, message, null);
	}

	public UnexpectedException(Throwable cause) {
		super(LEXICON_ID, cause.toString(), cause);
	}
}
