package au.com.obbetix.security;

import au.com.obbetix.exception.InfomediaException;

/**
 * A caller without a permission the request needs. The lexicon arguments are the username and
 * the permission.
 */
public class SecurityPermissionException extends InfomediaException {
	private static final long serialVersionUID = 1L;
	private static final int LEXICON_ID = 1003;

	public SecurityPermissionException(String message, String username, String permission) {
		super(LEXICON_ID, message, null, username, permission);
	}
}
