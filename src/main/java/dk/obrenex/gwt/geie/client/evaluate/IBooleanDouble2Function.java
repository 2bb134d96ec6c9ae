package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

/**
 * function that takes two doubles as input parameters and returns a boolean.
 * 
 */
abstract class IBooleanDouble2Function extends IFunction {

	/**
	 * Both arguments must be Double. Any other type or a null throws IllegalArgumentException
	 * naming the function in upper case.
	 */
	Boolean evaluate(Serializable arg1, Serializable arg2)
			throws IllegalArgumentException {
		if (arg1 instanceof Double && arg2 instanceof Double) {
			return evaluateBoolean((Double) arg1, (Double) arg2);
		}
		throw new IllegalArgumentException(
				getFunctionName().toUpperCase() + " only takes double arguments");
	}

	abstract Boolean evaluateBoolean(double first, double second);

}
