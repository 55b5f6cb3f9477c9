package org.garratra.tapestry.breadcrumbs.other;

/**
 * Values a page can give to control how its visit affects the bread crumb list.
 */
public enum BreadCrumbAttribute {

    /** Telling the application to completely ignore the event. No bread crumb will be added. */
    IGNORE,

    /** Telling the application to empty the bread crumb list. */
    RESET;

}
