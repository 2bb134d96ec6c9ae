package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.Position;

import jxl.CellType;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

/**
 * One strategy per cell kind, converting both ways. getJXLTypes may list several JXL types.
 * getGeieType may return null when the kind is only read, never written.
 */
public interface CellConverterStrategy {


	
	/**
	 * Cell types for the kind of cells this class converts.
	 * 
	 * @return
	 */
	CellType[] getJXLTypes();
	
	
	/**
	 * Returns the type of cell this class converts.
	 * 
	 * @return
	 */
	Class<? extends Cell> getGeieType();

	
	
	/**
	 * Converts from a GEIE cell to a JXL cell.
	 * 
	 * @param cell
	 * @param formatRecord
	 * @return
	 */
	WritableCell convert(Cell cell, WritableCellFormat formatRecord);
	
	
	/**
	 * Converts a JLXCell to a GEIE cell.
	 * 
	 * @param cell The cell to convert
	 * @param position The position of the cell.
	 * @param cellFormat The format of the cell.
	 * @return
	 */
	Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat);
	
}
