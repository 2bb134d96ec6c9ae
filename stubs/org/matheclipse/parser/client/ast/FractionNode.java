// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

public class FractionNode extends NumberNode {

	private final double value;

	public FractionNode(IntegerNode numerator, IntegerNode denominator) {
		super(numerator.getString() + "/" + denominator.getString());
		value = numerator.doubleValue() / denominator.doubleValue();
	}

	@Override
	public double doubleValue() {
		return value;
	}
}
