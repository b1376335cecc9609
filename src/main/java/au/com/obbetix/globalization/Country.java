package au.com.obbetix.globalization;

/**
 * The markets, by country code. NONE stands for no market.
 */
public enum Country {
	AU, NZ, GB, US, NONE;

	/**
	 * @return the country of that code, or null for no code
	 * @throws IllegalArgumentException
	 *             for an unknown code
	 */
	public static Country getCountry(String code) {
		return code == null ? null : valueOf(code);
	}
}
