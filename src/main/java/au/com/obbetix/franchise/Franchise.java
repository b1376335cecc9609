package au.com.obbetix.franchise;

/**
 * The vehicle franchises, by code. NONE stands for no franchise.
 */
public enum Franchise {
	TOYOTA, LEXUS, HOLDEN, NONE;

	/**
	 * @return the franchise of that code, or null for no code
	 * @throws IllegalArgumentException
	 *             for an unknown code
	 */
	public static Franchise mapFranchise(String code) {
		return code == null ? null : valueOf(code);
	}
}
