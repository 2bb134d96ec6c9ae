/*
 * Implemented by cells that stand in for another cell, exposing it.
 */
package dk.obrenex.gwt.geie.shared;

public interface CellWrapper {
	Cell getWrappedCell();
}
