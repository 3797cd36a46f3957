// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.constants.InstrumentClassType;
import com.brinovex.citylibrary.constants.InstrumentType;
import com.brinovex.citylibrary.constants.StrategyType;
import com.brinovex.citylibrary.instruments.ArtificialSymbol;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.instruments.InstrumentClass;
import com.brinovex.citylibrary.instruments.InstrumentMonth;
import com.brinovex.citylibrary.instruments.Strategy;
import com.brinovex.citylibrary.instruments.TickSizeTable;
import com.brinovex.citylibrary.interfaces.instrumentcenter.IInstrumentCenter;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The instruments, read from a text file with one instrument a line:
 * {@code ID_SYMBOL TYPE PARENT_SYMBOL CLASS [key=value ...]}, where TYPE is an InstrumentType and
 * the keys are tick (the tick size, 0.01 when absent), ticks (variable ticks, floor:tick,...),
 * exchange (TEST when absent), month, underlying, strategy (CVRD, ICMDT or OTHR) and legs
 * (idSymbols, comma separated). A class takes its kind from its first instrument. Blank lines and
 * lines starting with # are skipped.
 *
 * Instrument expressions: terms separated by commas, each term's text before its first ';' a
 * symbol; an instrument matches when that symbol is its idSymbol or its parent symbol.
 */
public class InstrumentCenter implements IInstrumentCenter {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final Map<String, Instrument> instruments = new LinkedHashMap<String, Instrument>();
    private final Map<String, InstrumentClass> classes = new LinkedHashMap<String, InstrumentClass>();
    private final Map<String, InstrumentMonth> months = new LinkedHashMap<String, InstrumentMonth>();
    private final List<ArtificialSymbol> artificialSymbols = new ArrayList<ArtificialSymbol>();
    private long nextId = 1;

    public InstrumentCenter(String instrumentsFile) throws IOException {
        int lineNumber = 0;
        for (String line : Files.readAllLines(Paths.get(instrumentsFile))) {
            lineNumber++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                add(line.split("\\s+"));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(instrumentsFile + ":" + lineNumber + ": " + e.getMessage(), e);
            }
        }
    }

    private void add(String[] fields) {
        Map<String, String> keys = new HashMap<String, String>();
        for (int i = 4; i < fields.length; i++) {
            String[] pair = fields[i].split("=", 2);
            keys.put(pair[0], pair[1]);
        }
        String idSymbol = fields[0];
        InstrumentType type = InstrumentType.valueOf(fields[1]);
        String parent = fields[2];
        InstrumentClass instrumentClass = classes.get(fields[3]);
        if (instrumentClass == null) {
            InstrumentClassType classType = type == InstrumentType.CALL || type == InstrumentType.PUT
                    ? InstrumentClassType.OPTION : InstrumentClassType.valueOf(type.name());
            instrumentClass = new InstrumentClass(fields[3], parent, classType);
            classes.put(instrumentClass.symbol, instrumentClass);
        }
        if (keys.containsKey("month")) {
            months.putIfAbsent(keys.get("month"), new InstrumentMonth(keys.get("month"), parent));
        }
        Exchange exchange = Exchange.valueOf(keys.getOrDefault("exchange", "TEST"));
        double tick = Double.parseDouble(keys.getOrDefault("tick", "0.01"));
        List<Instrument> legs = new ArrayList<Instrument>();
        if (keys.containsKey("legs")) {
            for (String leg : keys.get("legs").split(",")) {
                legs.add(require(leg));
            }
        }
        Instrument instrument;
        if (keys.containsKey("strategy")) {
            instrument = new Strategy(nextId++, idSymbol, type, instrumentClass, exchange, tick, legs,
                    StrategyType.valueOf(keys.get("strategy")));
        } else {
            Instrument underlying = keys.containsKey("underlying") ? require(keys.get("underlying")) : null;
            instrument = new Instrument(nextId++, idSymbol, type, instrumentClass, underlying, exchange, tick,
                    keys.containsKey("ticks") ? tickTable(keys.get("ticks")) : null, legs);
        }
        instruments.put(idSymbol, instrument);
    }

    private Instrument require(String idSymbol) {
        Instrument instrument = instruments.get(idSymbol);
        if (instrument == null) {
            throw new IllegalArgumentException("unknown instrument " + idSymbol);
        }
        return instrument;
    }

    private static TickSizeTable tickTable(String text) {
        String[] bands = text.split(",");
        double[] floors = new double[bands.length];
        double[] ticks = new double[bands.length];
        for (int i = 0; i < bands.length; i++) {
            String[] band = bands[i].split(":");
            floors[i] = Double.parseDouble(band[0]);
            ticks[i] = Double.parseDouble(band[1]);
        }
        return new TickSizeTable(floors, ticks);
    }

    public synchronized List<Instrument> find(String expression) {
        List<Instrument> result = new ArrayList<Instrument>();
        for (Instrument instrument : instruments.values()) {
            if (matches(expression, instrument)) {
                result.add(instrument);
            }
        }
        return result;
    }

    public static boolean matches(String expression, Instrument instrument) {
        if (expression == null || instrument == null) {
            return false;
        }
        for (String term : expression.split(",")) {
            String symbol = term.split(";", 2)[0].trim();
            if (symbol.equals(instrument.idSymbol) || symbol.equals(instrument.instrumentClass.parentSymbol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a strategy of the given legs to a strategy class under the first leg's parent symbol: a
     * future strategy when every leg is a future.
     */
    public synchronized Instrument addStrategy(List<Instrument> legs) {
        boolean futures = true;
        StringBuilder idSymbol = new StringBuilder();
        for (Instrument leg : legs) {
            futures &= leg.type == InstrumentType.FUTURE;
            idSymbol.append(idSymbol.length() == 0 ? "" : "-").append(leg.idSymbol);
        }
        String parent = legs.get(0).instrumentClass.parentSymbol;
        InstrumentClassType classType = futures ? InstrumentClassType.FSTRATEGY : InstrumentClassType.STRATEGY;
        InstrumentClass instrumentClass = null;
        for (InstrumentClass candidate : classes.values()) {
            if (candidate.parentSymbol.equals(parent) && candidate.classType == classType && instrumentClass == null) {
                instrumentClass = candidate;
            }
        }
        if (instrumentClass == null) {
            instrumentClass = new InstrumentClass(parent + "_" + classType, parent, classType);
            classes.put(instrumentClass.symbol, instrumentClass);
        }
        Instrument strategy = new Strategy(nextId++, idSymbol.toString(),
                futures ? InstrumentType.FSTRATEGY : InstrumentType.STRATEGY, instrumentClass, legs.get(0).exchange,
                legs.get(0).minPriceIncrement, legs, StrategyType.OTHR);
        instruments.put(strategy.idSymbol, strategy);
        LOGGER.info("instrument center: added strategy " + strategy + " to " + instrumentClass);
        return strategy;
    }

    /**
     * The stand-in downloads nothing: every instrument is loaded from the file at start.
     */
    @Override
    public Collection<String> downloadedSymbols() {
        return new ArrayList<String>();
    }

    @Override
    public synchronized void getSymbols(Collection<String> parentSymbols) {
        Set<String> parents = new LinkedHashSet<String>();
        for (InstrumentClass instrumentClass : classes.values()) {
            parents.add(instrumentClass.parentSymbol);
        }
        parentSymbols.addAll(parents);
    }

    @Override
    public synchronized void getInstrumentClasses(String parentSymbol, Collection<InstrumentClass> result) {
        for (InstrumentClass instrumentClass : classes.values()) {
            if (instrumentClass.parentSymbol.equals(parentSymbol)) {
                result.add(instrumentClass);
            }
        }
    }

    @Override
    public synchronized void getInstrumentMonths(String parentSymbol, Collection<InstrumentMonth> result) {
        for (InstrumentMonth month : months.values()) {
            if (month.parentSymbol.equals(parentSymbol)) {
                result.add(month);
            }
        }
    }

    @Override
    public synchronized void getInstrumentSnapshot(Collection<Instrument> result) {
        result.addAll(instruments.values());
    }

    @Override
    public synchronized void getInstrumentSnapshot(InstrumentClass instrumentClass, Collection<Instrument> result) {
        for (Instrument instrument : instruments.values()) {
            if (instrument.instrumentClass == instrumentClass) {
                result.add(instrument);
            }
        }
    }

    @Override
    public synchronized void getInstrumentsPerUnderlying(Instrument underlying, Collection<Instrument> result) {
        for (Instrument instrument : instruments.values()) {
            if (underlying != null && instrument.underlying == underlying) {
                result.add(instrument);
            }
        }
    }

    @Override
    public synchronized Instrument getInstrumentFromIdSymbol(String idSymbol) {
        return instruments.get(idSymbol);
    }

    @Override
    public synchronized Collection<ArtificialSymbol> getArtificialSymbols() {
        return new ArrayList<ArtificialSymbol>(artificialSymbols);
    }

    @Override
    public synchronized void setArtificialSymbols(Collection<ArtificialSymbol> symbols) {
        artificialSymbols.clear();
        artificialSymbols.addAll(symbols);
        LOGGER.info("instrument center: artificial symbols " + artificialSymbols);
    }

    /**
     * The exchanges of the loaded instruments.
     */
    public synchronized Set<Exchange> exchanges() {
        Set<Exchange> exchanges = new LinkedHashSet<Exchange>();
        for (Instrument instrument : instruments.values()) {
            exchanges.add(instrument.exchange);
        }
        return exchanges;
    }
}
