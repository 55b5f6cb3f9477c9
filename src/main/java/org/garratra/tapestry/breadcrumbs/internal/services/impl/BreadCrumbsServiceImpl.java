/*
 * Records each non-loopback page render in the session's breadcrumb list. Two sources can request
 * that the page be skipped or that the trail be cleared: configured rules whose Ant-style patterns
 * match the logical page name, and the BreadCrumb annotation found on the page class or a
 * superclass. A flag set by either source is enough. The reset happens before the ignore check, so
 * a page can clear the trail without adding itself.
 */
package org.garratra.tapestry.breadcrumbs.internal.services.impl;

import java.lang.annotation.Annotation;
import java.util.Collection;

import org.apache.tapestry5.runtime.Component;
import org.apache.tapestry5.services.ApplicationStateManager;
import org.apache.tapestry5.services.ComponentSource;
import org.apache.tapestry5.services.PageRenderRequestParameters;
import org.garratra.tapestry.breadcrumbs.annotation.BreadCrumb;
import org.garratra.tapestry.breadcrumbs.internal.services.BreadCrumbsService;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbAttribute;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbElement;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbRule;
import org.garratra.tapestry.breadcrumbs.session.BreadCrumbsList;
import org.garratra.tapestry.breadcrumbs.session.impl.BreadCrumbsListImpl;
import org.garratra.tapestry.breadcrumbs.utils.AntPathMatcher;

/**
 * Service implementation that will add current breadcrumb to list.
 * 
 * 
 */
public class BreadCrumbsServiceImpl implements BreadCrumbsService
{
	private final ApplicationStateManager applicationStateManager;

	private final AntPathMatcher patternMatcher;

	private final Collection<BreadCrumbRule> pathRules;
	
	private final ComponentSource componentSource;

	public BreadCrumbsServiceImpl(ApplicationStateManager applicationStateManager, Collection<BreadCrumbRule> pathRules, ComponentSource componentSource)
	{
		this.applicationStateManager = applicationStateManager;
		patternMatcher = createPathMatcher();
		this.pathRules = pathRules;
		this.componentSource = componentSource;
	}

	@Override
	public void addToBreadCrumbs(PageRenderRequestParameters params)
	{
		// Loopback requests render the page as usual and are never recorded.
		if (params.isLoopback())
			return;

		// ApplicationStateManager.get creates the session state object on first use, so no null
		// check is needed here.
		BreadCrumbsListImpl breadCrumbsList = (BreadCrumbsListImpl) applicationStateManager.get(BreadCrumbsList.class);

		String pageName = params.getLogicalPageName();

		boolean ignorePage = false;
		boolean resetCrumbs = false;

		// Every rule is checked with no early exit, so one page can collect both ignore and reset
		// from different rules.
		for (BreadCrumbRule rule : pathRules)
		{
			if (patternMatcher.matches(rule.getPattern(), pageName))
			{
				BreadCrumbAttribute attribute = rule.getAttribute();
				if(attribute == BreadCrumbAttribute.IGNORE)
					ignorePage = true;
				if(attribute == BreadCrumbAttribute.RESET)
					resetCrumbs = true;
			}
		}
		Component page = componentSource.getPage(pageName);
		// The lookup uses the runtime class of the page instance, and walking up the superclasses
		// lets an annotation on a base page class apply to its subclasses.
		BreadCrumb breadCrumb = findAnnotation(page.getClass(), BreadCrumb.class);
		if(breadCrumb != null)
		{
			if (breadCrumb.ignore())
			{
				ignorePage = true;
			}
			if (breadCrumb.reset())
			{
				resetCrumbs = true;
			}
		}
		
		if(resetCrumbs)
			breadCrumbsList.clear();

		if(ignorePage)
			return;
		
		// The stored element pairs the logical page name with the activation context of this
		// request.
		breadCrumbsList.add(new BreadCrumbElement(pageName, params.getActivationContext()));
	}

	private AntPathMatcher createPathMatcher()
	{
		return new AntPathMatcher()
		{
			@Override
			public boolean matches(String pattern, String source)
			{
				// Both the pattern and the page name are lower-cased, so matching ignores case.
				return super.matches(pattern.toLowerCase(), source.toLowerCase());
			}
		};
	}
	
	/**
	 * Finds the first occurrence of the annotation on the class or its superclasses.
	 */
	private <T extends Annotation> T findAnnotation(Class<?> aClazz, Class<T> anAnnotation)
	{
	    // Walking stops at Object, so the result is null when neither the class nor any superclass
	    // carries the annotation.
	    for (Class<?> clazz = aClazz; clazz != Object.class; clazz = clazz.getSuperclass())
		{
			T result = clazz.getAnnotation(anAnnotation);
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}
}
