/*
 * Drives the example host app through Tapestry's PageTester: each test renders pages in order
 * within one session and checks the breadcrumb trail of the last page, either as raw markup or as
 * comma-separated titles. One tester is shared by the whole class, started before all tests and
 * shut down after them, so the session is emptied before each test. One test builds a second
 * tester with an extra module to check host symbols and added rules.
 */
package org.garratra.tapestry.breadcrumbs.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.internal.test.TestableRequest;
import org.apache.tapestry5.internal.test.TestableResponse;
import org.apache.tapestry5.ioc.Configuration;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.services.Session;
import org.apache.tapestry5.test.PageTester;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbAttribute;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbRule;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbsConstants;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Renders the example host app; BreadCrumbsModule comes from the library's manifest.
 */
public class ExampleAppTest {

    private static final String APP_PACKAGE = "org.garratra.tapestry.breadcrumbs.example";

    private static PageTester tester;

    /** Another host: its own symbols, and rules of its own beside those of AppModule. */
    public static class OtherHostModule {
        public static void contributeApplicationDefaults(MappedConfiguration<String, Object> configuration) {
            configuration.add(BreadCrumbsConstants.BREADCRUMBS_DISCARD_DUPLICATES, "false");
            // With a cap of three and duplicates appended, Index, item/1, Index, item/2 gives four
            // crumbs, so the oldest is dropped and Item 1, Index, Item 2 remain; Index shows its
            // page name because this suffix makes the title key Index-title.
            configuration.add(BreadCrumbsConstants.BREADCRUMBS_MAX_CRUMBS_TO_SAVE, "3");
            configuration.add(BreadCrumbsConstants.BREADCRUMBS_TITLE_SUFFIX, "-title");
        }

        public static void contributeBreadCrumbsService(Configuration<BreadCrumbRule> configuration) {
            configuration.add(new BreadCrumbRule("l?GIN", BreadCrumbAttribute.IGNORE));
            configuration.add(new BreadCrumbRule("**/SEC*", BreadCrumbAttribute.RESET));
        }
    }

    @BeforeClass
    public static void start() {
        tester = new PageTester(APP_PACKAGE, "app", "src/test/webapp");
    }

    @AfterClass
    public static void stop() {
        tester.shutdown();
    }

    /** Each test starts with an empty session, as a new visitor. */
    @Before
    public void newVisitor() {
        // getSession(true) creates the session if needed; setting each attribute to null removes
        // it, so crumbs stored by an earlier test on the shared tester don't carry over.
        Session session = tester.getService(TestableRequest.class).getSession(true);
        for (String name : session.getAttributeNames())
            session.setAttribute(name, null);
    }

    /** The crumbs' markup inside the page's trail, or null when the page shows no trail. */
    private static String crumbs(Document page) {
        // The path is resolved from the root html element; a page whose trail renders nothing has
        // no body/ul, which gives null.
        Element trail = page.getRootElement().find("body/ul");
        return trail == null ? null : trail.getChildMarkup();
    }

    /** The titles of the crumbs that the page shows, comma separated. */
    private static String titles(Document page) {
        String markup = crumbs(page);
        // For Home then Item 1, the first replace turns each </li><li ...> boundary into a comma
        // and the second strips the remaining tags, giving Home,Item 1.
        return markup == null ? "" : markup.replaceAll("</li><li[^>]*>", ",").replaceAll("<[^>]*>", "");
    }

    /** Renders the pages in turn, and gives the titles of the crumbs that the last one shows. */
    private static String titles(PageTester host, String... pages) {
        Document page = null;
        for (String name : pages)
            page = host.renderPage(name);
        return titles(page);
    }

    @Test
    public void moduleLoadsFromTheManifestAndRendersTheTrail() {
        Element trail = tester.renderPage("Index").getRootElement().find("body/ul");
        assertEquals("t-zbreadcrumbs", trail.getAttribute("class"));
        assertEquals("<li class=\"z-first z-last z-active\"><a href=\"/?t:lb=t\">Home</a></li>", trail.getChildMarkup());
    }

    @Test
    public void recordsPagesWithTheirContext() {
        // The second item/2 is the same crumb and is kept once; revisiting item/1 then cuts the
        // trail back to it.
        assertEquals("Home,Item 1,Item 2", titles(tester, "Index", "item/1", "item/2", "item/2"));
        assertEquals("Home,Item 1", titles(tester, "item/1"));
        for (int i = 2; i <= 10; i++)
            tester.renderPage("item/" + i);
        // After items 2 to 11 the trail holds ten crumbs, so Home has been dropped.
        assertEquals("Item 2,Item 3,Item 4,Item 5,Item 6,Item 7,Item 8,Item 9,Item 10,Item 11", titles(tester, "item/11"));
    }

    @Test
    public void resetRuleMatchesThePageNameWrittenWithCapitals() {
        // The URL is lowercase, but the logical page name is Login, which the AppModule rule
        // resets on, leaving only the Login crumb.
        assertEquals("Login", titles(tester, "Index", "item/1", "login"));
    }

    @Test
    public void ignoredPageIsNotRecorded() {
        assertEquals("Home,Item 1", titles(tester, "Index", "secret", "item/1"));
    }

    @Test
    public void loopbackRendersThePageWithoutRecordingIt() {
        // Taken before item/1 is visited; clicking it must render Index while the trail still ends
        // at Item 1, whereas a recorded Index visit would cut it back to Home.
        Element again = tester.renderPage("Index").getRootElement().getElementByAttributeValue("href", "/index.self");
        tester.renderPage("item/1");
        Document page = tester.clickLink(again);
        assertEquals("Index", page.getRootElement().find("head/title").getChildMarkup());
        assertEquals("Home,Item 1", titles(page));
    }

    @Test
    public void rendersCrumbClassesParametersAndBlocks() {
        // In a fresh session the ignored page records nothing, and with no crumbs no trail is
        // rendered.
        assertEquals(null, crumbs(tester.renderPage("secret")));
        tester.renderPage("Index");
        // With two crumbs the classes split: the first gets z-first, and the current page's crumb
        // gets z-last and z-active.
        assertEquals("<li class=\"z-first\"><a href=\"/\">Home</a></li>"
                + "<li class=\"z-last z-active\"><a href=\"/item/1\">Item 1</a></li>", crumbs(tester.renderPage("item/1")));
        Element trail = tester.renderPage("secret").getRootElement().find("body/ul");
        assertEquals("secret-trail", trail.getAttribute("class"));
        assertEquals("Trail", trail.getAttribute("title"));
        // The crumb class and the bracketed text come from the page's own parameters and block; no
        // crumb is marked z-active here.
        assertEquals("<li class=\"crumb z-first\">[Index]</li><li class=\"crumb z-last\">[Item]</li>", trail.getChildMarkup());
    }

    @Test
    public void everyPageLinksTheDefaultStylesheet() {
        Element link = tester.renderPage("Login").getRootElement().getElementByAttributeValue("rel", "stylesheet");
        String href = link.getAttribute("href");
        assertTrue(href, href.matches("/assets/zcrumb/[^/]+/Assets/default.css"));
        // The asset path is passed without its leading slash and must be served with status 200
        // and a CSS content type.
        TestableResponse css = tester.renderPageAndReturnResponse(href.substring(1));
        assertEquals(200, css.getStatus());
        assertTrue(css.getContentType().startsWith("text/css"));
    }

    @Test
    public void hostSymbolsAndEveryMatchingRuleApply() {
        // A second registry with OtherHostModule added beside the app's modules; the shared tester
        // is left untouched.
        PageTester other = new PageTester(APP_PACKAGE, "app", "src/test/webapp", OtherHostModule.class);
        try {
            // Duplicates are appended, three crumbs are kept, and no message Index-title exists.
            assertEquals("Item 1,Index,Item 2", titles(other, "Index", "item/1", "Index", "item/2"));
            // AppModule's RESET and this IGNORE both match Login.
            assertEquals("", titles(other, "login"));
            // This RESET rule, then the page's @BreadCrumb(ignore = true).
            assertEquals("", titles(other, "Index", "secret"));
        } finally {
            // Shut down in finally so the extra registry is released even when an assertion fails.
            other.shutdown();
        }
    }
}
