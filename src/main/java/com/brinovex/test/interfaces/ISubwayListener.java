/*
 * Single-method callback that is handed an APIMessage and returns nothing.
 */
package com.brinovex.test.interfaces;

import com.brinovex.test.subway.messages.APIMessage;

public interface ISubwayListener {
	void onApiMessage(final APIMessage message);
}
