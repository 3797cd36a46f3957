/*
 * Records market data for the chosen instruments through the container's playback service for as
 * long as the job runs: begin starts the recording under a file name, and end stops the recording
 * under that same stored name.
 */
package com.brinovex.freeway.api.jobs;

import com.brinovex.citylibrary.utilities.DateUtils;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IJobSetup;

import java.util.Date;

public class MarketRecorder extends AbstractJob {
	String filename;

	@Override
	public void install(IJobSetup setup) {
		setup.addVariable("filename", "filename", "string", "");
		setup.addVariable("append", "append date to filename?", "boolean", "true");
		setup.addVariable("instruments", "instruments to record", "instruments", "");
		setup.setDefaultDescription("record market data for playback");

	}

	@Override
	public void begin(IContainer container) {
		super.begin(container);
		
		this.filename = getStringVar("filename");
		
		// With append on (the default), "ticks" becomes "ticks_" followed by today's YYMMDD date,
		// so each day gets its own file.
		if (getBooleanVar("append")) 
			filename += "_" + DateUtils.toYYMMDD(new Date());
		
		log("starting recording to file '" + filename + "'");
		
		container.getPlaybackService().record(filename, getStringVar("instruments"));
	}
	
	@Override
	public void end(IContainer container) {
		super.end(container);
		log("stopping recording to file '" + filename + "'");
		container.getPlaybackService().stop(filename);
	}
}
