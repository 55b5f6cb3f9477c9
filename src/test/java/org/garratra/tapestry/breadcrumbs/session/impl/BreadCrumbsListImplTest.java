/*
 * Exercises the crumb list directly: the first constructor argument caps how many crumbs are kept
 * (zero means no cap), and the second chooses whether revisiting a crumb cuts the list back to it
 * or appends it again.
 */
package org.garratra.tapestry.breadcrumbs.session.impl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry5.internal.EmptyEventContext;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbElement;
import org.junit.Test;

public class BreadCrumbsListImplTest {

    private static String visit(BreadCrumbsListImpl list, String... pages) {
        // An empty context makes crumb equality rest on the page name alone.
        for (String page : pages)
            list.add(new BreadCrumbElement(page, new EmptyEventContext()));
        List<String> names = new ArrayList<String>();
        for (BreadCrumbElement crumb : list.getBreadCrumbs())
            names.add(crumb.getLogicalPageName());
        return String.join(",", names);
    }

    @Test
    public void appendsAndKeepsTheSameCrumbOnce() {
        BreadCrumbsListImpl list = new BreadCrumbsListImpl(10, true);
        assertEquals("A,B,C", visit(list, "A", "B", "C", "C"));
        list.clear();
        assertEquals("", visit(list));
    }

    @Test
    public void goingBackCutsWhenDiscardingDuplicatesElseAppends() {
        // With discarding, revisiting B drops C and D after it; without discarding, B is appended
        // again.
        assertEquals("A,B", visit(new BreadCrumbsListImpl(10, true), "A", "B", "C", "D", "B"));
        assertEquals("A,B,C,D,B", visit(new BreadCrumbsListImpl(10, false), "A", "B", "C", "D", "B"));
    }

    @Test
    public void capDropsTheOldestAndZeroLeavesTheListUncapped() {
        assertEquals("B,C,D", visit(new BreadCrumbsListImpl(3, true), "A", "B", "C", "D"));
        assertEquals("A,B,C,D", visit(new BreadCrumbsListImpl(0, true), "A", "B", "C", "D"));
    }
}
