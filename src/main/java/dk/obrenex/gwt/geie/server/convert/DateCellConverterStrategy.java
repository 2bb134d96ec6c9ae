/*
 * Converts JXL date cells, plain or formula, to DateCell and back; reading rebuilds the sheet's
 * wall-clock time in the server's default time zone.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.Position;

import java.util.Calendar;
import java.util.TimeZone;

import jxl.CellType;
import jxl.write.DateTime;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

public class DateCellConverterStrategy implements CellConverterStrategy {

	
	@Override
	public CellType[] getJXLTypes() {
		// DATE_FORMULA cells are read as plain dates as well, so only their value is kept, not the
		// formula.
		return new CellType[] { CellType.DATE, CellType.DATE_FORMULA };
	}
	

	@Override
	public Class<? extends Cell> getGeieType() {
		return DateCell.class;
	}
	

	@Override
	public WritableCell convert(Cell cell, WritableCellFormat cellFormat) {
		DateCell dateCell = (DateCell) cell;
		Position position = cell.getPosition();
		// Writing passes the stored Date straight to JXL, with the column before the row.
		return new DateTime(position.getColumn(), position.getRow(), dateCell.getDateValue(), cellFormat);
	}
	

	@Override
	public Cell convert(jxl.Cell cell, Position position, CellFormatKey cellFormat) {
		jxl.DateCell dateCell = (jxl.DateCell)cell;
		// JXL gives the sheet's day and time as a GMT instant; the cell keeps them as local fields.
		Calendar sheetTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		sheetTime.setTime(dateCell.getDate());
		Calendar localTime = Calendar.getInstance();
		// Clearing first zeroes the milliseconds and any field not set below; for example 08:30:00
		// GMT in the sheet becomes 08:30:00 local time, whatever the zone offset.
		localTime.clear();
		localTime.set(sheetTime.get(Calendar.YEAR), sheetTime.get(Calendar.MONTH), sheetTime.get(Calendar.DATE),
				sheetTime.get(Calendar.HOUR_OF_DAY), sheetTime.get(Calendar.MINUTE), sheetTime.get(Calendar.SECOND));
		return new DateCell(localTime.getTime(), position, cellFormat);
	}

}
