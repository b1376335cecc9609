/*
 * Calls each validator directly with a null context, for codes that should pass and codes that
 * should fail.
 */
package au.com.obbetix.service.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class ValidatorsTest {

    @Test
    public void priceLevelCodeStartsWithLetterUnlessEmptyOrLong()
    {
        PriceLevelCodeValidator validator = new PriceLevelCodeValidator();
        assertTrue(validator.isValid("A12", null));
        assertFalse(validator.isValid("1AB", null));
        // The word null is rejected in any letter case, even though it starts with a letter.
        assertFalse(validator.isValid("null", null));
        assertFalse(validator.isValid("NuLL", null));
        // With no code at all, the check passes.
        assertTrue(validator.isValid(null, null));
        assertTrue(validator.isValid("", null));
        // This code of 51 characters passes even though it starts with a digit.
        assertTrue(validator.isValid("1" + StringUtils.repeat("A", 50), null));
    }

    @Test
    public void marketMustBeKnownAndNotNone()
    {
        CountryValidator validator = new CountryValidator();
        assertTrue(validator.isValid("AU", null));
        // NONE is a Country constant but is still rejected, like a code with no constant.
        assertFalse(validator.isValid("NONE", null));
        assertFalse(validator.isValid("XX", null));
        // Unlike a price level, a missing market fails.
        assertFalse(validator.isValid(null, null));
    }

    @Test
    public void franchiseMustBeKnownAndNotNone()
    {
        FranchiseValidator validator = new FranchiseValidator();
        assertTrue(validator.isValid("TOYOTA", null));
        // NONE is a Franchise constant but is still rejected, like an unknown code.
        assertFalse(validator.isValid("NONE", null));
        assertFalse(validator.isValid("FOO", null));
        assertFalse(validator.isValid(null, null));
    }

    @Test
    public void languageMustBeKnown()
    {
        LanguageValidator validator = new LanguageValidator();
        assertTrue(validator.isValid("en", null));
        assertTrue(validator.isValid("de", null));
        // Only the codes the Language enum lists pass; both xx and null fail.
        assertFalse(validator.isValid("xx", null));
        assertFalse(validator.isValid(null, null));
    }
}
