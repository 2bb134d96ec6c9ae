/*
 * Binary boolean function base: evaluate calls evaluateBoolean only when both arguments are
 * Booleans; any other pairing, or a null, throws an IllegalArgumentException that names the
 * function.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

abstract class IBooleanBoolean2Function extends IFunction {

	Boolean evaluate(Serializable arg1, Serializable arg2)
			throws IllegalArgumentException {
		if (arg1 instanceof Boolean && arg2 instanceof Boolean) {
			return evaluateBoolean((Boolean) arg1, (Boolean) arg2);
		}
		throw new IllegalArgumentException(
				getFunctionName().toUpperCase() + " only takes boolean arguments");
	}

	abstract Boolean evaluateBoolean(boolean first, boolean second);

}
