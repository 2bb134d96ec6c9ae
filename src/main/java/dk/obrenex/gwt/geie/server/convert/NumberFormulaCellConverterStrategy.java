/*
 * Converts numeric formula cells between the jxl spreadsheet model and NumberFormulaCell, in both
 * directions, with FormulaConverter translating between formula text and Formula objects. Writing
 * turns the Formula into text and places a FormulaRecord at the cell's position. Reading parses
 * the jxl formula text and keeps jxl's stored result as the calculated value.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.ErrorCell;
import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.NumberFormulaCell;
import dk.obrenex.gwt.geie.shared.Position;

import jxl.CellType;
import jxl.biff.formula.FormulaException;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.biff.FormulaRecord;

public class NumberFormulaCellConverterStrategy implements CellConverterStrategy {
	@Override
	public CellType[] getJXLTypes() {
		return new CellType[] { CellType.NUMBER_FORMULA };
	}

	@Override
	public Class<? extends Cell> getGeieType() {
		return NumberFormulaCell.class;
	}

	@Override
	public WritableCell convert(Cell cell, WritableCellFormat cellFormat) {
		NumberFormulaCell formulaCell = (NumberFormulaCell) cell;
		Formula formula = formulaCell.getValue();
		String stringFormula = FormulaConverter.convert(formula);
		Position position = cell.getPosition();
		// FormulaRecord takes the column first, then the row.
		return new FormulaRecord(position.getColumn(), position.getRow(), stringFormula, cellFormat);
	}

	@Override
	public Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat) {
		jxl.NumberFormulaCell formulaCell = (jxl.NumberFormulaCell) cell;

		try {
			String stringFormula = formulaCell.getFormula();
			Formula formula = FormulaConverter.convert(stringFormula);
			NumberFormulaCell numberFormulaCell = new NumberFormulaCell(formula, position, cellFormat);
			// Keeping jxl's stored result lets NumberFormulaCell.toWidget show a formatted number
			// before any recalculation.
			numberFormulaCell.setCalculatedValue(formulaCell.getValue());
			return numberFormulaCell;
		} catch (FormulaException e) {
			// If reading or converting the formula text throws FormulaException, the cell becomes
			// an ErrorCell carrying the exception message and wrapping an empty label at the same
			// position and format.
			return new ErrorCell(null, e.getMessage(), new LabelCell("", position, cellFormat));
		}
	}
}
