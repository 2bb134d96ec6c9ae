/*
 * Holds a formula with a Double result and renders the formatted result when both a format and a
 * result exist, otherwise the formula's text.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

public class NumberFormulaCell extends FormulaCell<Double> {

	NumberFormulaCell() {
	}

	public NumberFormulaCell(Formula value, Position position, CellFormatKey cellFormatKey) {
		super(value, position, cellFormatKey);
	}

	public NumberFormulaCell(Formula value, int row, int col, CellFormatKey cellFormatKey) {
		super(value, row, col, cellFormatKey);
	}

	public NumberFormulaCell(Formula value, int row, int col, int spanRow, int spanCol, CellFormatKey cellFormatKey) {
		super(value, row, col, spanRow, spanCol, cellFormatKey);
	}

	@Override
	public Widget toWidget(CellFormat format) {
		Label label = new Label();

		// With a format the calculated value is shown; without one, or before the value is
		// calculated, the formula's text is shown.
		if (format != null && getCalculatedValue() != null) {
			String pattern = format.getPattern();

			NumberFormat formatter;
			// Example: pattern "0.00" shows a result of 2.5 as 2.50; no pattern means the locale's
			// default decimal format.
			if (pattern != null) {
				formatter = NumberFormat.getFormat(pattern);
			} else {
				formatter = NumberFormat.getDecimalFormat();
			}

			label.setText(formatter.format(getCalculatedValue()));
		} else {
			label.setText(getValue().toString());
		}

		return wrapIfLink(label);
	}

	@Override
	public Cell copy() {
		// copy the formula
		Formula formula = getValue();
		// The copy gets a new Formula built from the old text and cell variables, and a copied
		// position, so its formula and position objects are its own; the format key is passed on
		// as is.
		Formula newFormula = new Formula(formula.getFormula());
		newFormula.setCellVariables(formula.getCellVariables());

		return new NumberFormulaCell(newFormula, getPosition().copy(), getCellFormatKey());
	}
}
