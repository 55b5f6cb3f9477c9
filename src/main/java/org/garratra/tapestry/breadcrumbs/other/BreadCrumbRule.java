package org.garratra.tapestry.breadcrumbs.other;

/**
 * A rule contributed to the BreadCrumbsService: pages whose logical name matches the Ant-style
 * pattern get the attribute.
 */
public class BreadCrumbRule {

    /**
     * Checked against the logical page name, not the request path.
     */
    private final String pattern;

    private final BreadCrumbAttribute attribute;

    /**
     * Several rules may match one page, and each one that matches applies.
     */
    public BreadCrumbRule(String pattern, BreadCrumbAttribute attribute) {
        this.pattern = pattern;
        this.attribute = attribute;
    }

    public String getPattern() {
        return pattern;
    }

    public BreadCrumbAttribute getAttribute() {
        return attribute;
    }
}
