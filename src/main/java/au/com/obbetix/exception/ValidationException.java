package au.com.obbetix.exception;

/**
 * A request parameter that breaks its constraint. The lexicon arguments are the parameter's name
 * and value.
 */
public class ValidationException extends InfomediaException {
	private static final long serialVersionUID = 1L;
	private static final int LEXICON_ID = 1002;

	public ValidationException(String message, String fieldName, String invalidValue) {
		super(LEXICON_ID, message, null, fieldName, invalidValue);
	}
}
