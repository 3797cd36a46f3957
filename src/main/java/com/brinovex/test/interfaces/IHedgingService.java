/*
 * Manages hedge missions by long id: create returns the id that get, modify and remove take; hedge
 * order ids are also listed.
 */
package com.brinovex.test.interfaces;

import com.brinovex.test.facades.HedgeMissionDetails;

import java.util.List;

public interface IHedgingService {
	long createHedgeMission(final HedgeMissionDetails details);
	HedgeMissionDetails getHedgeMissionDetails(final long missionId);
	void modifyHedgeMissionDetails(final long missionId);
	void removeHedgeMission(final long missionId);
	List<Long> getHedgeOrderIds();
	long getMostRecentHedgeOrder();
}
