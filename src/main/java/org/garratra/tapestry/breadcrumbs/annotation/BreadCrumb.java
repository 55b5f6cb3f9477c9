/*
 * Runtime-retained annotation for page classes that lets a page stay out of the breadcrumb trail
 * or clear the trail when visited.
 */
package org.garratra.tapestry.breadcrumbs.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BreadCrumb {
	boolean ignore() default false;
	boolean reset() default false;
}
