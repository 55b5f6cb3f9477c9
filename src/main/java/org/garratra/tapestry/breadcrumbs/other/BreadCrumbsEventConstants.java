package org.garratra.tapestry.breadcrumbs.other;

/**
 * Event names fired on pages to collect data for their bread crumbs.
 */
public class BreadCrumbsEventConstants {
    /** Name of the event whose return value is used for the title of the bread crumb. */
    public static final String GET_TITLE = "zbreadcrumbs-get-title";

}
