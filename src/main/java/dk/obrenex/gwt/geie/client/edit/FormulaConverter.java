/*
 * Converts between the edit box's display form of a formula, where cells appear as [row,column],
 * and the stored Formula, whose text uses variables x0, x1 and so on, each mapped to a position.
 * convertString names cells in order of first appearance and records a name-to-position map on the
 * Formula. convertFormula replaces each name with its bracketed position.
 */
package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;

import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.Position;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FormulaConverter {
	
	/**
	 * Digits may be empty, so "[,3]" matches and Integer.parseInt then throws
	 * NumberFormatException; spaces are allowed only after '[' and after ','.
	 */
	private static final RegExp positionPattern = RegExp.compile("\\[\\s*(\\d*)\\,\\s*(\\d*)\\]", "g"); 

	public static Formula convertString(String displayString) {
		String formulaString = "";
		// The pieces between references. String.split drops trailing empty strings, so a string
		// ending in references has no pieces after them.
		String[] splitResult = displayString.split(positionPattern.getSource());
		Map<Position, String> usedVariables = new HashMap<Position, String>();
		int index = 0;
		MatchResult matchResult;
		// The shared pattern starts at 0 even when an earlier call stopped with an exception.
		positionPattern.setLastIndex(0);
		// Example: "[1,2]+[3,4]*[1,2]" splits into "", "+", "*"; each match appends its piece and
		// then a name, giving "x0+x1*x0", with the repeated position reusing x0.
		while ((matchResult = positionPattern.exec(displayString)) != null) {
			if (index < splitResult.length) {
				formulaString += splitResult[index];
			}
			int row = Integer.parseInt(matchResult.getGroup(1));
			int column = Integer.parseInt(matchResult.getGroup(2));
			Position position = new Position(row, column);
			if (usedVariables.containsKey(position)) {
				formulaString += usedVariables.get(position);
			} else {
				String variableName = "x" + usedVariables.size();
				usedVariables.put(position, variableName);
				formulaString += variableName;
			}
			index++;
		}

		int lastSplitResultIndex = splitResult.length - 1;
		// Appends the text after the last reference. For "[1,2]+5", the split gives "" and "+5",
		// and one match leaves index at 1, so "+5" is added. With no references, the whole string
		// is the only piece.
		if (index <= lastSplitResultIndex) {
			formulaString += splitResult[lastSplitResultIndex];
		}
		Formula formula = new Formula(formulaString);
		formula.setCellVariables(inverseMap(usedVariables));
		return formula;
	}
	
	private static Map<String, Position> inverseMap(Map<Position, String> map) {
		Map<String, Position> result = new HashMap<String, Position>();
		for (Iterator<Position> i = map.keySet().iterator(); i.hasNext();) {
			Position position = i.next();
			String variable = map.get(position);
			result.put(variable, position);
		}
		return result;
	}
	
	public static String convertFormula(Formula formula) {
		String formulaString = formula.getFormula();
		
		Map<String, Position> cellVariables = formula.getCellVariables();
		for (Iterator<String> i = cellVariables.keySet().iterator(); i.hasNext();) {
			String variable = i.next();
			Position position = cellVariables.get(variable);
			// match whole variable names only, so that x1 does not hit x10
			formulaString = formulaString.replaceAll("\\b" + variable + "\\b", "[" + position.getRow() +
					"," + position.getColumn() + "]");
		}
		return formulaString;
	}

}
