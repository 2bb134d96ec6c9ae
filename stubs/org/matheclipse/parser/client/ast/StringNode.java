// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

/**
 * Text written in double quotes. getString() gives the text, toString() the quoted form.
 */
public class StringNode extends ASTNode {

	public StringNode(String str) {
		super(str);
	}

	@Override
	public String toString() {
		return "\"" + text + "\"";
	}
}
