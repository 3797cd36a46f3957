// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary;

import com.brinovex.citylibrary.entitymanagers.EntityOperation;
import com.brinovex.citylibrary.ordering.RequestForPrice;
import com.brinovex.citylibrary.targets.Mission;
import com.brinovex.citylibrary.targets.TargetComplete;

import java.util.Collection;

public interface ITargetSubscriberPush {
    void onMissionUpdate(Mission mission);

    void onManagedEntityOperation(EntityOperation entityOperation);

    void onRequestForPrice(RequestForPrice requestForPrice);

    void onTargetUpdate(TargetComplete targetComplete);

    void onTargetUpdate(Collection<TargetComplete> targetCompletes);
}
