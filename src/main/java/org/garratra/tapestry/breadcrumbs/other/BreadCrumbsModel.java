package org.garratra.tapestry.breadcrumbs.other;

/**
 * Is an interface for creating a special object model for creating the bread crumbs list.
 */
public interface BreadCrumbsModel {
    /** Get the size of the model. */
    int getSize();

    /** Get the bread crumb of the model. The first element is at index 0. */
    BreadCrumbElement getCrumb(int index);
}
