package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.user.client.ui.Widget;

import dk.obrenex.gwt.geie.shared.Cell;

import java.io.Serializable;
import java.util.List;

/**
 * Edits one cell's value and builds its replacement cell. On confirm, the presenter calls validate
 * before createNewCell.
 */
public interface ValueEditor {
	/**
	 * @return If this editor is currently a formula, it will be listening for
	 * clicks on the table
	 */
	public boolean isListeningForTableSelections();
	
	/**
	 * Called with clicked or range-selected cells while the editor listens. For a range, the first
	 * and last entries are taken as its corners.
	 */
	public void handleTableSelection(List<Cell> cells);
	
	/**
	 * Create the widget that will be used for this Cells for editing it's values
	 */
	public Widget getInputWidget();

	/**
	 * Set the initial value of the cell
	 */
	public void setInitialInputValue(Serializable value);
	
	/**
	 * Create the cell from the current values in the editor
	 * @return The created cell
	 */
	public Cell createNewCell();

	/**
	 * Validates the value editor.
	 * @return Whether the value was valid
	 */
	public boolean validate();

	/**
	 * The handler to propagate events that happen in the value editor user interface
	 */
	public interface EditHandler {
		/**
		 * The current edit in the value-editor should be confirmed
		 * and accepted.
		 */
		public void onEditConfirmed();
		/**
		 * The value-editor has been ordered to be cancelled.
		 */
		public void onEditCancelled();
	}
}
