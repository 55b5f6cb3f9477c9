package org.garratra.tapestry.breadcrumbs.internal.services;

import org.apache.tapestry5.ioc.annotations.UsesConfiguration;
import org.apache.tapestry5.services.PageRenderRequestParameters;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbRule;

/**
 * Internal services that implements BreadCrumb mechanism.
 * Adds breadcrumb to list.
 * 
 * 
 */
@UsesConfiguration(BreadCrumbRule.class)
public interface BreadCrumbsService
{
    /**
     * Clears the session trail when a reset applies, then appends the requested page unless a rule
     * or annotation ignores it.
     */
    void addToBreadCrumbs(PageRenderRequestParameters params);
}
