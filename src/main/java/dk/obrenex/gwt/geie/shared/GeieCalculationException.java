/*
 * Checked exception for a failed calculation that keeps the formula involved, readable through
 * getCausingFormula; each constructor pairs the usual message or cause with that formula.
 */
package dk.obrenex.gwt.geie.shared;

public class GeieCalculationException extends Exception {
	private Formula causingFormula;

	public GeieCalculationException(Throwable cause, Formula formula) {
		super(cause);
		this.causingFormula = formula;
	}

	public GeieCalculationException(String message, Formula formula) {
		super(message);
		this.causingFormula = formula;
	}

	public GeieCalculationException(String message, Throwable cause, Formula formula) {
		super(message, cause);
		this.causingFormula = formula;
	}

	public Formula getCausingFormula() {
		return causingFormula;
	}

}
