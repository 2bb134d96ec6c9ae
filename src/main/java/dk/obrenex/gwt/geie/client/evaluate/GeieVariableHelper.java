/*
 * Collects the free variable names of a formula by walking its parsed tree: function heads are
 * skipped, arguments are visited recursively, and each symbol that neither the double nor the
 * boolean evaluator knows as a constant is added to the caller's set.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.util.Set;

import org.matheclipse.parser.client.Parser;
import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.FunctionNode;
import org.matheclipse.parser.client.ast.SymbolNode;

public class GeieVariableHelper {

	public static void getVariables(String expression, Set<String> result) {
		Parser parser = new Parser(true);
		ASTNode node = parser.parse(expression);
		getVariables(node, result);
	}

	/**
	 * get set of variables in node structure
	 */
	public static void getVariables(ASTNode node, Set<String> result) {
		if(node instanceof FunctionNode) {
			FunctionNode functionNode = (FunctionNode) node;
			// For x+y the tree is Plus(x, y); starting at index 1 skips Plus and yields {x, y}.
			if (functionNode.size() > 0 && functionNode.getNode(0) instanceof SymbolNode) {
				// recursive for sub-nodes
				for (int i = 1; i < functionNode.size(); i++) {
					getVariables(functionNode.getNode(i), result);
				}
			}
		}
		if(node instanceof SymbolNode) {
			Object obj = GeieDoubleEvaluator.SYMBOL_DOUBLE_MAP.get(node.toString());
			
			if(obj == null) {
				obj = GeieBooleanEvaluator.SYMBOL_BOOLEAN_MAP.get(node.toString());
				if(obj == null) {
					result.add(node.toString());
				}
			}
		}
	}

}
