/*
 * Edits a cell as either a plain number or a formula, depending on whether the edit box reports
 * formula input. The constructor attaches a validator that accepts any formula, and accepts plain
 * text only if it parses as a double. While a formula is being typed, table selections insert cell
 * references. createNewCell then builds a formula cell, a number cell, or an error cell.
 */
package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.ui.Widget;

import dk.obrenex.gwt.geie.client.Validator;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.ErrorCell;
import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.NumberFormulaCell;

import java.io.Serializable;
import java.util.List;

/**
 * Editor for {@link NumberCell}s and {@link NumberFormulaCell}s
 * It is only a {@link NumberCell}s if the value provided stringfies
 * to just a number.
 * 
 */
public class NumberValueEditor implements ValueEditor {
	private Cell cell;
	private CellValueEditBox editBox;
	private EditHandler editHandler;

	NumberValueEditor() { }
	
	public NumberValueEditor(EditHandler editHandler, Cell cell) {
		this.editHandler = editHandler;
		this.cell = cell;
		editBox = new CellValueEditBox();
		
		editBox.addValidator(new Validator() {
			@Override
			public ValidateResponse validate() {
				// Formulas are not validated here
				if (!editBox.isFormula()) {
					try {
						// Double.parseDouble accepts forms such as 1.5 or 1e3; for text like abc
						// the failure message becomes "abc is not a number".
						Double.parseDouble(editBox.getText());
						return new ValidateResponse(Status.OK, "");
					} catch (NumberFormatException e) {
						return new ValidateResponse(Status.FAIL, editBox.getText() + " is not a number");
					}
				} else {
					return new ValidateResponse(Status.OK, "");
				}
			}
		});
	}

	@Override
	public boolean isListeningForTableSelections() {
		return editBox.isFormula();
	}

	@Override
	public void handleTableSelection(List<Cell> cells) {
		// One cell inserts a single reference. A range inserts its first and last list entries
		// joined by a colon. An empty list inserts nothing.
		if (cells.size() == 1) {
			editBox.insertVariable(cells.get(0).getPosition());
			editBox.regainFocus();
		} else if (cells.size() > 1) {
			editBox.insertVariable(cells.get(0).getPosition());
			editBox.insertText(":");
			editBox.insertVariable(cells.get(cells.size()-1).getPosition());
			editBox.regainFocus();
		}
	}

	@Override
	public Cell createNewCell() {
		if (editBox.isFormula()) {
			// The first character of the box text is dropped before the rest is converted to a
			// formula.
			Formula formula = FormulaConverter.convertString(editBox.getText().substring(1));
			return new NumberFormulaCell(formula, cell.getPosition(), cell.getCellFormatKey());
		} else {
			try {
				double value = Double.parseDouble(editBox.getText());
				return new NumberCell(value, cell.getPosition(), cell.getCellFormatKey());
			} catch (NumberFormatException e) {
				// Text that does not parse still yields a cell instead of throwing: an error cell
				// carrying the text and the message.
				return new ErrorCell(editBox.getText(), editBox.getText() + " is not a number", cell);
			}
		}
		
	}

	@Override
	public boolean validate() {
		return editBox.validate();
	}

	@Override
	public Widget getInputWidget() {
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
		editBox.setValue(value);
	}

}
