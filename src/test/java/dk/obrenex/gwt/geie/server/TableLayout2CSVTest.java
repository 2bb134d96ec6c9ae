/*
 * Builds a small TableLayout and writes it through TableLayout2CSV into a byte stream, decoding
 * the bytes with the charset the export was set to. The tests pin the quoting rules, the
 * separator, the charset, how number and date patterns apply and how a merged cell leaves an empty
 * field.
 */
package dk.obrenex.gwt.geie.server;

import static org.junit.Assert.assertEquals;

import dk.obrenex.gwt.geie.shared.BooleanCell;
import dk.obrenex.gwt.geie.shared.CellFormat;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.TableLayout;

import java.io.ByteArrayOutputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TableLayout2CSVTest {

	/**
	 * Each row ends with the platform line separator, so the expected texts use it too.
	 */
	private static final String NL = System.getProperty("line.separator");

	private Locale locale;

	@Before
	public void useUsLocale() {
		// DecimalFormat takes its decimal separator from the default locale.
		locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void writesEveryRowWithPatternsQuotingAndMergedCells() throws Exception {
		// A field is quoted when it holds a newline, the separator or a quote, and quotes are
		// doubled; 3.14159 under 0.00 gives 3.14, 2.5 without a pattern stays 2.5, and a date with
		// an empty pattern gets both date and time.
		assertEquals("\"full\nname\",amount,n\u00e5r" + NL
				+ "\"a,b\",3.14,2024-03-15" + NL
				+ "\"say \"\"hi\"\"\",2.5,2024-03-15 08:30:00" + NL
				+ "m;n,,true" + NL, csv(new TableLayout2CSV(layout()), "UTF-8"));
	}

	@Test
	public void quotesByTheConfiguredSeparatorAndEncodesInTheConfiguredCharset() throws Exception {
		TableLayout2CSV export = new TableLayout2CSV(layout());
		export.setSeparator(";");
		export.setCharset("ISO-8859-1");
		// With ; as separator, a,b needs no quotes and m;n does; the merged label still leaves one
		// empty field for its second column.
		assertEquals("\"full\nname\";amount;n\u00e5r" + NL
				+ "a,b;3.14;2024-03-15" + NL
				+ "\"say \"\"hi\"\"\";2.5;2024-03-15 08:30:00" + NL
				+ "\"m;n\";;true" + NL, csv(export, "ISO-8859-1"));
	}

	@Test(expected = UnsupportedCharsetException.class)
	public void failsWithAnUnknownCharset() throws Exception {
		TableLayout2CSV export = new TableLayout2CSV(layout());
		export.setCharset("no-such-charset");
		csv(export, "UTF-8");
	}

	private static String csv(TableLayout2CSV export, String charset) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		export.build(out);
		// Decoded with the charset the export wrote in, so the non-ASCII header only matches when
		// both agree.
		return out.toString(charset);
	}

	/**
	 * Header row; then a number and a date with patterns; then a number whose format has no pattern
	 * and a date whose pattern is empty; last a label merged over two columns.
	 */
	private static TableLayout layout() {
		TableLayout layout = new TableLayout();
		CellFormatKey plain = layout.addCellFormat("plain", new CellFormat());
		CellFormatKey empty = layout.addCellFormat("empty", pattern(""));
		CellFormatKey money = layout.addCellFormat("money", pattern("0.00"));
		CellFormatKey day = layout.addCellFormat("day", pattern("yyyy-MM-dd"));
		Date date = new GregorianCalendar(2024, Calendar.MARCH, 15, 8, 30).getTime();
		layout.addCell(new LabelCell("full\nname", 0, 0, plain));
		layout.addCell(new LabelCell("amount", 0, 1, plain));
		layout.addCell(new LabelCell("n\u00e5r", 0, 2, plain));
		layout.addCell(new LabelCell("a,b", 1, 0, plain));
		layout.addCell(new NumberCell(3.14159, 1, 1, money));
		layout.addCell(new DateCell(date, 1, 2, day));
		layout.addCell(new LabelCell("say \"hi\"", 2, 0, plain));
		layout.addCell(new NumberCell(2.5, 2, 1, plain));
		layout.addCell(new DateCell(date, 2, 2, empty));
		layout.addCell(new LabelCell("m;n", 3, 0, 1, 2, plain));
		layout.addCell(new BooleanCell(true, 3, 2, plain));
		return layout;
	}

	private static CellFormat pattern(String pattern) {
		CellFormat format = new CellFormat();
		format.setPattern(pattern);
		return format;
	}
}
