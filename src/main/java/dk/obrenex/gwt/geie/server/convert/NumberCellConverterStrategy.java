/*
 * Converts plain numeric cells between JXL and NumberCell, keeping the value, position and format
 * key; only CellType.NUMBER is claimed by this strategy.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.Position;

import jxl.CellType;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

public class NumberCellConverterStrategy implements CellConverterStrategy {

	
	@Override
	public CellType[] getJXLTypes() {
		return new CellType[] { CellType.NUMBER };
	}
	

	@Override
	public Class<? extends Cell> getGeieType() {
		return NumberCell.class;
	}
	

	@Override
	public WritableCell convert(Cell cell, WritableCellFormat cellFormat) {
		NumberCell numberCell = (NumberCell) cell;
		Position position = cell.getPosition();
		// JXL takes the column before the row; the cell's value is the number written to the
		// sheet.
		return new jxl.write.Number(position.getColumn(), position.getRow(), numberCell.getValue(), cellFormat);
	}
	

	@Override
	public Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat) {
		// The cast holds because the register hands this strategy only NUMBER cells.
		jxl.NumberCell numberCell = (jxl.NumberCell) cell;
		return new NumberCell(numberCell.getValue(), position, cellFormat);
	}

}
