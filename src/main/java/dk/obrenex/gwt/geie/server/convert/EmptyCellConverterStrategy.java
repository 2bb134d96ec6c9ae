/*
 * Turns empty JXL cells into LabelCells with empty text when reading; it has no GEIE type, so the
 * register never selects it for writing.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.Position;

import jxl.CellType;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

public class EmptyCellConverterStrategy implements CellConverterStrategy {

	
	@Override
	public CellType[] getJXLTypes() {
		return new CellType[] { CellType.EMPTY };
	}
	

	@Override
	public Class<? extends Cell> getGeieType() {
		return null;
	}
	

	@Override
	public WritableCell convert(Cell cell, WritableCellFormat cellFormat) {
		// Writing returns no cell, so a caller that reaches this gets null.
		return null;
	}
	

	@Override
	public Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat) {
		// Position and format key are kept, so an empty but formatted cell still carries its
		// format.
		return new LabelCell("", position, cellFormat);
	}

}
