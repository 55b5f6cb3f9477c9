package org.garratra.tapestry.breadcrumbs.session.impl;

import java.util.ArrayList;
import java.util.List;

import org.garratra.tapestry.breadcrumbs.other.BreadCrumbElement;
import org.garratra.tapestry.breadcrumbs.session.BreadCrumbsList;

/**
 * Size-bounded list of visited pages, oldest first; all access goes through the mutex.
 */
public class BreadCrumbsListImpl implements BreadCrumbsList {

    /** Here you can find all saved bread crumbs. */
    private final ArrayList<BreadCrumbElement> items;

    /** WriteMutex, which should be synchronized before accessing with the items variable. */
    private final Object mutex;

    /**
     * Capacity; the oldest crumbs are dropped once it is reached.
     */
    private final int capacity;

    private final boolean discardDuplicates;

    /**
     * capacity is also the initial ArrayList capacity, so a negative value throws
     * IllegalArgumentException.
     */
    public BreadCrumbsListImpl(int capacity, boolean discardDuplicates) {
        this.items = new ArrayList<BreadCrumbElement>(capacity);
        this.mutex = new Object();
        this.capacity = capacity;
        this.discardDuplicates = discardDuplicates;
    }

    /**
     * Empty the bread crumb list.
     */
    public void clear() {
        synchronized (this.mutex) {
            this.items.clear();
        }
    }

    /**
     * Adds the new requested page to the list.
     *
     * @param breadCrumb Bread crumb of the page, which shall be added.
     */
    public void add(BreadCrumbElement breadCrumb) {

        synchronized (this.mutex) {

            // Verify if there are any matching elements in the list
            int index = this.items.lastIndexOf(breadCrumb);

            // lastIndexOf relies on BreadCrumbElement.equals to detect the same page.
            if (index != -1) {

                // Reloading the current page leaves the list untouched, whatever discardDuplicates
                // is.
                if (index == this.items.size() - 1) {
                    // It is the same page again as from the last visit
                    return;
                }
                // Going back to an earlier crumb cuts off everything after it, so the list acts
                // like a navigation stack. For example, A,B,C,D plus B gives A,B.
                if (discardDuplicates) {
                    // just force the last pressed bread crumb to be the one with the same URL.
                    this.items.subList(index + 1, this.items.size()).clear();
                    return;
                }

            }

            // no matching element to reuse, so adding a new bread crumb
            // reduce overlapping list.
            while (this.capacity > 0 && this.items.size() == this.capacity) {
                // With capacity 10 and 10 items, the first one is removed before appending. With
                // capacity 0 this loop never runs and the list is never capped.
                this.items.remove(0);
            }

            this.items.add(breadCrumb);
        }

    }

    /**
     * Get all the bread crumb elements.
     */
    @Override
    public List<BreadCrumbElement> getBreadCrumbs() {
        synchronized (this.mutex) {
            // Returns a copy, so callers can iterate while other requests modify the list.
            return new ArrayList<BreadCrumbElement>(this.items);
        }
    }
}
