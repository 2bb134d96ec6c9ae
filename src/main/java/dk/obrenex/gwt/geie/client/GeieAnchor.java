/*
 * Anchor that wraps an existing widget's DOM element and opens the link's destination in a new
 * window or tab. It keeps the widget and the link so callers can read them back.
 */
package dk.obrenex.gwt.geie.client;

import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Widget;

import dk.obrenex.gwt.geie.shared.Link;

public class GeieAnchor extends Anchor {
	
	private Widget child;
	private Link link;
	
	public GeieAnchor(Widget child, Link link) {
		super();
		this.child = child;
		this.link = link;
		// Only the child's element is appended; the child is not added as a GWT child widget of
		// the anchor.
		getElement().appendChild(child.getElement());
		setHref(link.getDestination());
		setTarget("_blank");
	}
	
	public Widget getChild() {
		return child;
	}
	
	public Link getLink() {
		return link;
	}
}
