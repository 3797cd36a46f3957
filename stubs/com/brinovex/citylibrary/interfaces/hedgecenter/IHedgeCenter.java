// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.interfaces.hedgecenter;

import com.brinovex.citylibrary.PublisherPush;
import com.brinovex.citylibrary.hedging.HedgeMission;
import com.brinovex.citylibrary.hedging.HedgeMissionEntryRequest;
import com.brinovex.citylibrary.hedging.HedgeMissionModifyRequest;

import java.util.Collection;

public interface IHedgeCenter {
    void addHedgeMission(HedgeMissionEntryRequest request);

    void modifyHedgeMission(HedgeMissionModifyRequest request);

    void removeHedgeMission(HedgeMission mission);

    void getHedgeMissionSnapshot(Collection<HedgeMission> missions);

    PublisherPush<IHedgeSubscriberPush> getPublisherPush();
}
