/*
 * Bean Validation check for CheckMarket string fields. A code is valid only when
 * Country.getCountry resolves it to a country other than NONE. A null lookup result, or an
 * IllegalArgumentException from the lookup, makes the code invalid.
 */
package au.com.obbetix.service.validation;

import au.com.obbetix.globalization.Country;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class CountryValidator implements ConstraintValidator<CheckMarket, String>
{

    public void initialize(CheckMarket constraintAnnotation)
    {
    }

    public boolean isValid(String code, ConstraintValidatorContext context)
    {
        try
        {
            Country countryEnum = Country.getCountry(code);
            return (countryEnum != null && !Country.NONE.equals(countryEnum));
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }

}
