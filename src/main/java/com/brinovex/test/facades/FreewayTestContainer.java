/*
 * Test container that passes the given center straight to the base container.
 */
package com.brinovex.test.facades;

import com.brinovex.freeway.FreewayCenter;
import com.brinovex.freeway.container.Container;

public class FreewayTestContainer extends Container
{
	public FreewayTestContainer(FreewayCenter center) {
		super(center);
	}
}
