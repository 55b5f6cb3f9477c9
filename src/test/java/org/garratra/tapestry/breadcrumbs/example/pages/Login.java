package org.garratra.tapestry.breadcrumbs.example.pages;

/**
 * Reset by the rule that AppModule contributes; titled by its page name.
 */
public class Login {
}
