/*
 * Bean Validation check for CheckPriceLevelCode strings. The literal text "null", in any case, is
 * rejected. Null, empty or over-50-character codes pass. Any other code must start with a letter.
 */
package au.com.obbetix.service.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang.StringUtils;

public class PriceLevelCodeValidator implements ConstraintValidator<CheckPriceLevelCode, String>
{

    public void initialize(CheckPriceLevelCode constraintAnnotation)
    {
    }

    public boolean isValid(String priceLevelCode, ConstraintValidatorContext context)
    {
        if ("null".equalsIgnoreCase(priceLevelCode))
            return false;
        // Over-length and empty values are accepted here, so this validator never enforces length
        // itself: "" and a 51-character code both return true.
        if (StringUtils.isEmpty(priceLevelCode) || priceLevelCode.length() > 50)
            return true;

        // For "A12" the first character "A" is alphabetic, giving true; for "9AB" it gives false.
        String firstCharacter = priceLevelCode.substring(0, 1);
        return StringUtils.isAlpha(firstCharacter);
    }

}
