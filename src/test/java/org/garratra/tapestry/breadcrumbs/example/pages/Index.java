package org.garratra.tapestry.breadcrumbs.example.pages;

import org.apache.tapestry5.annotations.PageReset;

/**
 * Titled by its message Index-crumb; its action link returns nothing, so Tapestry redirects to a
 * loopback render of this page.
 */
public class Index {

    @PageReset
    void reset() {
    }

    void onActionFromSelf() {
    }
}
