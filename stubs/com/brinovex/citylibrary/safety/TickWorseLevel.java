// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.safety;

import com.brinovex.citylibrary.constants.TickWorseLevelScope;

public class TickWorseLevel {
    public final int currentLevel;
    public final TickWorseLevelsWrapper levels;
    public final TickWorseLevelScope scope;

    public TickWorseLevel(int currentLevel, TickWorseLevelsWrapper levels, TickWorseLevelScope scope) {
        this.currentLevel = currentLevel;
        this.levels = levels;
        this.scope = scope;
    }

    @Override
    public String toString() {
        return "level " + currentLevel + " of " + levels + " per " + scope;
    }
}
