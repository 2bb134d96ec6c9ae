// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

/**
 * A number literal.
 */
public abstract class NumberNode extends ASTNode {

	protected NumberNode(String text) {
		super(text);
	}

	public abstract double doubleValue();
}
