// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

/**
 * A node of a parsed formula.
 */
public abstract class ASTNode {

	protected final String text;

	protected ASTNode(String text) {
		this.text = text;
	}

	/** The node's own text: a name, the digits of a number, the characters of a string. */
	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return getString();
	}
}
