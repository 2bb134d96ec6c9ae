// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

import java.util.ArrayList;

/**
 * A call: the head at index 0, the arguments from index 1. Printed as head(arg1, arg2).
 */
public class FunctionNode extends ASTNode {

	private final ArrayList<ASTNode> nodes = new ArrayList<ASTNode>();

	public FunctionNode(ASTNode head) {
		super(null);
		nodes.add(head);
	}

	public FunctionNode(ASTNode head, ASTNode arg0) {
		this(head);
		nodes.add(arg0);
	}

	public FunctionNode(ASTNode head, ASTNode arg0, ASTNode arg1) {
		this(head, arg0);
		nodes.add(arg1);
	}

	public void add(ASTNode node) {
		nodes.add(node);
	}

	/** The number of nodes, head included. */
	public int size() {
		return nodes.size();
	}

	public ASTNode get(int i) {
		return nodes.get(i);
	}

	public ASTNode getNode(int i) {
		return nodes.get(i);
	}

	@Override
	public String getString() {
		StringBuilder buf = new StringBuilder();
		buf.append(nodes.get(0)).append('(');
		for (int i = 1; i < nodes.size(); i++) {
			if (i > 1) {
				buf.append(", ");
			}
			buf.append(nodes.get(i));
		}
		return buf.append(')').toString();
	}
}
