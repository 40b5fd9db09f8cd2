/*
 * Spring qualifier that picks the auth manager's own beans over other beans of the same type. It
 * is kept at runtime so Spring can read it.
 */
package com.e1c.g5rt.server.authmanager.repo.shared;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.annotation.Qualifier;

@Qualifier
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
public @interface AuthManagerQualifier
{
}
