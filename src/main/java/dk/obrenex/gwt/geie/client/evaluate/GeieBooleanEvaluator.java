/*
 * Evaluates boolean-valued functions for GeieEvaluator: and, or, not, the numeric comparisons,
 * true and false. A static block fills the shared maps when the class is initialised.
 * GeieEvaluator.evaluateFunction forwards a call here only when its lowercased name is a key of
 * FUNCTION_BOOLEAN_MAP and not of GeieDoubleEvaluator's map. Each argument is passed back to
 * GeieEvaluator.evaluateNode before the stored function is applied.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.util.HashMap;
import java.util.Map;

import org.matheclipse.parser.client.ast.FunctionNode;
import org.matheclipse.parser.client.ast.SymbolNode;

public class GeieBooleanEvaluator {

	/**
	 * GeieEvaluator.evaluateNode checks this map after double variables, double constants and
	 * boolean variables, so a boolean variable named true shadows it.
	 */
	static Map<String, Boolean> SYMBOL_BOOLEAN_MAP = new HashMap<String, Boolean>();
	/**
	 * Keys are lowercase because lookups lowercase the symbol. Values are told apart by arity and
	 * argument kind with instanceof.
	 */
	static Map<String, Object> FUNCTION_BOOLEAN_MAP = new HashMap<String, Object>();
	
	/**
	 * Absolute tolerance for equal and unequal: 0.1+0.2 and 0.3 differ by about 5.6e-17 and count
	 * as equal, while values 1e-10 apart do not.
	 */
	public static double EPSILON = 1e-15;

	static {
		SYMBOL_BOOLEAN_MAP.put("false", Boolean.FALSE);
		SYMBOL_BOOLEAN_MAP.put("true", Boolean.TRUE);

		// These zero-argument forms are put in directly rather than through addFunction, so no
		// function name is set on them.
		FUNCTION_BOOLEAN_MAP.put("false", new IBoolean0Function() {

			public boolean evaluate() {
				return false;
			}
		});

		FUNCTION_BOOLEAN_MAP.put("true", new IBoolean0Function() {

			public boolean evaluate() {
				return true;
			}
		});

		addFunction("and", new IBooleanBoolean2Function() {

			@Override
			Boolean evaluateBoolean(boolean arg1, boolean arg2) {
				return arg1 && arg2;
			}
		});

		addFunction("not", new IBooleanBoolean1Function() {

			@Override
			Boolean evaluateBoolean(boolean arg1) {
				return !arg1;
			}
		});

		addFunction("or", new IBooleanBoolean2Function() {

			@Override
			Boolean evaluateBoolean(boolean arg1, boolean arg2) {
				return arg1 || arg2;
			}
		});
		
		addFunction("equal", new IBooleanDouble2Function() {
			@Override
			Boolean evaluateBoolean(double arg1, double arg2) {
				return Math.abs(arg1 - arg2) < EPSILON;
			}
		});
		addFunction("greater", new IBooleanDouble2Function() {
			@Override
			public Boolean evaluateBoolean(double arg1, double arg2) {
				return arg1 > arg2;
			}
		});
		addFunction("greaterequal", new IBooleanDouble2Function() {
			@Override
			public Boolean evaluateBoolean(double arg1, double arg2) {
				return arg1 >= arg2;
			}
		});
		addFunction("less", new IBooleanDouble2Function() {
			@Override
			public Boolean evaluateBoolean(double arg1, double arg2) {
				return arg1 < arg2;
			}
		});
		addFunction("lessequal", new IBooleanDouble2Function() {
			@Override
			public Boolean evaluateBoolean(double arg1, double arg2) {
				return arg1 <= arg2;
			}
		});
		
		addFunction("unequal", new IBooleanDouble2Function() {
			@Override
			public Boolean evaluateBoolean(double arg1, double arg2) {
				return !(Math.abs(arg1 - arg2) < EPSILON);
			}
		});
	}

	/**
	 * A second registration under the same name replaces the first.
	 */
	static void addFunction(String name, IFunction function) {
		function.setFunctionName(name);
		FUNCTION_BOOLEAN_MAP.put(name, function);
	}

	private GeieEvaluator geieEvaluator;

	public GeieBooleanEvaluator(GeieEvaluator geieEvaluator) {
		this.geieEvaluator = geieEvaluator;
	}

	Boolean evaluateFunction(FunctionNode functionNode) {
		// Node 0 is the head and counts in size, so not(x) has size 2 and and(x,y) has size 3.
		if (functionNode.size() > 0 && functionNode.getNode(0) instanceof SymbolNode) {
			String symbol = functionNode.getNode(0).toString().toLowerCase();

			if (functionNode.size() == 1) {
				Object obj = FUNCTION_BOOLEAN_MAP.get(symbol);
				if (obj instanceof IBoolean0Function) {
					return ((IBoolean0Function) obj).evaluate();
				}
			} else if  (functionNode.size() == 2) {
				Object obj = FUNCTION_BOOLEAN_MAP.get(symbol);
				if (obj instanceof IBooleanBoolean1Function) {
					return ((IBooleanBoolean1Function) obj).evaluate(geieEvaluator.evaluateNode(functionNode
							.getNode(1)));
				}
			} else if  (functionNode.size() == 3) {
				Object obj = FUNCTION_BOOLEAN_MAP.get(symbol);
				// The double form is tried before the boolean form. A wrong argument count, such
				// as not(a,b), matches neither and reaches the exception.
				if (obj instanceof IBooleanDouble2Function) {
					return ((IBooleanDouble2Function) obj).evaluate(
							geieEvaluator.evaluateNode(functionNode.getNode(1)),
							geieEvaluator.evaluateNode(functionNode.getNode(2)));
				} else if ((obj instanceof IBooleanBoolean2Function)) {
					return ((IBooleanBoolean2Function) obj).evaluate(
							geieEvaluator.evaluateNode(functionNode.getNode(1)),
							geieEvaluator.evaluateNode(functionNode.getNode(2)));
					}	
			}
		}
		throw new ArithmeticException("Evaluating not possible for: " + functionNode.toString());
	}
}
