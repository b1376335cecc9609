/*
 * Bean Validation check for CheckFranchise string fields. A code passes only when
 * Franchise.mapFranchise maps it to a franchise other than NONE. A null result, or an
 * IllegalArgumentException thrown by the mapping, counts as a failed validation.
 */
package au.com.obbetix.service.validation;

import au.com.obbetix.franchise.Franchise;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class FranchiseValidator implements ConstraintValidator<CheckFranchise, String>
{

    public void initialize(CheckFranchise constraintAnnotation)
    {
    }

    public boolean isValid(String franchiseCode, ConstraintValidatorContext context)
    {
        try
        {
            Franchise franchiseEnum = Franchise.mapFranchise(franchiseCode);
            return (franchiseEnum != null && !Franchise.NONE.equals(franchiseEnum));
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }

}
