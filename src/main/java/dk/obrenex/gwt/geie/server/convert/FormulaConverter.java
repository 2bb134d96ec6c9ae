package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.Position;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.CellReferenceHelper;

/**
 * Class with static methods for converting Formulas to their string
 * representation and back.
 */
public class FormulaConverter {

	/**
	 * Matches an A1-style reference with optional $ markers, such as $B$3. Group 2 holds the
	 * column letters and group 4 the row number. A function name such as LOG10( is no reference.
	 */
	private static final Pattern excelPattern = Pattern.compile("(\\$?)(\\p{Upper}+)(\\$?)(\\d+)(?![\\w(])");
	
	/**
	 * Matches a function name, the name before an opening parenthesis.
	 */
	private static final Pattern functionPattern = Pattern.compile("\\p{Alpha}\\w*(?=\\s*\\()");
	
	
	/**
	 * Converts the GEIE formula object to a string of an excel formula.
	 * 
	 * @param formula
	 * @return
	 */
	public static String convert(Formula formula) {
		Map<String, Position> cellVariables = formula.getCellVariables();
		String formulaString = formula.getFormula();
		for (String variable : cellVariables.keySet()) {
			Position position = cellVariables.get(variable);
			// Every occurrence of the variable name is replaced with its A1-style reference, whole
			// names only, so that x1 does not hit x13. Absolute $ markers are not restored.
			formulaString = formulaString.replaceAll("\\b" + variable + "\\b", CellReferenceHelper.getCellReference(position.getColumn(), position.getRow()));
		}
		// JXL knows function names in upper case only, and the browser writes them as typed.
		Matcher matcher = functionPattern.matcher(formulaString);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(buffer, matcher.group().toUpperCase());
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}
	

	/**
	 * Converts a string of an excel formula to a Formula.
	 * 
	 * @param formulaString
	 * @return
	 */
	public static Formula convert(String formulaString) {
		Map<Position, String> usedVariables = new HashMap<Position, String>();
		Matcher matcher = excelPattern.matcher(formulaString);
		StringBuffer buffer = new StringBuffer();
		boolean result = matcher.find();
		while (result) {
			Position position = getPosition(matcher);
			String variable = usedVariables.get(position);
			if (null == variable) {
				// Variables are numbered in order of first use, and a repeated reference reuses
				// its name: A1+B2*A1 becomes x0+x1*x0.
				variable = "x" + usedVariables.size();
				usedVariables.put(position, variable);
			}
			// The generated names contain no $ or backslash, so appendReplacement inserts them
			// literally.
			matcher.appendReplacement(buffer, variable);
		    result = matcher.find();
		}
		matcher.appendTail(buffer);
		Formula formula = new Formula(buffer.toString());
		formula.setCellVariables(inverseMap(usedVariables));
		return formula;
	}
	

	/**
	 * Builds a position object from a matcher referencing an excel cell.
	 * 
	 * @param matcher
	 * @return
	 */
	private static Position getPosition(Matcher matcher) {
		String colString = matcher.group(2);
		String rowString = matcher.group(4);
		// Excel rows start at 1 and Position rows at 0, so row 3 becomes 2.
		int row = Integer.parseInt(rowString) - 1;
		int col = CellReferenceHelper.getColumn(colString);
		return new Position(row, col);
	}
	
	
	private static Map<String, Position> inverseMap(Map<Position, String> map) {
		Map<String, Position> result = new HashMap<String, Position>();
		for (Position position : map.keySet()) {
			String variable = map.get(position);
			result.put(variable, position);
		}
		return result;
	}

}
