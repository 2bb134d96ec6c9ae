// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

public class IntegerNode extends NumberNode {

	private final double value;

	public IntegerNode(String str, int radix) {
		super(str);
		value = radix == 10 ? Double.parseDouble(str) : Long.parseLong(str, radix);
	}

	public IntegerNode(int i) {
		super(String.valueOf(i));
		value = i;
	}

	@Override
	public double doubleValue() {
		return value;
	}
}
