package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.ui.Widget;

import dk.obrenex.gwt.geie.client.Validator;
import dk.obrenex.gwt.geie.shared.BooleanCell;
import dk.obrenex.gwt.geie.shared.BooleanFormulaCell;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.Formula;

import java.io.Serializable;
import java.util.List;

/**
 * Value editor for booleans and text/numeric formulas that return booleans.
 *
 */
public class BooleanValueEditor implements ValueEditor {

	private Cell cell;
	private CellValueEditBox editBox;
	private EditHandler editHandler;

	public BooleanValueEditor(EditHandler editHandler, Cell cell) {
		this.editHandler = editHandler;
		this.cell = cell;
		this.editBox = new CellValueEditBox();

		// Plain text must be "true" or "false", ignoring case and surrounding whitespace, so "
		// TRUE " passes. Formulas always pass, because their result type is not known here.
		editBox.addValidator(new Validator() {
			public ValidateResponse validate() {
				if (!editBox.isFormula()) {
					if (!"true".equals(editBox.getText().trim().toLowerCase())
							&& !"false".equals(editBox.getText().trim().toLowerCase())) {
						return new ValidateResponse(Status.FAIL,
								editBox.getText() + " is not a boolean value");
					}
					return new ValidateResponse(Status.OK, "");
				} else {
					// if the contents of the text box is a formula, we don't know that it
					// results in a boolean value - making it impossible to validate too
					// detailed
					return new ValidateResponse(Status.OK, "");
				}
			}
		});		
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#isListeningForTableSelections()
	 */
	public boolean isListeningForTableSelections() {
		// use the table to make a selection if, and only if, user has started formula
		return editBox.isFormula();
		
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#handleTableSelection(java.util.List)
	 */
	public void handleTableSelection(List<Cell> cells) {
		// One cell inserts "[row,column]". Several cells insert the first and last list elements
		// joined by ":", e.g. "[1,2]:[3,4]". An empty list inserts nothing.
		if (cells.size() == 1) {
			editBox.insertVariable(cells.get(0).getPosition());
			editBox.regainFocus();
		} else if (cells.size() > 1){
			editBox.insertVariable(cells.get(0).getPosition());
			editBox.insertText(":");
			editBox.insertVariable(cells.get(cells.size() - 1).getPosition());
			editBox.regainFocus();
		}
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#createNewCell()
	 */
	public Cell createNewCell() {
		if (editBox.isFormula()) {
			// substring(1) drops the leading "=" before conversion.
			Formula formula = FormulaConverter.convertString(editBox
					.getText().substring(1));
			return new BooleanFormulaCell(formula, cell.getPosition(), cell.getCellFormatKey());
		} else {
			String text = editBox.getText().trim().toLowerCase();
			if (text.equals("true")) {
				return new BooleanCell(true, cell.getPosition(), cell.getCellFormatKey());
			} else if (text.equals("false")) {
				return new BooleanCell(false, cell.getPosition(), cell.getCellFormatKey());
			} else {
				// Text that is neither "true" nor "false" gives null. Run validate() first.
				return null;
			}
		}
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#validate()
	 */
	public boolean validate() {
		return editBox.validate();
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#getInputWidget()
	 */
	public Widget getInputWidget() {
		// Each call registers another Enter handler on the same box, so every call adds one more
		// onEditConfirmed per Enter press.
		editBox.addKeyDownHandler(new KeyDownHandler() {
			public void onKeyDown(KeyDownEvent event) {
				int code = event.getNativeKeyCode();
				if (KeyCodes.KEY_ENTER == code) {
					editHandler.onEditConfirmed();
				}
			}
		});
		return editBox.asWidget();
	}

	/* (non-Javadoc)
	 * @see dk.obrenex.gwt.geie.client.edit.ValueEditor#setInitialInputValue(java.lang.Serializable)
	 */
	public void setInitialInputValue(Serializable value) {
		editBox.setValue(value);
	}

}
