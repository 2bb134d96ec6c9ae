package dk.obrenex.gwt.geie.client.edit;

import dk.obrenex.gwt.geie.shared.CellFormat;

/**
 * An interface for {@link Menu}s that makes changes to {@link CellFormat}'s
 * 
 */
public interface StyleMenu extends Menu {
	/**
	 * Writes this menu's current values into the given format, changing it in place.
	 */
	public void transferValues(CellFormat cellFormat);
}
