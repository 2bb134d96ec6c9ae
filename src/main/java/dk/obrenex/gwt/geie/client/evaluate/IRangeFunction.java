package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

import org.matheclipse.parser.client.ast.FunctionNode;

/**
 * Function that receives the evaluator and its own parse node, rather than already evaluated
 * argument values.
 */
interface IRangeFunction<T extends Serializable> {
	
	/**
	 * Returns this name of this function.
	 * 
	 * @return
	 */
	String getFunctionName();
	
	
	/**
	 * Evaluates this function.
	 * 
	 * @param evaluator
	 * @param node
	 * @return
	 */
	T evaluate(GeieEvaluator evaluator, FunctionNode node);

}
