/*
 * Scans a connection's queued messages and marks the condition met once any message text equals
 * the expected string exactly.
 */
package com.brinovex.test.conditions;

import com.brinovex.test.interfaces.ISubwayConnection;
import com.brinovex.test.subway.TimestampedMessage;

import java.util.List;

public class SubwayMessageCondition extends AbstractCondition
{
	final private ISubwayConnection conn;
	final private String expectedMessage; 
	
	public SubwayMessageCondition(ISubwayConnection conn, String expectedMessage)
	{
		// No data source is passed because evaluation reads only the connection's message queue.
		super(null);
		this.conn = conn;
		this.expectedMessage = expectedMessage;
	}
	
	@Override
	public void evaluate()
	{
		List<TimestampedMessage> messageList = conn.getMessageQueue();
		for(TimestampedMessage currentTimestampedMessage:messageList) {
			if(currentTimestampedMessage.getMessage().equals(expectedMessage)) {
				valid = true;
				break;
			}
		}
	}
}
