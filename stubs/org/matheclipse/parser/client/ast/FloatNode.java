// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

public class FloatNode extends NumberNode {

	private final double value;

	public FloatNode(String str) {
		super(str);
		value = Double.parseDouble(str);
	}

	@Override
	public double doubleValue() {
		return value;
	}
}
