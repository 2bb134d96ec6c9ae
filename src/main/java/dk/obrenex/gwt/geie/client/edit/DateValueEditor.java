/*
 * Edits a date cell through a GWT DateBox, which formats and parses its text with the given
 * DateTimeFormat pattern, or with DateBox's default format when the pattern is null. The box's
 * parsed Date is the only value used. validate accepts only when that Date is non-null, Enter
 * confirms the edit only then, and createNewCell wraps the Date in a DateCell that keeps the
 * edited cell's position and format key. Table clicks are never taken, since no formulas are built
 * here.
 */
package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.TZIgnoringDate;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DateValueEditor implements ValueEditor {

	private Cell cell;
	private String pattern;
	private DateBox editBox;
	private EditHandler editHandler;

	public DateValueEditor(EditHandler editHandler, Cell cell, String pattern) {
		this.editHandler = editHandler;
		this.cell = cell;
		this.pattern = pattern;
		editBox = new DateBox();
		if (pattern != null) {
			editBox.setFormat(new DateBox.DefaultFormat(DateTimeFormat.getFormat(pattern)));
		}
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#isListeningForTableSelections()
	 */
	public boolean isListeningForTableSelections() {
		return false;
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#handleTableSelection(java.util.List)
	 */
	public void handleTableSelection(List<Cell> cells) {
		// do nothing; shouldn't happen
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#createNewCell()
	 */
	public Cell createNewCell() {
		// Call validate first: getValue is null when the text does not parse, and that null would
		// go into the new DateCell unchecked.
		return new DateCell(editBox.getValue(), cell.getPosition(), cell.getCellFormatKey());
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#validate()
	 */
	public boolean validate() {
		return editBox.getValue() != null;
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#getInputWidget()
	 */
	public Widget getInputWidget() {

		// Added as a DOM handler so that key events from the inner text box bubble up to it.
		editBox.addDomHandler(new KeyDownHandler() {
			public void onKeyDown(KeyDownEvent event) {
				if (editBox.getValue() != null) {
					int code = event.getNativeKeyCode();
					if (KeyCodes.KEY_ENTER == code) {
						editHandler.onEditConfirmed();
					}
				}
			}
		}, KeyDownEvent.getType());
		return editBox;
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#setInitialInputValue(java.lang.Serializable)
	 */
	public void setInitialInputValue(Serializable value) {
		// Only Date and TZIgnoringDate set a parsed value; other types put raw text into the box,
		// and a Formula shows its stored string without turning variables back into [row,column]
		// references.
		if (value instanceof String) {
			editBox.getTextBox().setText((String) value);
		} else if (value instanceof Double) {
			editBox.getTextBox().setText(String.valueOf(value));
		} else if (value instanceof Boolean) {
			editBox.getTextBox().setText(String.valueOf(value));
		} else if (value instanceof Date) {
			editBox.setValue((Date) value);
		} else if (value instanceof TZIgnoringDate) {
			editBox.setValue(((TZIgnoringDate) value).getDate());
		} else if (value instanceof Formula) {
			editBox.getTextBox().setText(((Formula) value).getFormula());
		}
	}

}
