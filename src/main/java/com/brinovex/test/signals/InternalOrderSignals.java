package com.brinovex.test.signals;

import com.brinovex.freeway.api.OrderRequest;
import com.brinovex.freeway.api.messages.Signal;

import java.util.Queue;

/**
 * Holds order signals. Each one carries the target Queue, which is kept raw so a queue of any
 * element type is accepted.
 */
public class InternalOrderSignals {

    /**
     * we can submit a CancelOrderSignal to cancel the order with the given id.
     */
    public static class CancelOrderSignal extends Signal {

        public final long orderId;
        public final Queue queue;

        public CancelOrderSignal(long orderId, Queue queue) {
            // The signal name is Class.toString(), for example "class
            // com.brinovex.test.signals.InternalOrderSignals$CancelOrderSignal", with the
            // "class " prefix and the $ included.
            super(CancelOrderSignal.class.toString());
            this.orderId = orderId;
            this.queue = queue;
        }
    }

    /**
     * we can submit a ModifyOrderSignal to change the quantity and price of the order with the given id.
     */
    public static class ModifyOrderSignal extends Signal {

        public final long orderId;
        public final int quantity;
        public final double price;
        public final Queue queue;

        public ModifyOrderSignal(long orderId, int quantity, double price, Queue queue) {
            super(ModifyOrderSignal.class.toString());
            this.orderId = orderId;
            this.quantity = quantity;
            this.price = price;
            this.queue = queue;
        }
    }

    /**
     * we can submit new orders by using this signal.
     */
    public static class NewOrderSignal extends Signal {

        public final OrderRequest request;
        public final Queue queue;
        
        /**
         * The request is stored by reference, so later changes to it are visible through this
         * signal.
         */
        public NewOrderSignal(OrderRequest request, Queue queue) {
        	super(NewOrderSignal.class.toString());
            this.request = request;
            this.queue = queue;
        }

    }
}
