/*
 * Evaluates date-valued functions for GeieEvaluator: now, today and date(year, month, day).
 * GeieEvaluator forwards a call here only when no double or boolean function has that name.
 * Arguments are evaluated back through GeieEvaluator.evaluateNode, and the functions live in a
 * static map filled when the class is initialised.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.matheclipse.parser.client.ast.FunctionNode;
import org.matheclipse.parser.client.ast.SymbolNode;

public class GeieDateEvaluator {

	static Map<String, Boolean> SYMBOL_DATE_MAP = new HashMap<String, Boolean>();
	static Map<String, Object> FUNCTION_DATE_MAP = new HashMap<String, Object>();
	
	public static double EPSILON = 1e-15;

	static {

		FUNCTION_DATE_MAP.put("now", new IDate0Function() {

			@Override
			public Date evaluate() {
				return new Date();
			}
		});

		FUNCTION_DATE_MAP.put("today", new IDate0Function() {

			@Override
			public Date evaluate() {
				// Hours, minutes, seconds and milliseconds are cleared in the local time zone.
				Date date = new Date();
				date.setHours(0);
				date.setMinutes(0);
				date.setSeconds(0);
				// Subtracting getTime() modulo 1000 rounds the instant down to a whole second.
				date.setTime(date.getTime() - date.getTime() % 1000);
				return date;
			}
		});

		addFunction("date", new IDateDouble3Function() {

			@Override
			Date evaluateDate(double arg1, double arg2, double arg3) {
				// The Date constructor counts years from 1900 and months from zero, so both are
				// shifted. The int casts truncate fractional arguments.
				return new Date((int) arg1 - 1900, (int) arg2 - 1, (int) arg3);
			}
		});

	}

	static void addFunction(String name, IFunction function) {
		function.setFunctionName(name);
		FUNCTION_DATE_MAP.put(name, function);
	}

	private GeieEvaluator geieEvaluator;

	public GeieDateEvaluator(GeieEvaluator geieEvaluator) {
		this.geieEvaluator = geieEvaluator;
	}

	Date evaluateFunction(FunctionNode functionNode) {
		if (functionNode.size() > 0 && functionNode.getNode(0) instanceof SymbolNode) {
			String symbol = functionNode.getNode(0).toString().toLowerCase();

			// Only size 1 (no arguments) and size 4 (three arguments plus the head) are handled,
			// and any other count throws below.
			if (functionNode.size() == 1) {
				Object obj = FUNCTION_DATE_MAP.get(symbol);
				if (obj instanceof IDate0Function) {
					return ((IDate0Function) obj).evaluate();
				}
			} else if (functionNode.size() == 4) {
				Object obj = FUNCTION_DATE_MAP.get(symbol);
				if (obj instanceof IDate3Function) {
					return ((IDate3Function) obj).evaluate(
							geieEvaluator.evaluateNode(functionNode.getNode(1)),
							geieEvaluator.evaluateNode(functionNode.getNode(2)),
							geieEvaluator.evaluateNode(functionNode.getNode(3)));
				}
			}
		}
		throw new ArithmeticException("Evaluating not possible for: " + functionNode.toString());
	}
}
