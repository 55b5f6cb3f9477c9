package org.garratra.tapestry.breadcrumbs.example.services;

import org.apache.tapestry5.ioc.Configuration;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbAttribute;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbRule;

/**
 * The example host app's module; BreadCrumbsModule comes from the library's manifest.
 */
public class AppModule {

    /**
     * Matches only the logical name Login. The RESET leaves Login alone in the trail.
     */
    public static void contributeBreadCrumbsService(Configuration<BreadCrumbRule> configuration) {
        configuration.add(new BreadCrumbRule("Login", BreadCrumbAttribute.RESET));
    }
}
