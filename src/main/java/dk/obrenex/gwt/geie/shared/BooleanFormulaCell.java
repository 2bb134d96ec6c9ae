/*
 * Holds a formula whose result is a Boolean; until a result is stored it renders the formula's
 * text, and afterwards the result upper-cased, as TRUE or FALSE.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

public class BooleanFormulaCell extends FormulaCell<Boolean> {

	BooleanFormulaCell() {
	}

	public BooleanFormulaCell(Formula value, Position position, CellFormatKey cellFormatKey) {
		super(value, position, cellFormatKey);
	}

	public BooleanFormulaCell(Formula value, int row, int col, CellFormatKey cellFormatKey) {
		super(value, row, col, cellFormatKey);
	}

	public BooleanFormulaCell(Formula value, int row, int col, int spanRow, int spanCol, CellFormatKey cellFormatKey) {
		super(value, row, col, spanRow, spanCol, cellFormatKey);
	}

	@Override
	public Widget toWidget(CellFormat format) {
		// Shows the calculated value, not the formula; before the value is calculated the formula's
		// text is shown.
		Label label = new Label(getCalculatedValue() != null ? getCalculatedValue().toString().toUpperCase()
				: getValue().toString());
		return wrapIfLink(label);
	}

	@Override
	public Cell copy() {
		// copy the formula
		Formula formula = getValue();
		// The copy gets a new Formula built from the old one's text and cell variables, plus a
		// copied position; the format key is passed on as is.
		Formula newFormula = new Formula(formula.getFormula());
		newFormula.setCellVariables(formula.getCellVariables());

		return new BooleanFormulaCell(newFormula, getPosition().copy(), getCellFormatKey());
	}
}
