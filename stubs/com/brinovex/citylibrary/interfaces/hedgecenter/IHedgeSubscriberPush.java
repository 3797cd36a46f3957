// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.interfaces.hedgecenter;

import com.brinovex.citylibrary.hedging.HedgeMission;

public interface IHedgeSubscriberPush {
    void onHedgeMissionUpdate(HedgeMission hedgeMission);
}
