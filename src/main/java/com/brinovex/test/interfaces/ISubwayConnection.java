/*
 * A message connection with a create and destroy lifecycle; sending can throw IOException, and
 * received messages come back as a timestamped list.
 */
package com.brinovex.test.interfaces;

import com.brinovex.test.subway.TimestampedMessage;

import java.io.IOException;
import java.util.List;

public interface ISubwayConnection {

	public abstract void create();
	public abstract void destroy();
	public abstract void sendMessage(final String message) throws IOException;
	public abstract List<TimestampedMessage> getMessageQueue();
	public abstract String getLatestMessage();
}
