// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.instrumentcenter;

import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.interfaces.instrumentcenter.IInstrumentCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;

public final class InstrumentFactory {

    private InstrumentFactory() {
    }

    /**
     * The instrument of the server with this idSymbol, or null.
     */
    public static Instrument getInstance(String idSymbol) {
        return RegistryCenter.get(IInstrumentCenter.class).getInstrumentFromIdSymbol(idSymbol);
    }
}
