// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

/**
 * A name, as written: a variable, a constant or the head of a function.
 */
public class SymbolNode extends ASTNode {

	public SymbolNode(String name) {
		super(name);
	}
}
