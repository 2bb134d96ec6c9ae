/*
 * Base for cells whose value is a Formula and whose result, of type T, is kept separately.
 */
package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;

public abstract class FormulaCell<T extends Serializable> extends AbstractCell<Formula> {

	/**
	 * Null until set, as the jxl converter does from the sheet's stored result; NumberFormulaCell
	 * and BooleanFormulaCell show formula text while it is null.
	 */
	private T calculatedValue;

	FormulaCell() {
	}

	public FormulaCell(Formula value, Position position, CellFormatKey cellFormatKey) {
		super(value, position, cellFormatKey);
	}

	public FormulaCell(Formula value, int row, int col, CellFormatKey cellFormatKey) {
		super(value, row, col, cellFormatKey);
	}

	public FormulaCell(Formula value, int row, int col, int spanRow, int spanCol, CellFormatKey cellFormatKey) {
		super(value, row, col, spanRow, spanCol, cellFormatKey);
	}

	public T getCalculatedValue() {
		return calculatedValue;
	}

	public void setCalculatedValue(T calculatedValue) {
		this.calculatedValue = calculatedValue;
	}

	@Override
	public Formula getValue() {
		return super.getValue();
	}

}
