/*
 * Converts text cells between JXL and LabelCell; string formula cells are read as their text
 * result only, so the formula itself is not kept.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.Position;

import jxl.CellType;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

public class LabelCellConverterStrategy implements CellConverterStrategy {

	
	@Override
	public CellType[] getJXLTypes() {
		return new CellType[] { CellType.LABEL, CellType.STRING_FORMULA };
	}
	

	@Override
	public Class<? extends Cell> getGeieType() {
		return LabelCell.class;
	}
	

	@Override
	public WritableCell convert(Cell cell, WritableCellFormat cellFormat) {
		LabelCell labelCell = (LabelCell)cell;
		Position position = cell.getPosition();
		// Column comes before row in the JXL constructor; the text and the format pass through
		// unchanged.
		return new Label(position.getColumn(), position.getRow(), labelCell.getValue(), cellFormat);
	}
	

	@Override
	public Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat) {
		// The cast also holds for STRING_FORMULA cells, which JXL models as label cells.
		jxl.LabelCell labelCell = (jxl.LabelCell)cell;
		return new LabelCell(labelCell.getString(), position, cellFormat);
	}

}
