/*
 * One-shot system job: begin fetches the health center from the registry, asks it to refresh trade
 * limits, then stops the job, so the work happens once per start.
 */
package com.brinovex.freeway.api.jobs;

import com.brinovex.citylibrary.interfaces.IHealthCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IJobSetup;

public class RefreshTradeLimits extends AbstractJob {
	
	@Override
	public void install(IJobSetup setup) {
		// Puts the job in the system group; it declares no variables of its own.
		setup.setVariable("group", "system");
		setup.setDefaultDescription("Refresh Trade Limits");
	}
	
	@Override
	public void begin(IContainer container) {
		super.begin(container);
		
		log("refreshing trade limits");
		
		IHealthCenter healthCenter = RegistryCenter.get(IHealthCenter.class);
		healthCenter.refreshTradeLimits();
		
		stopJob("trade limits refreshed");
	}
}
