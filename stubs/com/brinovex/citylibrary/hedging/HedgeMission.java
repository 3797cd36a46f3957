// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.hedging;

import com.brinovex.citylibrary.instruments.InstrumentClass;

/**
 * A hedge mission of the hedge center; removed is set when it has been taken away.
 */
public class HedgeMission {
    public final long hedgeMissionId;
    public final InstrumentClass triggerClass;
    public final HedgeMissionEntryRequest settings;
    public final boolean removed;

    public HedgeMission(long hedgeMissionId, InstrumentClass triggerClass, HedgeMissionEntryRequest settings, boolean removed) {
        this.hedgeMissionId = hedgeMissionId;
        this.triggerClass = triggerClass;
        this.settings = settings;
        this.removed = removed;
    }

    @Override
    public String toString() {
        return "hedge mission " + hedgeMissionId + (removed ? " (removed)" : "") + ": " + settings;
    }
}
