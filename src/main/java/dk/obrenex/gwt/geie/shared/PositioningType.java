/*
 * Names a column coordinate system: the Excel sheet or the rendered HTML table.
 */
package dk.obrenex.gwt.geie.shared;

public enum PositioningType {
	EXCEL,
	HTML;
}
