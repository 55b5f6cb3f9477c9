/*
 * Renders the session-held breadcrumb list inside an element that carries the trail CSS class and
 * any informal parameters. The component is itself the model that the nested loop reads.
 * setupRender wraps the session list in a caching source on each render, and getSize and getCrumb
 * delegate to that source, so they work only after setupRender has run.
 */
package org.garratra.tapestry.breadcrumbs.components;

import java.util.List;

import org.apache.tapestry5.annotations.Component;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SessionState;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.corelib.components.Any;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbElement;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbsConstants;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbsModel;
import org.garratra.tapestry.breadcrumbs.session.BreadCrumbsList;

/**
 * Renders all of the crumbs stored in the session trail
 * (via nested {@link BreadCrumbsLoop} components).
 * 
 * 
 */
@SupportsInformalParameters
public class BreadCrumbsTrail implements BreadCrumbsModel
{
	@SessionState
	private BreadCrumbsList breadCrumbs;

	/**
	 * Defaults to the value of the trail CSS class symbol. A caller binding class without a prefix
	 * supplies a literal string.
	 */
	@Parameter(name = "class", defaultPrefix = "literal", value="symbol:" + BreadCrumbsConstants.BREADCRUMBS_TRAIL_CSS_CLASS)
	@Property(write=false)
	private String trailClass;

	@Component(parameters = "class=trailClass", inheritInformalParameters = true)
	@Property
	private Any trail;

	@Component(parameters = "value=value", publishParameters = "index,crumbClass,before,after,inside")
	@Property
	private BreadCrumbsLoop trailCrumbs;

	@Parameter(principal=true)
	@Property
	private BreadCrumbElement value;

	boolean setupRender()
	{
		// A fresh wrapper is created per render, so the size counted here is reused for the rest
		// of that render even if the session list changes.
		cachingSource = new CachingBreadCrumbSource(breadCrumbs.getBreadCrumbs());

		// False (skipping rendering its template) when there are no crumbs available.

		return cachingSource.getAvailableCrumbs() != 0;
	}

	/**
	 * Counts the crumbs lazily on the first request and then keeps that count, while index lookups
	 * still go straight to the underlying list.
	 */
	static class CachingBreadCrumbSource
	{
		private final List<BreadCrumbElement> delegate;

		private boolean availableCrumbsCached;

		private int availableCrumbs;

		CachingBreadCrumbSource(List<BreadCrumbElement> delegate)
		{
			this.delegate = delegate;
		}

		public int getAvailableCrumbs()
		{
			if (!availableCrumbsCached)
			{
				availableCrumbs = delegate.size();

				availableCrumbsCached = true;
			}

			return availableCrumbs;
		}

		public BreadCrumbElement getCrumbValue(int index)
		{
			return delegate.get(index);
		}
	}

	private CachingBreadCrumbSource cachingSource;

	@Override
	public int getSize()
	{
		return cachingSource.getAvailableCrumbs();
	}

	@Override
	public BreadCrumbElement getCrumb(int crumbIndex)
	{
		return cachingSource.getCrumbValue(crumbIndex);
	}
}
