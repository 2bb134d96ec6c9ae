package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.FunctionNode;
import org.matheclipse.parser.client.ast.NumberNode;
import org.matheclipse.parser.client.ast.SymbolNode;
import org.matheclipse.parser.client.eval.BooleanVariable;
import org.matheclipse.parser.client.eval.DoubleNode;
import org.matheclipse.parser.client.eval.DoubleVariable;
import org.matheclipse.parser.client.eval.IDoubleValue;

/**
 * The Geie evaluator allows the setting of variables and the evaluating of functions and nodes.
 * This class is a core generic point in the Geie engine.
 */
public class GeieEvaluator {
	private Map<String, BooleanVariable> booleanVariableMap;
	private Map<String, DoubleVariable> doubleVariableMap = new HashMap<String, DoubleVariable>();
	private Map<String, DateVariable> dateVariableMap;
	private Map<String, StringVariable> stringVariableMap;

	private GeieBooleanEvaluator booleanEvaluator;
	private GeieDoubleEvaluator doubleEvaluator;
	private GeieDateEvaluator dateEvaluator;
	private RangeBuilder rangeBuilder;

	/**
	 * Each sub-evaluator keeps this instance and calls back into it to evaluate its arguments.
	 */
	public GeieEvaluator(RangeBuilder rangeBuilder) {
		booleanVariableMap = new HashMap<String, BooleanVariable>();
		dateVariableMap = new HashMap<String, DateVariable>();
		stringVariableMap = new HashMap<String, StringVariable>();
		doubleEvaluator = new GeieDoubleEvaluator(this);
		booleanEvaluator = new GeieBooleanEvaluator(this);
		dateEvaluator = new GeieDateEvaluator(this);
		this.rangeBuilder = rangeBuilder;
	}

	/**
	 * Evaluate a function found in a String expression. Ex.: add(1,2)
	 */
	public Serializable evaluateFunction(FunctionNode functionNode) {

		if (functionNode.size() > 0 && functionNode.getNode(0) instanceof SymbolNode) {
			String symbol = functionNode.getNode(0).toString().toLowerCase();

			// "if" is handled here rather than in a sub-evaluator, so only the chosen branch is
			// evaluated.
			if (symbol.equals("if")) {
				if (functionNode.size() == 3) {
					// Only Boolean.TRUE selects the then-branch. A number, date or string
					// condition counts as false.
					if (Boolean.TRUE.equals(evaluateNode(functionNode.getNode(1)))) {
						return evaluateNode(functionNode.getNode(2));
					} else {
						// Without an else branch, a false condition yields Boolean false, whatever
						// type the then-branch would give.
						return false;
					}
				} else if (functionNode.size() == 4) {
					if (Boolean.TRUE.equals(evaluateNode(functionNode.getNode(1)))) {
						return evaluateNode(functionNode.getNode(2));
					} else {
						return evaluateNode(functionNode.getNode(3));
					}
				}
			} else {
				// A name found in more than one map goes to the first match: double, then boolean,
				// then date.
				if (GeieDoubleEvaluator.FUNCTION_DOUBLE_MAP.containsKey(symbol)) {
					return doubleEvaluator.evaluateFunction(functionNode);
				} else if (GeieBooleanEvaluator.FUNCTION_BOOLEAN_MAP.containsKey(symbol)) {
					return booleanEvaluator.evaluateFunction(functionNode);
				} else if (GeieDateEvaluator.FUNCTION_DATE_MAP.containsKey(symbol)) {
					return dateEvaluator.evaluateFunction(functionNode);
				}
			}
		}
		// This is also reached for "if" with other than two or three arguments.
		throw new ArithmeticException("Evaluating not possible for: " + functionNode.toString());
	}


	/**
	 * Evaluate a general node which cannot easily be reduced to a string.
	 *
	 * @param childNode the node to evaluate
	 * @return either a Boolean, Date, String or a Double object (representing the node)
	 */
	public Serializable evaluateNode(ASTNode childNode) {
		if (childNode instanceof DoubleNode) {
			return ((DoubleNode) childNode).doubleValue();
		}

		if (childNode instanceof FunctionNode) {
			FunctionNode childFunction = (FunctionNode) childNode;

			String childSymbol = childFunction.get(0).getString().toLowerCase();
			// A colon node such as A1:B2 is not evaluated. Both ends go as strings to the
			// RangeBuilder, and its Range is returned.
			if ("colon".equals(childSymbol)) {
				return rangeBuilder.buildRange(childFunction.get(1).getString(), childFunction.get(2)
						.getString());
			}

			return evaluateFunction(childFunction);
		}
		String nodeString = childNode.toString();
		// Symbols are looked up as written, so the lookup is case-sensitive, unlike function
		// names. The order is double variables, double constants, boolean variables, true/false,
		// date variables, then string variables; the first hit wins.
		if (childNode instanceof SymbolNode) {
			DoubleVariable dv = doubleVariableMap.get(nodeString);
			if (dv != null) { // first from doubleVariableMap
				return dv.getValue();
			} else {
				Double dbl = GeieDoubleEvaluator.SYMBOL_DOUBLE_MAP.get(nodeString);
				if (dbl != null) {
					return dbl;
				} else { // then from booleanVariableMap
					BooleanVariable bv = booleanVariableMap.get(nodeString);
					if (bv != null) {
						return bv.getValue();
					} else {
						Boolean bol = GeieBooleanEvaluator.SYMBOL_BOOLEAN_MAP.get(nodeString);
						if (bol != null) {
							return bol;
						} else {
							DateVariable dav = dateVariableMap.get(nodeString);
							if (dav != null) {
								return dav.getValue();
							} else {
								StringVariable sv = stringVariableMap.get(nodeString);
								if (sv != null) {
									// An undefined name falls through to the ArithmeticException
									// below.
									return sv.getValue();
								}
							}

						}
					}
				}
			}
		} else if (childNode instanceof NumberNode) {
			return ((NumberNode) childNode).doubleValue();
		}
		throw new ArithmeticException("Evaluating not possible for: " + nodeString);
	}

	/**
	 * Define a variable reference for this engine.
	 * 
	 * Such a reference can be used to define e.g. 'x' and 'y' for a function
	 * expression.
	 * 
	 * @param variableName
	 * @param value
	 */
	public void defineVariable(String variableName, DoubleVariable value) {
		// This replaces any earlier double variable of that name. A boolean, date or string
		// variable with the same name is kept but shadowed by the lookup order.
		doubleVariableMap.put(variableName, value);
	}

	/**
	 * Define a Boolean variable reference for this engine.
	 * 
	 * Such a reference can be used to define e.g. 'x' and 'y' for a boolean
	 * expression.
	 * 
	 * @param variableName
	 * @param value
	 */
	public void defineVariable(String variableName, BooleanVariable value) {
		booleanVariableMap.put(variableName, value);
	}
	
	/**
	 * Define a Date variable reference for this engine.
	 * 
	 * Such a reference can be used to define e.g. 'x' and 'y' for a date
	 * expression.
	 * 
	 * @param variableName
	 * @param value
	 */
	public void defineVariable(String variableName, DateVariable value) {
		dateVariableMap.put(variableName, value);
	}
	
	/**
	 * Define a String variable reference for this engine.
	 * 
	 * Such a reference can be used to define e.g. 'x' and 'y' for a String
	 * expression.
	 * 
	 * @param variableName
	 * @param value
	 */
	public void defineVariable(String variableName, StringVariable value) {
		stringVariableMap.put(variableName, value);
	}
	/**
	 * Get a previously defined double variable reference of this engine.
	 * 
	 * @param variableName
	 * @return the variable, or null if none is defined under that name
	 */
	public IDoubleValue getDoubleVariable(String variableName) {
		return doubleVariableMap.get(variableName);
	}

	/**
	 * Clear the stored variable values in this engine.
	 */
	public void clearVariables() {
		// Only defined variables are cleared. Built-in constants and functions live in static maps
		// and remain.
		doubleVariableMap.clear();
		booleanVariableMap.clear();
		dateVariableMap.clear();
		stringVariableMap.clear();
	}

	/**
	 * Interface to define how to translate two strings (e.g. from different cells
	 * in a spreadsheet) into a range of cells
	 * implementations should be supplied by the calling code.
	 */

	public static interface RangeBuilder {
		Range buildRange(String range1, String range2);
	}
}
