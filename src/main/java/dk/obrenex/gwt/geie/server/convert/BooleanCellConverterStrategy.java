/*
 * Maps JXL boolean cells to and from BooleanCell, one cell per call; the register picks it by
 * CellType.BOOLEAN when reading a sheet and by BooleanCell.class when writing one.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.BooleanCell;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.Position;

import jxl.CellType;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

public class BooleanCellConverterStrategy implements CellConverterStrategy {

	
	@Override
	public CellType[] getJXLTypes() {
		return new CellType[] { CellType.BOOLEAN };
	}
	

	@Override
	public Class<? extends Cell> getGeieType() {
		return BooleanCell.class;
	}
	

	@Override
	public WritableCell convert(Cell cell, WritableCellFormat cellFormat) {
		BooleanCell booleanCell = (BooleanCell) cell;
		Position position = booleanCell.getPosition();
		// JXL takes the column before the row, the reverse of Position's row-then-column order;
		// the format object is passed through unchanged.
		return new jxl.write.Boolean(position.getColumn(), position.getRow(), booleanCell.getValue(), cellFormat);
	}
	

	@Override
	public Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat) {
		// The cast relies on the register handing this strategy only cells of CellType.BOOLEAN.
		jxl.BooleanCell booleanCell = (jxl.BooleanCell) cell;
		return new BooleanCell(booleanCell.getValue(), position, cellFormat);
	}

}
