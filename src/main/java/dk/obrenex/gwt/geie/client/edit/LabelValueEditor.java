/*
 * Edits a cell as plain text. The edit box is filled with the cell's value, pressing Enter reports
 * a confirmed edit to the handler, and createNewCell turns the box text into a label cell.
 */
package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.ui.Widget;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.LabelCell;

import java.io.Serializable;
import java.util.List;

public class LabelValueEditor implements ValueEditor {
	private Cell cell;
	private CellValueEditBox editBox;
	private EditHandler editHandler;
	
	public LabelValueEditor(EditHandler editHandler, Cell cell) {
		this.editHandler = editHandler;
		this.cell = cell;
		editBox = new CellValueEditBox();
	}
	

	/**
	 * Label editing never takes cell references, so table clicks and range selections are not
	 * passed in here.
	 */
	@Override
	public boolean isListeningForTableSelections() {
		return false;
	}

	@Override
	public void handleTableSelection(List<Cell> cells) { }

	@Override
	public Cell createNewCell() {
		// Keeps the old cell's position and format key, so the replacement lands in the same place
		// with the same style.
		return new LabelCell(editBox.getText(), cell.getPosition(), cell.getCellFormatKey());
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public Widget getInputWidget() {
		// Set the initial text from the Cell
		editBox.setValue(cell.getValue());
		
		// Confirm the edit when Enter is pressed
		editBox.addKeyDownHandler(new KeyDownHandler() {
			@Override
			public void onKeyDown(KeyDownEvent event) {
				int code = event.getNativeKeyCode();
				if (KeyCodes.KEY_ENTER == code) {
						editHandler.onEditConfirmed();
				}
				
			}
		});
		
		return editBox.asWidget();
	}


	@Override
	public void setInitialInputValue(Serializable value) {
		// getInputWidget reloads the cell's value into the box, so a value set here only stays if
		// this call comes after getInputWidget.
		editBox.setValue(value);
	}

}
