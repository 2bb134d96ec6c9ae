/*
 * Holds only the destination text, set by the public constructor; there is no setter.
 */
package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;

/**
 * A hyperlink on a cell.
 */
public class Link implements Serializable {

	private String destination;

	Link() {
	}

	public Link(String destination) {
		this.destination = destination;
	}

	public String getDestination() {
		return destination;
	}
}
