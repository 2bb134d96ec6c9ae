package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A formula's text, in which cell references stand as variables such as x0, and the positions
 * those variables name.
 */
public class Formula implements Serializable {

	private String formula;
	private Map<String, Position> cellVariables = new HashMap<String, Position>();

	Formula() {
	}

	public Formula(String formula) {
		this.formula = formula;
	}

	public String getFormula() {
		return formula;
	}

	public Map<String, Position> getCellVariables() {
		return cellVariables;
	}

	public void setCellVariables(Map<String, Position> cellVariables) {
		this.cellVariables = cellVariables;
	}

	@Override
	public String toString() {
		return formula;
	}
}
