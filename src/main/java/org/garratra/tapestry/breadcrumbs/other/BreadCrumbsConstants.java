/*
 * Holds the symbol names that configure the bread crumb module. BreadCrumbsModule supplies a
 * factory default for each of these five keys, which applications can override as symbols.
 */
package org.garratra.tapestry.breadcrumbs.other;

public class BreadCrumbsConstants {

    /** Symbol keys necessary to configure the module. */
    public static final String BREADCRUMBS_MAX_CRUMBS_TO_SAVE = "zbreadcrumbs-to-save";
    public static final String BREADCRUMBS_DISCARD_DUPLICATES = "zbreadcrumbs-discrd-duplicates";
    public static final String BREADCRUMBS_TRAIL_CSS_CLASS = "zbreadcrumbs-css_class";
    public static final String BREADCRUMBS_TITLE_SUFFIX = "zbreadcrumbs-title-suffix";
    public static final String BREADCRUMBS_DEFAULT_STYLESHEET = "zbreadcrumbs-default-stylesheet";
}
