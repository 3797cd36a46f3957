/*
 * Defines the signal that sets the lean for one contract. It carries a symbol, a boxed lean that
 * may be null, and a queue, and is named by its class string.
 */
package com.brinovex.test.signals;

import com.brinovex.freeway.api.messages.Signal;

import java.util.Queue;

public class InternalTheoSignals {


    /**
     * lean for each contract is set by sending this message.
     */
    public static class SetLeanSignal extends Signal {

        public final String idSymbol;
        public final Double lean;
        public final Queue queue;

        public SetLeanSignal(String idSymbol, Double lean, Queue queue) {
            super(SetLeanSignal.class.toString());
            this.lean = lean;
            this.idSymbol = idSymbol;
            this.queue = queue;
        }
    }
}
