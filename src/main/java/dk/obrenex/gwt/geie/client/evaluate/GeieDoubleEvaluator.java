package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.matheclipse.parser.client.ast.FunctionNode;
import org.matheclipse.parser.client.ast.SymbolNode;

public class GeieDoubleEvaluator {

	/**
	 * These maps are static, so all instances share them. They are filled once by the static block
	 * below. The parser turns + - * / into plus, times and power, and % into percent.
	 */
	static Map<String, Double> SYMBOL_DOUBLE_MAP = new HashMap<String, Double>();
	static Map<String, Object> FUNCTION_DOUBLE_MAP = new HashMap<String, Object>();

	static {
		SYMBOL_DOUBLE_MAP.put("pi", Math.PI);
		SYMBOL_DOUBLE_MAP.put("e", Math.E);

		addFunction("plus", new SumFunction());
		addFunction("times", new IDoubleRangeFunction() {
			@Override
			Double evaluateDoubles(List<Double> values) {
				double result = 1;
				for (double value : values) {
					result *= value;
				}
				return result;
			}
		});
		addFunction("sum", new SumFunction());
		addFunction("average", new IDoubleRangeFunction() {
			@Override
			Double evaluateDoubles(List<Double> values) {
				// No values give NaN.
				return new SumFunction().evaluateDoubles(values) / values.size();
			}
		});
		addFunction("min", new ExtremeFunction(false));
		addFunction("max", new ExtremeFunction(true));

		addFunction("power", new IDoubleDouble2Function() {
			@Override
			Double evaluateDouble(double arg1, double arg2) {
				return Math.pow(arg1, arg2);
			}
		});
		addFunction("percent", new IDoubleDouble1Function() {
			@Override
			Double evaluateDouble(double arg1) {
				return arg1 / 100;
			}
		});
		addFunction("abs", new IDoubleDouble1Function() {
			@Override
			Double evaluateDouble(double arg1) {
				return Math.abs(arg1);
			}
		});
		addFunction("sqrt", new IDoubleDouble1Function() {
			@Override
			Double evaluateDouble(double arg1) {
				return Math.sqrt(arg1);
			}
		});
		addFunction("round", new IDoubleDouble1And2Function() {
			@Override
			Double evaluateDouble(double arg1) {
				return (double) Math.round(arg1);
			}

			@Override
			Double evaluateDouble(double arg1, double arg2) {
				// The second argument is the number of decimals: round(2.345, 2) is 2.35.
				double factor = Math.pow(10, (int) arg2);
				return Math.round(arg1 * factor) / factor;
			}
		});

		// The date parts use the local time zone, as date() builds its dates there.
		addFunction("year", new IDoubleDate1Function() {
			@Override
			Double evaluateDouble(Date date) {
				return (double) date.getYear() + 1900;
			}
		});
		addFunction("month", new IDoubleDate1Function() {
			@Override
			Double evaluateDouble(Date date) {
				return (double) date.getMonth() + 1;
			}
		});
		addFunction("day", new IDoubleDate1Function() {
			@Override
			Double evaluateDouble(Date date) {
				return (double) date.getDate();
			}
		});
	}

	static void addFunction(String name, IFunction function) {
		function.setFunctionName(name);
		FUNCTION_DOUBLE_MAP.put(name, function);
	}

	private GeieEvaluator geieEvaluator;

	public GeieDoubleEvaluator(GeieEvaluator geieEvaluator) {
		this.geieEvaluator = geieEvaluator;
	}

	/**
	 * Range functions take any number of arguments; the others go by argument count, where size
	 * counts the head symbol. An unknown name or a wrong argument count throws.
	 */
	@SuppressWarnings("unchecked")
	Double evaluateFunction(FunctionNode functionNode) {
		if (functionNode.size() > 0 && functionNode.getNode(0) instanceof SymbolNode) {
			String symbol = functionNode.getNode(0).toString().toLowerCase();
			Object obj = FUNCTION_DOUBLE_MAP.get(symbol);

			if (obj instanceof IRangeFunction) {
				return ((IRangeFunction<Double>) obj).evaluate(geieEvaluator, functionNode);
			} else if (functionNode.size() == 2) {
				Serializable arg1 = geieEvaluator.evaluateNode(functionNode.getNode(1));
				if (obj instanceof IDouble1Function) {
					return ((IDouble1Function) obj).evaluate(arg1);
				} else if (obj instanceof IDouble1And2Function) {
					return ((IDouble1And2Function) obj).evaluate(arg1);
				}
			} else if (functionNode.size() == 3) {
				Serializable arg1 = geieEvaluator.evaluateNode(functionNode.getNode(1));
				Serializable arg2 = geieEvaluator.evaluateNode(functionNode.getNode(2));
				if (obj instanceof IDouble2Function) {
					return ((IDouble2Function) obj).evaluate(arg1, arg2);
				} else if (obj instanceof IDouble1And2Function) {
					return ((IDouble1And2Function) obj).evaluate(arg1, arg2);
				}
			}
		}
		throw new ArithmeticException("Evaluating not possible for: " + functionNode.toString());
	}

	/**
	 * Takes numbers and ranges. From a range only Double values count, as a spreadsheet skips
	 * text, booleans and empty labels. A null, such as a formula not calculated yet, makes the
	 * result null, so the calculator tries again in its next round.
	 */
	private static abstract class IDoubleRangeFunction extends IFunction implements IRangeFunction<Double> {

		@Override
		public Double evaluate(GeieEvaluator evaluator, FunctionNode node) {
			List<Double> values = new ArrayList<Double>();
			for (int i = 1; i < node.size(); i++) {
				Serializable arg = evaluator.evaluateNode(node.getNode(i));
				List<Serializable> argValues = new ArrayList<Serializable>();
				if (arg instanceof Range) {
					argValues = ((Range) arg).getValues();
				} else if (arg instanceof Double || arg == null) {
					argValues.add(arg);
				} else {
					throw new IllegalArgumentException(getFunctionName().toUpperCase() + " only takes double arguments");
				}
				for (Serializable value : argValues) {
					if (value == null) {
						return null;
					} else if (value instanceof Double) {
						values.add((Double) value);
					}
				}
			}
			return evaluateDoubles(values);
		}

		abstract Double evaluateDoubles(List<Double> values);
	}

	private static class SumFunction extends IDoubleRangeFunction {
		@Override
		Double evaluateDoubles(List<Double> values) {
			double result = 0;
			for (double value : values) {
				result += value;
			}
			return result;
		}
	}

	private static class ExtremeFunction extends IDoubleRangeFunction {
		private boolean max;

		ExtremeFunction(boolean max) {
			this.max = max;
		}

		@Override
		Double evaluateDoubles(List<Double> values) {
			// No values give 0, as in a spreadsheet.
			double result = values.isEmpty() ? 0 : values.get(0);
			for (double value : values) {
				result = max ? Math.max(result, value) : Math.min(result, value);
			}
			return result;
		}
	}
}
