/*
 * A page that takes one id from its activation context and answers the GET_TITLE event with "Item
 * " plus the crumb's id, so item/2 reads Item 2.
 */
package org.garratra.tapestry.breadcrumbs.example.pages;

import org.apache.tapestry5.annotations.OnEvent;
import org.apache.tapestry5.annotations.PageActivationContext;
import org.apache.tapestry5.annotations.Property;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbsEventConstants;

public class Item {

    @PageActivationContext
    @Property
    private String id;

    @OnEvent(BreadCrumbsEventConstants.GET_TITLE)
    String crumbTitle(String crumbId) {
        return "Item " + crumbId;
    }
}
