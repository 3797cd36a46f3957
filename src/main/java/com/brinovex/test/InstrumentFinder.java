/*
 * Finds, under one parent symbol, a sample idSymbol for each kind of instrument. The constructor
 * asks the instrument center for the parent's instrument classes. For each class type it takes the
 * first instrument in that class's snapshot, and strategy classes are sorted further by strategy
 * type. All lookups run once in the constructor. The getters and is* checks only read the fields,
 * and a null field means nothing of that kind was found.
 */
package com.brinovex.test;

import com.brinovex.citylibrary.constants.InstrumentClassType;
import com.brinovex.citylibrary.constants.StrategyType;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.instruments.InstrumentClass;
import com.brinovex.citylibrary.instruments.Strategy;
import com.brinovex.citylibrary.interfaces.instrumentcenter.IInstrumentCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to find instruments under a parent symbol.  Instrument parameters are set to the first instrument of that type
 * that is found in the instrument snapshot.
 */
public class InstrumentFinder
{
    /**
     * Each symbol field stays null until the constructor finds a match for its kind.
     */
    private String futureIdSymbol;
    private String equityIdSymbol;
    private String indexIdSymbol;
    private String optionIdSymbol;
    private String strategyIdSymbol;
    private String coveredStrategyIdSymbol;
    private String intercommodityStrategyIdSymbol;
    private String futureStrategyIdSymbol;
    private final String parentSymbol;

    /**
     * Creates an InstrumentFinder instance with the parent symbol input.  Instruments are searched for.
     */
    public InstrumentFinder(String parentSymbol, IInstrumentCenter instrumentCenter) {
        this.parentSymbol = parentSymbol;
        // get instrument classes
        List<InstrumentClass> classList = new ArrayList<>();
        instrumentCenter.getInstrumentClasses(parentSymbol, classList);
        for(InstrumentClass instrumentClass : classList){
            // The == null guards keep the first hit per type. If a class's snapshot is empty,
            // firstIdSymbol returns null, so the next class of the same type still gets a chance
            // to fill the field.
            if (instrumentClass.getClassType() == InstrumentClassType.FUTURE && futureIdSymbol == null){
                futureIdSymbol = firstIdSymbol(instrumentCenter, instrumentClass);
            } else if (instrumentClass.getClassType() == InstrumentClassType.OPTION && optionIdSymbol == null){
                optionIdSymbol = firstIdSymbol(instrumentCenter, instrumentClass);
            } else if (instrumentClass.getClassType() == InstrumentClassType.FSTRATEGY  && futureStrategyIdSymbol == null){
                futureStrategyIdSymbol = firstIdSymbol(instrumentCenter, instrumentClass);
            } else if (instrumentClass.getClassType() == InstrumentClassType.EQUITY && equityIdSymbol == null){
                equityIdSymbol = firstIdSymbol(instrumentCenter, instrumentClass);
            } else if (instrumentClass.getClassType() == InstrumentClassType.INDEX && indexIdSymbol == null){
                indexIdSymbol = firstIdSymbol(instrumentCenter, instrumentClass);
            } else if(instrumentClass.getClassType() == InstrumentClassType.STRATEGY) {
                setStrategySymbol(instrumentCenter, instrumentClass);
            }
        }
    }

    /**
     * Returns after the first assignment, so each strategy class fills at most one field. For
     * example, if a snapshot lists CVRD then ICMDT, only the covered field is set, and the
     * intercommodity field waits for a later class.
     */
    private void setStrategySymbol(IInstrumentCenter instrumentCenter, InstrumentClass instrumentClass) {
        List<Instrument> strategies = new ArrayList<>();
        instrumentCenter.getInstrumentSnapshot(instrumentClass, strategies);
        for(Instrument strategy: strategies){
            // The cast requires every instrument in a STRATEGY class snapshot to be a Strategy;
            // any other instance throws ClassCastException.
            if (((Strategy) strategy).getStrategyType() == StrategyType.CVRD && coveredStrategyIdSymbol == null){
                coveredStrategyIdSymbol = strategy.getIdSymbol();
                return;
            } else if(((Strategy) strategy).getStrategyType() == StrategyType.ICMDT && intercommodityStrategyIdSymbol == null){
                intercommodityStrategyIdSymbol = strategy.getIdSymbol();
                return;
            }
            else if(((Strategy) strategy).getStrategyType() == StrategyType.OTHR && strategyIdSymbol == null) {
                strategyIdSymbol = strategy.getIdSymbol();
                return;
            }
        }
    }
    /**
     * Returns null when the snapshot is empty, and the constructor guards treat that as "not found
     * yet".
     */
    private String firstIdSymbol(IInstrumentCenter instrumentCenter, InstrumentClass instrumentClass){
        List<Instrument> instruments = new ArrayList<>();
        //set the idSymbol to the first one in its instrument snapshot
        instrumentCenter.getInstrumentSnapshot(instrumentClass, instruments);
        if (instruments.size() > 0) {
            return instruments.get(0).getIdSymbol();
        }
        return null;
    }

    /**
     * Each getter returns null when its kind was not found, and each is* method is just that null
     * check.
     */
    public String getFuture(){ return futureIdSymbol;}
    public boolean isFuture() {return futureIdSymbol != null;}
    public boolean isEquity() {return equityIdSymbol != null;}
    public boolean isIndex() {return indexIdSymbol != null;}
    public boolean isOption() {return optionIdSymbol != null;}
    public boolean isStrategy() {return strategyIdSymbol != null;}
    public boolean isFutureStrategy() {return futureStrategyIdSymbol != null;}
    public boolean isCoveredStrategy() {return coveredStrategyIdSymbol != null;}
    public boolean isIntercommodityStrategy() {return intercommodityStrategyIdSymbol != null;}
    public String getOption() { return optionIdSymbol;}
    public String getStrategy() { return strategyIdSymbol;}
    public String getCoveredStrategy() { return coveredStrategyIdSymbol;}
    public String getIntercommodityStrategy() { return intercommodityStrategyIdSymbol;}
    public String getIndex() { return indexIdSymbol;}
    public String getEquity() { return equityIdSymbol;}
    public String getFutureStrategy() {return futureStrategyIdSymbol;}
    /**
     * Returns the parent symbol exactly as it was passed to the constructor.
     */
    public String getSymbol(){ return parentSymbol;}

}
