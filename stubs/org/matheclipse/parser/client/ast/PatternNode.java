// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

/**
 * A named placeholder; printed as the name followed by "_" and the check, if any.
 */
public class PatternNode extends ASTNode {

	public PatternNode(SymbolNode name, ASTNode check) {
		super(name.getString() + "_" + (check == null ? "" : check.toString()));
	}
}
