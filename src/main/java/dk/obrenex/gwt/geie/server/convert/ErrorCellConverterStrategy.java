/*
 * Claims both JXL error types and ErrorCell but converts in neither direction, returning null from
 * both methods.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.ErrorCell;
import dk.obrenex.gwt.geie.shared.Position;

import jxl.CellType;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

public class ErrorCellConverterStrategy implements CellConverterStrategy {

	
	@Override
	public CellType[] getJXLTypes() {
		return new CellType[] { CellType.FORMULA_ERROR, CellType.ERROR };
	}
	

	@Override
	public Class<? extends Cell> getGeieType() {
		// With ErrorCell as its GEIE type, writing an ErrorCell through a register that holds this
		// strategy yields null rather than a JXL cell.
		return ErrorCell.class;
	}
	

	@Override
	public WritableCell convert(Cell cell, WritableCellFormat cellFormat) {
		// error cells are not converted
		return null;
	}
	

	@Override
	public Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat) {
		// error cells are not converted
		return null;
	}

}
