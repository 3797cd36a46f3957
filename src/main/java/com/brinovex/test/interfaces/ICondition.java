/*
 * Declares a no-argument validity check and a separate evaluate step.
 */
package com.brinovex.test.interfaces;

public interface ICondition {
	boolean isValid(); 
	void evaluate();
}
