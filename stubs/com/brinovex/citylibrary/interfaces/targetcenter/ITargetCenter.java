// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.interfaces.targetcenter;

import com.brinovex.citylibrary.ITargetSubscriberPush;
import com.brinovex.citylibrary.PublisherPush;
import com.brinovex.citylibrary.targets.Mission;
import com.brinovex.citylibrary.targets.MissionEntryRequest;
import com.brinovex.citylibrary.targets.MissionModifyRequest;

import java.util.Collection;

public interface ITargetCenter {
    void submitMission(MissionEntryRequest request);

    void modifyMission(MissionModifyRequest request);

    void stopMissionMultiple(Collection<Long> missionIds);

    void removeMission(Mission mission);

    void getMissionSnapshot(Collection<Mission> missions);

    PublisherPush<ITargetSubscriberPush> getTargetPublisherPush();
}
