/*
 * Bean Validation check for CheckLanguage string fields. A code is valid when Language.getLanguage
 * returns a non-null language. An IllegalArgumentException from that lookup is caught and reported
 * as invalid rather than propagated.
 */
package au.com.obbetix.service.validation;

import au.com.obbetix.globalization.Language;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class LanguageValidator implements ConstraintValidator<CheckLanguage, String>
{
    public void initialize(CheckLanguage constraintAnnotation)
    {
    }

    public boolean isValid(String code, ConstraintValidatorContext context)
    {
        try
        {
            Language language = Language.getLanguage(code);
            return language != null;
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }

}
