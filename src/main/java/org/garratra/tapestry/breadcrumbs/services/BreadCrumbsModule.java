/*
 * Registers the bread crumb services with Tapestry IoC and hooks them into page rendering. Each
 * page render request first passes through a filter that hands its parameters to
 * BreadCrumbsService and then continues down the handler chain. Each markup render adds a link to
 * the default stylesheet asset before rendering the page. The session-scoped BreadCrumbsList is
 * built on first use from the max-crumbs and discard-duplicates symbols, whose defaults are set
 * here, and the zcrumb library prefix maps to the component package.
 */
package org.garratra.tapestry.breadcrumbs.services;

import static org.garratra.tapestry.breadcrumbs.other.BreadCrumbsConstants.BREADCRUMBS_DEFAULT_STYLESHEET;
import static org.garratra.tapestry.breadcrumbs.other.BreadCrumbsConstants.BREADCRUMBS_DISCARD_DUPLICATES;
import static org.garratra.tapestry.breadcrumbs.other.BreadCrumbsConstants.BREADCRUMBS_MAX_CRUMBS_TO_SAVE;
import static org.garratra.tapestry.breadcrumbs.other.BreadCrumbsConstants.BREADCRUMBS_TITLE_SUFFIX;
import static org.garratra.tapestry.breadcrumbs.other.BreadCrumbsConstants.BREADCRUMBS_TRAIL_CSS_CLASS;

import java.io.IOException;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Path;
import org.apache.tapestry5.internal.services.DocumentLinker;
import org.apache.tapestry5.ioc.Configuration;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.services.ApplicationStateContribution;
import org.apache.tapestry5.services.ApplicationStateCreator;
import org.apache.tapestry5.services.Environment;
import org.apache.tapestry5.services.LibraryMapping;
import org.apache.tapestry5.services.MarkupRenderer;
import org.apache.tapestry5.services.MarkupRendererFilter;
import org.apache.tapestry5.services.PageRenderRequestFilter;
import org.apache.tapestry5.services.PageRenderRequestHandler;
import org.apache.tapestry5.services.PageRenderRequestParameters;
import org.apache.tapestry5.services.javascript.StylesheetLink;
import org.garratra.tapestry.breadcrumbs.internal.services.BreadCrumbsService;
import org.garratra.tapestry.breadcrumbs.internal.services.impl.BreadCrumbsServiceImpl;
import org.garratra.tapestry.breadcrumbs.session.BreadCrumbsList;
import org.garratra.tapestry.breadcrumbs.session.impl.BreadCrumbsListImpl;

public class BreadCrumbsModule {

    /**
     * Maps the service interface to its implementation so it can be injected into the page render
     * filter contributed below.
     */
    public static void bind(ServiceBinder binder) {
        binder.bind(BreadCrumbsService.class, BreadCrumbsServiceImpl.class);
    }

    public static void contributeFactoryDefaults(MappedConfiguration<String, String> config) {
        // Defaults are strings because they are symbol values; contributeApplicationStateManager
        // receives this one coerced to an int and the next one coerced to a boolean.
        config.add(BREADCRUMBS_MAX_CRUMBS_TO_SAVE, "10");
        config.add(BREADCRUMBS_DISCARD_DUPLICATES, "true");
        config.add(BREADCRUMBS_TRAIL_CSS_CLASS, "t-zbreadcrumbs");
        config.add(BREADCRUMBS_TITLE_SUFFIX, "-crumb");
        // contributeMarkupRenderer injects this path through @Path with ${...} symbol expansion,
        // so overriding this symbol swaps the stylesheet asset that gets linked.
        config.add(BREADCRUMBS_DEFAULT_STYLESHEET, "classpath:/org/garratra/tapestry/breadcrumbs/Assets/default.css");
    }

    /**
     * This contribution adds a PageRenderRequest filter, which takes the current request parameters (page, context
     * and activation context) and saves them in a list of a session stored list of pages.
     * 
     * The default settings are:
     * <ul>
     *  <li>The duplicates are removed in the list.</li>
     *  <li>It contains a maximum of 10 entries.</li>
     * </ul>
     */
    public static void contributePageRenderRequestHandler(OrderedConfiguration<PageRenderRequestFilter> configuration, final BreadCrumbsService breadCrumbsService) {

        // The filter runs for every page render request that reaches this handler pipeline, so
        // each rendered page is offered to the service before anything else happens.
        PageRenderRequestFilter breadCrumbsFilter = new PageRenderRequestFilter() {
            public void handle(PageRenderRequestParameters parameters,
                    PageRenderRequestHandler handler) throws IOException {
                /* Adds the parameters as a new bread crumb element to the list. */
                breadCrumbsService.addToBreadCrumbs(parameters);

                // Passing the request on after recording means the crumb is stored before the page
                // renders; leaving this call out would stop the page from rendering at all.
                handler.handle(parameters);
            }
        };

        // Contributed under the id zbreadcrumbs with no ordering constraints.
        configuration.add("zbreadcrumbs", breadCrumbsFilter);
    }

    /**
     * It is necessary to add the markup renderer, that the default Stylesheet is inserted after all other stylesheets.
     */
    public void contributeMarkupRenderer(OrderedConfiguration<MarkupRendererFilter> configuration, final Environment environment, @Path("${" + BREADCRUMBS_DEFAULT_STYLESHEET + "}") final Asset defaultStylesheet) {
        MarkupRendererFilter injectDefaultStylesheet = new MarkupRendererFilter() {
            public void renderMarkup(MarkupWriter writer, MarkupRenderer renderer) {
                // peekRequired throws if no DocumentLinker is in the Environment, so this filter
                // depends on running inside the markup renderer pipeline where one has been
                // pushed.
                DocumentLinker linker = environment.peekRequired(DocumentLinker.class);
                linker.addStylesheetLink(new StylesheetLink(defaultStylesheet.toClientURL()));
                // Rendering continues only after the link is registered, so the stylesheet is
                // attached to the document being rendered.
                renderer.renderMarkup(writer);
            }
        };

        // The after:InjectDefaultStylesheet constraint places this filter after the one with that
        // id, which is what the Javadoc's stylesheet ordering relies on.
        configuration.add("ZBreadCrumbsDefaultStylesheet", injectDefaultStylesheet, "after:InjectDefaultStylesheet");
    }

    /**
     * Creates the session stored BreadCrumbList.
     */
    public static void contributeApplicationStateManager(
            MappedConfiguration<Class<?>, ApplicationStateContribution> configuration,
            @Symbol(BREADCRUMBS_MAX_CRUMBS_TO_SAVE) final int crumbsToSave,
            @Symbol(BREADCRUMBS_DISCARD_DUPLICATES) final boolean discardDuplicates) {

        ApplicationStateCreator<BreadCrumbsList> breadCrumbsListCreator =
            new ApplicationStateCreator<BreadCrumbsList>() {
                @Override
                public BreadCrumbsList create() {
                    // With the default symbols this creates a list capped at 10 crumbs that
                    // discards duplicates.
                    return new BreadCrumbsListImpl(crumbsToSave, discardDuplicates);
                }
            };

            // The session strategy keeps one list per HTTP session, and the creator above runs
            // only when the session holds no list yet.
            configuration.add(BreadCrumbsList.class, 
                    new ApplicationStateContribution("session", breadCrumbsListCreator));
    }


    /**
     * Adds the library mapping for the bread crumb components.
     */
    public static void contributeComponentClassResolver(Configuration<LibraryMapping> configuration) {
        // Components in the org.garratra.tapestry.breadcrumbs package become addressable in
        // templates under the zcrumb prefix.
        configuration.add(new LibraryMapping("zcrumb", "org.garratra.tapestry.breadcrumbs"));
    }
}
