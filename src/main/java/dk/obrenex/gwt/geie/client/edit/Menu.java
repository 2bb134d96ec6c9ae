package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.user.client.ui.Widget;

/**
 * A menu for editing a Cell or a Cells style
 * 
 */
public interface Menu {
	/**
	 * Handles menu's notifying on value changes back to the presenter
	 */
	public interface MenuStateChangeHandler {
		/**
		 * One of the editing values in one of the menus has changed.
		 */
		public void onStyleChanged();
		
		/**
		 * The pattern has changed
		 */
		public void onPatternChanged();

		/**
		 * The type of the value was changed in this Menu
		 * @param type The new type of the Cell
		 */
		public void onTypeChanged(String type);
	}
	
	/**
	 * @return this Menu as a widget
	 */
	public Widget asWidget();
}
