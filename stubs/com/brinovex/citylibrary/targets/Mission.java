// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.targets;

/**
 * A target mission of the target center, as it stood when read or pushed.
 */
public class Mission {
    public final long missionId;
    public final MissionEntryRequest settings;
    public final TargetingState state;
    public final boolean removed;

    public Mission(long missionId, MissionEntryRequest settings, TargetingState state, boolean removed) {
        this.missionId = missionId;
        this.settings = settings;
        this.state = state;
        this.removed = removed;
    }

    @Override
    public String toString() {
        return "target mission " + missionId + " " + state + (removed ? " (removed)" : "") + ": " + settings;
    }
}
