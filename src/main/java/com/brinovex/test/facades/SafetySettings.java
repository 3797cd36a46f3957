/*
 * Holds four immutable groups of safety limits, each with a bid and an ask value at four levels.
 * Three of the groups share ThresholdSettings and differ only by type, so a caller cannot pass one
 * group where another is expected. TickWorseSettings has the same shape under its own field names.
 * Each group keeps its values both as named fields and as arrays, where index 0 to 3 stand for
 * levels one to four.
 */
package com.brinovex.test.facades;

public class SafetySettings {
    public final UnderlyingMovingSettings underlyingMovementSettings;
    public final TradeBackoutSettings tradeBackoutSettings;
    public final CrossedMarketSettings crossedMarketSettings;
    public final TickWorseSettings tickWorseSettings;

    /**
     * Parameters come in a different order from the field declarations: tick-worse first, then
     * underlying movement, trade backout and crossed market. No argument is checked, so a null
     * group is stored as given.
     */
    public SafetySettings(TickWorseSettings tickWorseSettings,
                          UnderlyingMovingSettings underlyingMovementSettings,
                          TradeBackoutSettings tradeBackoutSettings,
                          CrossedMarketSettings crossedMarketSettings) {
        this.tickWorseSettings = tickWorseSettings;
        this.tradeBackoutSettings = tradeBackoutSettings;
        this.crossedMarketSettings = crossedMarketSettings;
        this.underlyingMovementSettings = underlyingMovementSettings;

    }

    public abstract static class ThresholdSettings {
        public final double thresholdOneBid;
        public final double thresholdOneAsk;
        public final double thresholdTwoBid;
        public final double thresholdTwoAsk;
        public final double thresholdThreeBid;
        public final double thresholdThreeAsk;
        public final double thresholdFourBid;
        public final double thresholdFourAsk;
        /**
         * Index i holds the level i+1 value; for example, bidThresholdLevels[2] equals
         * thresholdThreeBid. The arrays are built once, so writing an element changes the array
         * but not the matching named field.
         */
        public final double[] bidThresholdLevels;
        public final double[] askThresholdLevels;

        /**
         * Arguments alternate bid and ask for each level, so swapping a pair puts a bid value into
         * the ask array and the reverse.
         */
        protected ThresholdSettings(double thresholdOneBid, double thresholdOneAsk, double thresholdTwoBid,
                                    double thresholdTwoAsk, double thresholdThreeBid, double thresholdThreeAsk,
                                    double thresholdFourBid, double thresholdFourAsk) {
            this.thresholdOneBid = thresholdOneBid;
            this.thresholdOneAsk = thresholdOneAsk;
            this.thresholdTwoBid = thresholdTwoBid;
            this.thresholdTwoAsk = thresholdTwoAsk;
            this.thresholdThreeBid = thresholdThreeBid;
            this.thresholdThreeAsk = thresholdThreeAsk;
            this.thresholdFourBid = thresholdFourBid;
            this.thresholdFourAsk = thresholdFourAsk;

            this.bidThresholdLevels = new double[] {thresholdOneBid, thresholdTwoBid, thresholdThreeBid, thresholdFourBid};
            this.askThresholdLevels = new double[] {thresholdOneAsk, thresholdTwoAsk, thresholdThreeAsk, thresholdFourAsk};

        }
    }


    /**
     * Adds nothing to ThresholdSettings; the subclass only gives this group its own type.
     */
    public static class UnderlyingMovingSettings extends ThresholdSettings {

        public UnderlyingMovingSettings(double thresholdOneBid, double thresholdOneAsk, double thresholdTwoBid,
                                        double thresholdTwoAsk, double thresholdThreeBid, double thresholdThreeAsk,
                                        double thresholdFourBid, double thresholdFourAsk) {
            super(thresholdOneBid, thresholdOneAsk, thresholdTwoBid, thresholdTwoAsk, thresholdThreeBid,
                    thresholdThreeAsk, thresholdFourBid, thresholdFourAsk);
        }
    }

    /**
     * Same eight values as the other threshold groups, kept under a separate type.
     */
    public static class TradeBackoutSettings extends ThresholdSettings {
        public TradeBackoutSettings(double thresholdOneBid, double thresholdOneAsk, double thresholdTwoBid,
                                    double thresholdTwoAsk, double thresholdThreeBid, double thresholdThreeAsk,
                                    double thresholdFourBid, double thresholdFourAsk) {
            super(thresholdOneBid, thresholdOneAsk, thresholdTwoBid, thresholdTwoAsk, thresholdThreeBid,
                    thresholdThreeAsk, thresholdFourBid, thresholdFourAsk);
        }
    }

    /**
     * Same eight values as the other threshold groups, kept under a separate type.
     */
    public static class CrossedMarketSettings extends ThresholdSettings {
        public CrossedMarketSettings(double thresholdOneBid, double thresholdOneAsk, double thresholdTwoBid,
                                     double thresholdTwoAsk, double thresholdThreeBid, double thresholdThreeAsk,
                                     double thresholdFourBid, double thresholdFourAsk) {
            super(thresholdOneBid, thresholdOneAsk, thresholdTwoBid, thresholdTwoAsk, thresholdThreeBid,
                    thresholdThreeAsk, thresholdFourBid, thresholdFourAsk);
        }
    }

    /**
     * Not a ThresholdSettings subclass, so code that takes that type does not accept it, though
     * its constructor takes the same eight values in the same bid/ask order.
     */
    public static class TickWorseSettings {
        public final double levelOneBid;
        public final double levelOneAsk;
        public final double levelTwoBid;
        public final double levelTwoAsk;
        public final double levelThreeBid;
        public final double levelThreeAsk;
        public final double levelFourBid;
        public final double levelFourAsk;
        /**
         * bidLevels[0..3] hold levels one to four, built once in the constructor; changing an
         * element leaves the named fields unchanged.
         */
        public final double[] bidLevels;
        public final double[] askLevels;

        public TickWorseSettings(double levelOneBid, double levelOneAsk, double levelTwoBid,
                                 double levelTwoAsk, double levelThreeBid, double levelThreeAsk,
                                 double levelFourBid, double levelFourAsk) {
            this.levelOneBid = levelOneBid;
            this.levelOneAsk = levelOneAsk;
            this.levelTwoBid = levelTwoBid;
            this.levelTwoAsk = levelTwoAsk;
            this.levelThreeBid = levelThreeBid;
            this.levelThreeAsk = levelThreeAsk;
            this.levelFourBid = levelFourBid;
            this.levelFourAsk = levelFourAsk;

            this.bidLevels = new double[] {levelOneBid, levelTwoBid, levelThreeBid, levelFourBid};
            this.askLevels = new double[] {levelOneAsk, levelTwoAsk, levelThreeAsk, levelFourAsk};
        }
    }
}
