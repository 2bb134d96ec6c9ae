/*
 * Contract for writing a CellFormat's styling onto a DOM element.
 */
package dk.obrenex.gwt.geie.client;

import com.google.gwt.user.client.Element;

import dk.obrenex.gwt.geie.shared.CellFormat;

public interface ElementStyler {
	public void styleElement(Element element, CellFormat cellFormat);
}
