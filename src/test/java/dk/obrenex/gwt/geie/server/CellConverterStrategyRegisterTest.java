package dk.obrenex.gwt.geie.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dk.obrenex.gwt.geie.server.convert.CellConverterStrategyRegister;
import dk.obrenex.gwt.geie.server.convert.FormulaConverter;
import dk.obrenex.gwt.geie.shared.BooleanCell;
import dk.obrenex.gwt.geie.shared.BooleanFormulaCell;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.ErrorCell;
import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.NumberFormulaCell;
import dk.obrenex.gwt.geie.shared.Position;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import jxl.CellFeatures;
import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import jxl.biff.formula.FormulaException;
import jxl.format.CellFormat;
import jxl.write.Blank;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CellConverterStrategyRegisterTest {

	private final CellFormatKey key = new CellFormatKey("k");

	private static TimeZone defaultZone;

	/**
	 * JXL writes a date with a format by its local fields and reads it as a GMT instant, so outside
	 * UTC a date read and written back would move unless the read keeps the sheet's fields.
	 */
	@BeforeClass
	public static void setZone() {
		defaultZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
	}

	@AfterClass
	public static void restoreZone() {
		TimeZone.setDefault(defaultZone);
	}

	@Test
	public void readsEachKindOfJxlCellAndWritesItBack() throws Exception {
		Date date = new GregorianCalendar(2024, Calendar.MARCH, 15, 8, 30).getTime();
		Sheet sheet = roundTrip(new jxl.write.Number(0, 0, 1), new jxl.write.Number(0, 1, 2),
				new jxl.write.Formula(0, 2, "SUM(A1:A2)*2"), new Label(1, 0, "text"), new jxl.write.Boolean(2, 1, true),
				new DateTime(2, 0, date, new WritableCellFormat(new jxl.write.DateFormat("yyyy-MM-dd HH:mm"))),
				new Blank(1, 1));
		// JXL computes no cached results, so a formula it wrote reads back as numeric whatever it is.
		assertEquals(CellType.NUMBER_FORMULA, sheet.getCell(0, 2).getType());

		NumberFormulaCell formulaCell = (NumberFormulaCell) toLayout(sheet, 2, 0);
		Formula formula = formulaCell.getValue();
		// JXL prints numbers in formulas with a decimal part.
		assertEquals("SUM(x0:x1)*2.0", formula.getFormula());
		assertEquals(new Position(0, 0), formula.getCellVariables().get("x0"));
		assertEquals(new Position(1, 0), formula.getCellVariables().get("x1"));
		assertEquals(2, formula.getCellVariables().size());
		assertEquals(new Position(2, 0), formulaCell.getPosition());
		assertEquals(key, formulaCell.getCellFormatKey());
		assertEquals("", ((LabelCell) toLayout(sheet, 1, 1)).getValue());
		assertEquals("2024-03-15 08:30:00", ((DateCell) toLayout(sheet, 0, 2)).getValue().toString());

		// Cells sit off the diagonal, so a swapped row and column shows. The formula is made as the
		// browser makes it, with a lower-case function name.
		Cell browserFormula = new NumberFormulaCell(
				dk.obrenex.gwt.geie.client.edit.FormulaConverter.convertString("sum([0,0]:[1,0])*2"), new Position(2, 0), key);
		Cell[] cells = { toLayout(sheet, 1, 0), browserFormula, toLayout(sheet, 0, 1), toLayout(sheet, 1, 2),
				toLayout(sheet, 0, 2) };
		WritableCell[] written = new WritableCell[cells.length];
		for (int i = 0; i < cells.length; i++) {
			// The caller picks the format; a date without a date format reads back as a number.
			WritableCellFormat format = cells[i] instanceof DateCell
					? new WritableCellFormat(new jxl.write.DateFormat("yyyy-MM-dd HH:mm")) : new WritableCellFormat();
			written[i] = CellConverterStrategyRegister.getStrategy(cells[i].getClass()).convert(cells[i], format);
		}
		Sheet back = roundTrip(written);
		assertEquals(2.0, ((NumberCell) toLayout(back, 1, 0)).getValue(), 0);
		assertEquals("SUM(A1:A2)*2.0", ((jxl.FormulaCell) back.getCell(0, 2)).getFormula());
		assertEquals("text", ((LabelCell) toLayout(back, 0, 1)).getValue());
		assertEquals(Boolean.TRUE, ((BooleanCell) toLayout(back, 1, 2)).getValue());
		// The text, not getDate: JXL reads a date with an explicit format as a GMT instant.
		assertEquals("2024-03-15 08:30", back.getCell(2, 0).getContents());
	}

	@Test
	public void booleanFormulaKeepsItsValueAndReusesTheVariableOfARepeatedReference() throws Exception {
		BooleanFormulaCell cell = (BooleanFormulaCell) CellConverterStrategyRegister
				.getStrategy(CellType.BOOLEAN_FORMULA).convert(new JxlBooleanFormula("AND($A$1>1,B2,A1<5)"),
						new Position(2, 1), key);
		assertEquals("AND(x0>1,x1,x0<5)", cell.getValue().getFormula());
		assertEquals(new Position(0, 0), cell.getValue().getCellVariables().get("x0"));
		assertEquals(new Position(1, 1), cell.getValue().getCellVariables().get("x1"));
		assertEquals(Boolean.TRUE, cell.getCalculatedValue());

		WritableCell written = CellConverterStrategyRegister.getStrategy(BooleanFormulaCell.class).convert(cell,
				new WritableCellFormat());
		assertEquals("AND(A1>1.0,B2,A1<5.0)", ((jxl.FormulaCell) roundTrip(written).getCell(1, 2)).getFormula());
	}

	@Test
	public void formulaWithMoreThanTenReferencesWritesEachBack() {
		String excel = "SUM(A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12)";
		assertEquals(excel, FormulaConverter.convert(FormulaConverter.convert(excel)));
	}

	@Test
	public void formulaJxlCannotPrintBecomesAnErrorCellOverAnEmptyLabel() {
		Cell cell = CellConverterStrategyRegister.getStrategy(CellType.BOOLEAN_FORMULA)
				.convert(new JxlBooleanFormula(null), new Position(2, 1), key);
		assertTrue(cell instanceof ErrorCell);
		LabelCell wrapped = (LabelCell) ((ErrorCell) cell).getWrappedCell();
		assertEquals("", wrapped.getValue());
		assertEquals(new Position(2, 1), cell.getPosition());
		assertEquals(key, cell.getCellFormatKey());
	}

	private Cell toLayout(Sheet sheet, int row, int column) {
		jxl.Cell cell = sheet.getCell(column, row);
		return CellConverterStrategyRegister.getStrategy(cell.getType()).convert(cell, new Position(row, column), key);
	}

	private static Sheet roundTrip(WritableCell... cells) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook workbook = Workbook.createWorkbook(out);
		WritableSheet sheet = workbook.createSheet("s", 0);
		for (WritableCell cell : cells) {
			sheet.addCell(cell);
		}
		workbook.write();
		workbook.close();
		return Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0);
	}

	/**
	 * A boolean formula as JXL reads it from a file Excel calculated, with the result true; JXL
	 * cannot write such a file itself. A null formula fails as an unprintable one does.
	 */
	private static class JxlBooleanFormula implements jxl.BooleanFormulaCell {

		private final String formula;

		JxlBooleanFormula(String formula) {
			this.formula = formula;
		}

		@Override
		public String getFormula() throws FormulaException {
			if (formula == null) {
				throw new FormulaException(FormulaException.BIFF8_SUPPORTED);
			}
			return formula;
		}

		@Override
		public boolean getValue() {
			return true;
		}

		@Override
		public CellType getType() {
			return CellType.BOOLEAN_FORMULA;
		}

		@Override
		public int getRow() {
			return 2;
		}

		@Override
		public int getColumn() {
			return 1;
		}

		@Override
		public boolean isHidden() {
			return false;
		}

		@Override
		public String getContents() {
			return "TRUE";
		}

		@Override
		public CellFormat getCellFormat() {
			return null;
		}

		@Override
		public CellFeatures getCellFeatures() {
			return null;
		}
	}
}
