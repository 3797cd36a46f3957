// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.interfaces.instrumentcenter;

import com.brinovex.citylibrary.instruments.ArtificialSymbol;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.instruments.InstrumentClass;
import com.brinovex.citylibrary.instruments.InstrumentMonth;

import java.util.Collection;

/**
 * The instruments of the server. The methods taking a collection add to it.
 */
public interface IInstrumentCenter {
    Collection<String> downloadedSymbols();

    void getSymbols(Collection<String> parentSymbols);

    void getInstrumentClasses(String parentSymbol, Collection<InstrumentClass> classes);

    void getInstrumentMonths(String parentSymbol, Collection<InstrumentMonth> months);

    void getInstrumentSnapshot(Collection<Instrument> instruments);

    void getInstrumentSnapshot(InstrumentClass instrumentClass, Collection<Instrument> instruments);

    void getInstrumentsPerUnderlying(Instrument underlying, Collection<Instrument> instruments);

    Instrument getInstrumentFromIdSymbol(String idSymbol);

    Collection<ArtificialSymbol> getArtificialSymbols();

    void setArtificialSymbols(Collection<ArtificialSymbol> symbols);
}
