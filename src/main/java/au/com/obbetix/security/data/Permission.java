/*
 * The permissions a caller can be required to hold; there is one.
 */
package au.com.obbetix.security.data;

public enum Permission {
	PRICING_ADMINISTRATOR
}
