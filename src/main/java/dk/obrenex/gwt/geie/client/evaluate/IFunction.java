package dk.obrenex.gwt.geie.client.evaluate;

/**
 * Base of the function helpers; the name registered with addFunction appears in their error
 * messages.
 */
abstract class IFunction {
	private String functionName;

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
}
