// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.eval;

/**
 * A mutable double held by reference, so a changed value is seen by later evaluations.
 */
public class DoubleVariable implements IDoubleValue {

	private double value;

	public DoubleVariable(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
