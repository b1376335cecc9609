/*
 * Bean Validation constraint for a method, field, parameter or another annotation whose value must
 * be a market code that CountryValidator accepts. The validator test shows that AU passes while
 * NONE, unknown codes and null fail.
 */
package au.com.obbetix.service.validation;

import static java.lang.annotation.ElementType.ANNOTATION_TYPE;
import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target({ METHOD, FIELD, ANNOTATION_TYPE, PARAMETER })
@Retention(RUNTIME)
@Constraint(validatedBy = CountryValidator.class)
@Documented
public @interface CheckMarket
{
    String message() default "is not a known market code";

    // Every Bean Validation constraint must declare groups and payload; the empty defaults put it
    // in the Default group.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
