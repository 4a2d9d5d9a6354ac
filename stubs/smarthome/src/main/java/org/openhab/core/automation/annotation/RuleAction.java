/*
 * Stand-in for the rule engine's annotation of this name (org.openhab.core.automation.annotation), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.openhab.core.automation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RuleAction {
    String label();
}
