/*
 * Iterates over the crumbs supplied by a BreadCrumbsModel, which by default is the containing
 * component, and uses Tapestry render phases as the loop. setupRender resets the index and records
 * the last position. beginRender loads the crumb at the current index into value, which the nested
 * BreadCrumbInfo receives. afterRender advances the index and returns false to render again, until
 * the list is exhausted or a null crumb appears.
 */
package org.garratra.tapestry.breadcrumbs.components;

import java.util.List;

import org.apache.tapestry5.annotations.Component;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.internal.TapestryInternalUtils;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.internal.util.CollectionFactory;
import org.apache.tapestry5.services.ComponentSource;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbElement;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbsModel;

/**
 * Renders loop of {@link BreadCrumbInfo} elements for {@link BreadCrumbsModel}. Also renders some info about crumb
 * using {@link BreadCrumbInfo}.
 * 
 * 
 */
public class BreadCrumbsLoop
{
	private static final String BREADCRUMBS_FIRST_CLASS	= "z-first";

	private static final String BREADCRUMBS_LAST_CLASS	= "z-last";

	private static final String BREADCRUMBS_ACTIVE_CLASS = "z-active";

	@Parameter(cache = false)
	private String crumbClass;

	@Parameter
	private int index;

	/**
	 * The source of crumbs to render.
	 */
	@Parameter("componentResources.container")
	private BreadCrumbsModel breadCrumbsModel;

	@Parameter(required = true)
	@Property(write=false)
	private BreadCrumbElement value;

	@Inject
	private ComponentSource componentSource;

	@Component(parameters = "value=value", publishParameters = "before,after,inside")
	private BreadCrumbInfo breadCrumb;

	private int endCrumb;

	/**
	 * Calculates a complete value for the "class" attribute of the crumb element.
	 * 
	 * @return the complete CSS class
	 */
	public String getCrumbClass()
	{
		List<String> classes = CollectionFactory.newList();

		String rc = crumbClass;

		if (rc != null)
			classes.add(rc);

		if (index == 0)
			classes.add(BREADCRUMBS_FIRST_CLASS);

		// With a single crumb, endCrumb is 0, so that crumb gets both the first and the last
		// class.
		if (index == endCrumb)
			classes.add(BREADCRUMBS_LAST_CLASS);
		
		// A crumb is marked active when its page resolves to the same complete id as the page
		// being rendered. Only pages are compared, so several crumbs for one page with different
		// contexts are all marked active.
		if(componentSource.getActivePage().getComponentResources().getCompleteId().equals(componentSource.getPage(value.getLogicalPageName()).getComponentResources().getCompleteId()))
			classes.add(BREADCRUMBS_ACTIVE_CLASS);

		return TapestryInternalUtils.toClassAttributeValue(classes);
	}

	void setupForCrumb(int index)
	{
		value = breadCrumbsModel.getCrumb(index);
	}

	boolean setupRender()
	{
		int size = breadCrumbsModel.getSize();

		endCrumb = size - 1;

		index = 0;

		return size != 0;
	}

	boolean beginRender()
	{
		setupForCrumb(index);

		return value != null;
	}

	boolean afterRender()
	{
		index++;

		return value == null || index > endCrumb;
	}
}
