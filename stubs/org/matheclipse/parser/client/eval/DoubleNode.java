// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.eval;

import org.matheclipse.parser.client.ast.NumberNode;

/**
 * A node holding a computed double. The parser itself never creates one.
 */
public class DoubleNode extends NumberNode {

	private final double value;

	public DoubleNode(double value) {
		super(String.valueOf(value));
		this.value = value;
	}

	@Override
	public double doubleValue() {
		return value;
	}
}
