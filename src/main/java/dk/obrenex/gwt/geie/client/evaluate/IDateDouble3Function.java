/*
 * Three numbers in, a date out: evaluate checks the argument types and unboxes them, and
 * subclasses compute the date in evaluateDate.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;
import java.util.Date;

/**
 * given three doubles returns a date
 * 
 */
abstract class IDateDouble3Function extends IFunction implements IDate3Function {

	public Date evaluate(Serializable arg1, Serializable arg2, Serializable arg3)
			throws IllegalArgumentException {
		// All three must be Doubles; a single non-Double or null argument rejects the call with
		// the uppercased function name.
		if (arg1 instanceof Double && arg2 instanceof Double && arg3 instanceof Double) {
			return evaluateDate((Double) arg1, (Double) arg2, (Double) arg3);
		}
		throw new IllegalArgumentException(
				getFunctionName().toUpperCase() + " only takes double arguments");
	}

	abstract Date evaluateDate(double first, double second, double third);


}
