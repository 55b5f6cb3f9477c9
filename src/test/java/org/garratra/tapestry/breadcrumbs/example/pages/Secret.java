package org.garratra.tapestry.breadcrumbs.example.pages;

import org.apache.tapestry5.annotations.Property;
import org.garratra.tapestry.breadcrumbs.annotation.BreadCrumb;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbElement;

/**
 * Never recorded; its trail shows the trail's own class, informal and block parameters.
 */
@BreadCrumb(ignore = true)
public class Secret {

    /**
     * The trail's blocks read the current crumb from here and print its page name, as in [Item].
     */
    @Property
    private BreadCrumbElement crumb;
}
