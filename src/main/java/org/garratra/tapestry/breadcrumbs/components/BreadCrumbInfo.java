/*
 * Renders one breadcrumb entry. It surrounds the rendered body with the before and after blocks
 * and gives the template the crumb's title, page id and activation context. The title is first
 * requested from the target page through a GET_TITLE event, triggered with the crumb's stored
 * context. If no handler answers, a message keyed by page name plus the configured suffix is
 * looked up, and the page name itself is the last fallback.
 */
package org.garratra.tapestry.breadcrumbs.components;

import org.apache.tapestry5.Block;
import org.apache.tapestry5.ComponentEventCallback;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.internal.util.Holder;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.runtime.Component;
import org.apache.tapestry5.services.ComponentSource;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbElement;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbsConstants;
import org.garratra.tapestry.breadcrumbs.other.BreadCrumbsEventConstants;

public class BreadCrumbInfo {
	
	@Inject
	private ComponentSource componentSource;
	
	@Property
	@Parameter(required = true, principal = true, autoconnect = true)
	private BreadCrumbElement value;

    @Parameter(value = "block:before", defaultPrefix = "literal")
    private Block before;

    @Parameter(value = "block:after", defaultPrefix = "literal")
    private Block after;
    
    @Property
	@Parameter(value="block:inside", defaultPrefix="literal")
    private Block inside;
	
    @Inject
	@Symbol(BreadCrumbsConstants.BREADCRUMBS_TITLE_SUFFIX)
    private String titleSuffix;
	
	Object beginRender() {
		return before;
	}

	Object afterRender() {
		return after;
	}
	
	public String getNameTitle() {
		String pageName = value.getLogicalPageName();
		Component page = componentSource.getPage(pageName);
		String title = null;
		
		Holder<String> valueHolder = Holder.create();
		ComponentEventCallback<String> callback = new ComponentEventCallback<String>() {
			
			@Override
			public boolean handleResult(String result) {
				valueHolder.put(result);
				return true;
			}
		};
		// The callback stores the handler's string and returns true, which aborts the event. So
		// handled is true only when some handler returned a value. A handler that returns null
		// never reaches the callback, and the lookup falls through to messages.
		boolean handled = page.getComponentResources().triggerContextEvent(BreadCrumbsEventConstants.GET_TITLE, value.getActivationContext(), callback);
		if(handled){
			return valueHolder.get();
		}
		
		// Example: page name "Admin/Users" with suffix "-title" gives the key "Admin/Users-title".
		// The key is looked up in the target page's message catalog, not in this component's.
		String key = pageName + titleSuffix;
		Messages messages = page.getComponentResources().getMessages();
		if (messages.contains(key))
			title = messages.get(key);
		
		return title != null ? title : pageName;
	}
	
	/**
	 * Resolves the stored logical name to the page instance, so the returned string is that page's
	 * complete id rather than the raw stored name.
	 */
	public String getPage() {
		return componentSource.getPage(value.getLogicalPageName()).getComponentResources().getCompleteId();
	}
	
	/**
	 * Copies the stored context into a plain array, reading each value as Object. An empty context
	 * yields an empty array.
	 */
	public Object[] getActivationContext() {
		EventContext context = value.getActivationContext();
		int count = context.getCount();
		Object[] pageActivationContext =  new Object[count];
		for(int i=0;i<count;i++){
			pageActivationContext[i] = context.get(Object.class,i);
		}
		return pageActivationContext;
	}
	
}
