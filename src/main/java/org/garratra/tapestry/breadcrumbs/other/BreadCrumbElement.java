package org.garratra.tapestry.breadcrumbs.other;

import java.util.Arrays;

import org.apache.tapestry5.EventContext;

/**
 * One visited page: its logical name and the activation context it was rendered with. Two crumbs
 * are equal when both the page name and the context values are.
 */
public class BreadCrumbElement {

    /**
     * Must not be null: equals and hashCode read it without a check.
     */
    private final String logicalPageName;

    /**
     * Must not be null. Values are compared by their string forms, so "1" as a String or as an
     * Integer give equal crumbs.
     */
    private final EventContext activationContext;

    public BreadCrumbElement(String logicalPageName, EventContext activationContext) {
        this.logicalPageName = logicalPageName;
        this.activationContext = activationContext;
    }

    public String getLogicalPageName() {
        return logicalPageName;
    }

    public EventContext getActivationContext() {
        return activationContext;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BreadCrumbElement))
            return false;
        BreadCrumbElement other = (BreadCrumbElement) obj;
        // Another page name, or context values in another order, make a different crumb.
        return logicalPageName.equals(other.logicalPageName)
                && Arrays.equals(activationContext.toStrings(), other.activationContext.toStrings());
    }

    @Override
    public int hashCode() {
        // Built from the same two parts as equals, so equal crumbs hash alike.
        return 31 * logicalPageName.hashCode() + Arrays.hashCode(activationContext.toStrings());
    }
}
