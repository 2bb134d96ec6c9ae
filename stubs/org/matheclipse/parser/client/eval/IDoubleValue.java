// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.eval;

public interface IDoubleValue {

	double getValue();

	void setValue(double value);
}
