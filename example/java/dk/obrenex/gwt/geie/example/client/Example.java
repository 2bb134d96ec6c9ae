/*
 * Builds a small spreadsheet in code and shows it on the page. It injects the standard theme's CSS
 * first. It then registers four named formats in a TableLayout and places label, number, date,
 * boolean and formula cells by row and column, followed by a spanned cell, a linked cell and a
 * locked cell. Last come column widths and an image. All formulas are calculated before the
 * GeiePanel is made, so the layout the panel receives already holds their results.
 */
package dk.obrenex.gwt.geie.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

import dk.obrenex.gwt.geie.client.GeiePanel;
import dk.obrenex.gwt.geie.client.edit.FormulaConverter;
import dk.obrenex.gwt.geie.client.evaluate.GeieFormulaCalculator;
import dk.obrenex.gwt.geie.client.theme.GeieThemes;
import dk.obrenex.gwt.geie.shared.BooleanCell;
import dk.obrenex.gwt.geie.shared.BooleanFormulaCell;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormat;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.Image;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.Link;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.NumberFormulaCell;
import dk.obrenex.gwt.geie.shared.SerializableColor;
import dk.obrenex.gwt.geie.shared.TableLayout;

import java.util.Date;

/**
 * The example page: a small layout built by code, its formulas calculated, shown in a GeiePanel.
 */
public class Example implements EntryPoint {

	/**
	 * The suppression covers the Date(year, month, day) constructor, which counts years from 1900
	 * and months from 0.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onModuleLoad() {
		((GeieThemes) GWT.create(GeieThemes.class)).standard().ensureInjected();

		TableLayout layout = new TableLayout();
		// addCellFormat returns the key that cells use to refer to the format. A bare CellFormat
		// keeps its defaults: white background, black text and a 13px font.
		CellFormatKey text = layout.addCellFormat("text", new CellFormat());
		CellFormat headerFormat = new CellFormat();
		headerFormat.setBold(true);
		headerFormat.setBackgroundColor(new SerializableColor(221, 235, 247));
		CellFormatKey header = layout.addCellFormat("header", headerFormat);
		CellFormat moneyFormat = new CellFormat();
		// A decimal pattern with thousands grouping and two decimals. In that syntax 1234.5 would
		// read 1,234.50.
		moneyFormat.setPattern("#,##0.00");
		moneyFormat.setAlignment(CellFormat.Alignment.RIGHT);
		CellFormatKey money = layout.addCellFormat("money", moneyFormat);
		CellFormat dateFormat = new CellFormat();
		dateFormat.setPattern("yyyy-MM-dd");
		CellFormatKey date = layout.addCellFormat("date", dateFormat);

		// Arguments are value, row, column and format key, all zero-based, so row 0 is the header
		// row.
		layout.addCell(new LabelCell("Item", 0, 0, header));
		layout.addCell(new LabelCell("Price", 0, 1, header));
		layout.addCell(new LabelCell("Bought", 0, 2, header));
		layout.addCell(new LabelCell("Paid", 0, 3, header));
		layout.addCell(new LabelCell("Apples", 1, 0, text));
		layout.addCell(new NumberCell(2.5, 1, 1, money));
		layout.addCell(new DateCell(new Date(126, 11, 1), 1, 2, date));
		layout.addCell(new BooleanCell(true, 1, 3, text));
		layout.addCell(new LabelCell("Pears", 2, 0, text));
		layout.addCell(new NumberCell(3.25, 2, 1, money));
		layout.addCell(new DateCell(new Date(126, 11, 3), 2, 2, date));
		layout.addCell(new BooleanCell(false, 2, 3, text));
		layout.addCell(new LabelCell("Total", 3, 0, header));
		// The converter turns the [row,column] references into formula variables. This sums the
		// prices in rows 1 and 2 of column 1: 2.5 + 3.25 = 5.75.
		layout.addCell(new NumberFormulaCell(FormulaConverter.convertString("sum([1,1]:[2,1])"), 3, 1, money));
		layout.addCell(new LabelCell("Apples dearer", 3, 2, text));
		// Compares the two prices, 2.5 against 3.25.
		layout.addCell(new BooleanFormulaCell(FormulaConverter.convertString("[1,1]>[2,1]"), 3, 3, text));
		// The extra pair of arguments are the row and column spans, so this cell covers rows 4 to
		// 5 and columns 0 to 1. That is why the next cells in both rows start at column 2.
		layout.addCell(new LabelCell("Notes over two rows and two columns", 4, 0, 2, 2, text));
		Cell link = new LabelCell("Project page", 4, 2, text);
		link.setLink(new Link("https://example.com/"));
		layout.addCell(link);
		layout.addCell(new NumberCell(42.0, 4, 3, money));
		Cell locked = new LabelCell("Locked", 5, 2, text);
		locked.setLocked(true);
		layout.addCell(locked);
		layout.addCell(new NumberCell(7.0, 5, 3, money));

		// Widths are in pixels and keyed by the layout's column index, spanned columns included.
		layout.setColumnWidth(0, 140);
		layout.setColumnWidth(1, 90);
		layout.setColumnWidth(2, 110);
		layout.setColumnWidth(3, 70);
		// Image arguments are data, x, y, width and height. The image starts at column 4, row 1
		// and covers one column and two rows.
		layout.addImage(new Image("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mN44KDwHx9mGBkKABy+j8HtakoeAAAAAElFTkSuQmCC",
				4, 1, 1, 2));

		new GeieFormulaCalculator(layout).calculateAllFormulas();
		RootPanel.get().add(new GeiePanel(layout));
	}
}
