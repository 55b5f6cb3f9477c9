package org.garratra.tapestry.breadcrumbs.session;

import java.util.List;

import org.garratra.tapestry.breadcrumbs.other.BreadCrumbElement;

/**
 * This interface describes the session stored data structure, which saves the last
 * clicked pages in a list.
 */
public interface BreadCrumbsList {

    /**
     * Returns a list of the stored bread crumb elements.
     */
    List<BreadCrumbElement> getBreadCrumbs();

}
