/*
 * Carries boolean formulas between JXL and BooleanFormulaCell through FormulaConverter, which
 * swaps A1-style references for x0, x1 variables when reading and turns them back into references
 * when writing; reading also keeps the result the sheet had stored.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.BooleanFormulaCell;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.ErrorCell;
import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.Position;

import jxl.CellType;
import jxl.biff.formula.FormulaException;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.biff.FormulaRecord;

public class BooleanFormulaCellConverterStrategy implements CellConverterStrategy {

	
	@Override
	public CellType[] getJXLTypes() {
		return new CellType[] { CellType.BOOLEAN_FORMULA };
	}
	

	@Override
	public Class<? extends Cell> getGeieType() {
		return BooleanFormulaCell.class;
	}
	

	@Override
	public WritableCell convert(Cell cell, WritableCellFormat cellFormat) {
        BooleanFormulaCell formulaCell = (BooleanFormulaCell) cell;
        Formula formula = formulaCell.getValue();
        // Each variable becomes its A1 reference and function names are upper-cased, so a formula
        // NOT(x0) with x0 at row 0, column 1 is written as NOT(B1).
        String stringFormula = FormulaConverter.convert(formula);
        Position position = cell.getPosition();
        return new FormulaRecord(position.getColumn(), position.getRow(), stringFormula, cellFormat);
	}
	

	@Override
	public Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat) {
        jxl.BooleanFormulaCell jxlCell = (jxl.BooleanFormulaCell) cell;
		try {
            // Reading the formula text may throw FormulaException; the cell then becomes an
            // ErrorCell holding the message around an empty label at the same position and format.
            String stringFormula = jxlCell.getFormula();
            Formula formula = FormulaConverter.convert(stringFormula);
            BooleanFormulaCell geieCell = new BooleanFormulaCell(formula, position, cellFormat);
            // Stores the boolean the sheet last computed alongside the parsed formula.
            geieCell.setCalculatedValue(jxlCell.getValue());
            return geieCell;
		} catch (FormulaException e) {
            return new ErrorCell(null, e.getMessage(), new LabelCell("", position, cellFormat));
		}
	}

}
