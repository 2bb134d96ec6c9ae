package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

/**
 * Internal function which takes either one or two double arguments.
 */
abstract class IDoubleDouble1And2Function extends IFunction implements
		IDouble1And2Function {

	/**
	 * @see dk.obrenex.gwt.geie.client.evaluate.IDouble1And2Function#evaluate(java.io.Serializable)
	 */
	@Override
	public Double evaluate(Serializable arg1) throws IllegalArgumentException {
		// A null argument fails the instanceof test, so it is rejected with the same exception as
		// a value of another type.
		if (arg1 instanceof Double) {
			return this.evaluateDouble(((Double)arg1).doubleValue());
		} else {
			throw new IllegalArgumentException(this.getFunctionName().toUpperCase() + " only takes double arguments");
		}
	}

	/**
	 * Method with logic of the function with the extra restriction that the
	 * function must take a single argument, which is of type double.
	 * 
	 * @param arg1
	 * @return 
	 */
	abstract Double evaluateDouble(double arg1);

	/**
	 * @see dk.obrenex.gwt.geie.client.evaluate.IDouble1And2Function#evaluate(java.io.Serializable, java.io.Serializable)
	 */
	@Override
	public Double evaluate(Serializable arg1, Serializable arg2)
			throws IllegalArgumentException {
		// Both arguments must be Double. If either is null or of another type, neither is
		// unwrapped and the call fails with IllegalArgumentException.
		if (arg1 instanceof Double && arg2 instanceof Double) {
			return this.evaluateDouble(((Double)arg1).doubleValue(), ((Double)arg2).doubleValue());
		} else {
			throw new IllegalArgumentException(this.getFunctionName().toUpperCase() + " only takes double arguments");
		}
	}

	/**
	 * Method with logic of the function with the extra restriction that the
	 * function must take a two arguments, and these must be of type double.
	 * 
	 * @param arg1
	 * @param arg2
	 * @return
	 */
	abstract Double evaluateDouble(double arg1, double arg2);

}
