/*
 * Manages target missions by long id; unlike the hedge service, modify takes replacement details,
 * and mission order ids are listed or the latest returned.
 */
package com.brinovex.test.interfaces;

import com.brinovex.test.facades.TargetMissionDetails;

import java.util.List;

public interface ITargetService {
	long createTargetMission(final TargetMissionDetails details);
	TargetMissionDetails getTargetMissionDetails(final long missionId);
	void modifyTargetMissionDetails(final long missionId, final TargetMissionDetails details);
	void removeTargetMission(final long missionId);
	List<Long> getTargetMissionOrderIds();
	long getMostRecentTargetMissionOrder();
}
