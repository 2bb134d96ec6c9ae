package dk.obrenex.gwt.geie.server;

import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormat;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.TableLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes a TableLayout as CSV, one line per layout row, using the configured separator and
 * charset.
 */
public class TableLayout2CSV {

	private Logger logger = Logger.getLogger("TableLayout2CSV");

	private TableLayout layout;

	private String separator = ",";

	private String charset = "utf-8";

	private boolean header = true;

	/**
	 * Lines end with the platform line separator, so the output differs between systems.
	 */
	private final String NEWLINE = System.getProperty("line.separator");

	private final String QUOTE = "\"";

	public TableLayout2CSV(TableLayout layout) {
		this.layout = layout;
	}

	public void build(OutputStream out) throws IOException {
		int columns = layout.columns();
		int rows = layout.rows();

		// If getCell returns the same cell for several positions, its value is written only at the
		// first one met in row-major order. The other positions get an empty string.
		Set<Cell> processedCells = new HashSet<Cell>();

		try {

			for (int r = 0; r < rows; r++) {

				String[] row = new String[columns];

				for (int c = 0; c < columns; c++) {

					Cell cell = layout.getCell(r, c);

					if (null != cell && !processedCells.contains(cell)) {

						// Dates and numbers whose format has a pattern are written with it; every
						// other cell writes its value's text, e.g. 2.5 or 2024-03-15 08:30:00.
						CellFormat cellFormat = layout.getCellFormat(cell.getCellFormatKey());

						if (cell instanceof DateCell) {

							if (null != cellFormat.getPattern() && cellFormat.getPattern().length() > 0) {

								DateFormat format = new SimpleDateFormat(cellFormat.getPattern());

								row[c] = format.format(((DateCell) cell).getDateValue());
							} else {
								row[c] = cell.getValue().toString();
							}

						} else if (cell instanceof NumberCell) {

							if (null != cellFormat.getPattern() && cellFormat.getPattern().length() > 0) {

								NumberFormat format = new DecimalFormat(cellFormat.getPattern());

								row[c] = format.format(cell.getValue());
							} else {
								row[c] = cell.getValue().toString();
							}

						} else {

							row[c] = cell.getValue().toString();
						}

						processedCells.add(cell);

					} else {

						row[c] = "";
					}
				}

				// With header enabled, the first layout row goes through exportHeader, which
				// writes it exactly like any other row.
				if (r == 0 && header) {

					exportHeader(out, Arrays.asList(row));

				} else {

					writeRow(out, Arrays.asList(row));
				}
			}

		} catch (Exception e) {

			// Any failure, including an unknown charset or an I/O error, is logged and thrown on.
			// Rows written before it stay in the stream.
			logger.log(Level.SEVERE, "Error writing csv to output stream", e);
			throw e;
		}
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}


	public void exportHeader(OutputStream outputStream, List<String> header) throws IOException {
		writeRow(outputStream, header);
	}

	private void writeRow(OutputStream outputStream, List<String> row) throws IOException {
		for (int index = 0, columns = row.size(); index < columns; ++index) {
			String data = row.get(index);
			// A value is quoted only when it contains the separator, a quote or a line break: a,b
			// becomes "a,b" and say "hi" becomes "say ""hi""".
			if (data.contains(separator) || data.contains(QUOTE) || data.contains("\n") || data.contains("\r")) {
				write(outputStream, escape(data));
			} else {
				write(outputStream, data);
			}
			if (index < columns - 1) {
				write(outputStream, separator);
			} else {
				write(outputStream, NEWLINE);
			}
		}
	}

	private void write(OutputStream outputStream, String data) throws IOException {
		// The charset name is resolved on every write, so an invalid name fails at the first
		// write.
		outputStream.write(data.getBytes(Charset.forName(charset)));
	}

	// Quotes the value and doubles any embedded quotes.
	private String escape(String data) {
		return QUOTE + data.replace(QUOTE, QUOTE + QUOTE) + QUOTE;
	}


}
