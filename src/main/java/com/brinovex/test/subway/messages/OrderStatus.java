/*
 * Holds one order status record parsed from the subway bus. SubwayMessageParser finds this class
 * by the first token of a line and reads the names in its ApiSchema annotation. For each name, it
 * calls the matching set method with the next token, converted to long, double, int or String by
 * the field's declared type.
 */
package com.brinovex.test.subway.messages;

import com.brinovex.test.subway.annotations.ApiSchema;

/**
 * Order fixes token positions: in "OrderStatus 635004 2645033 UNKNOWN ORDER_NOT_FOUND null B 0.00
 * 0 0.00 0", orderId is 635004, exchangeId is the text "null", not a null reference, side is "B"
 * and filledQuantity is 0.
 */
@ApiSchema(
        fields = "orderId instrumentId orderState updateReason exchangeId side price " +
                "quantity filledPrice filledQuantity")
public class OrderStatus extends APIMessage {
	/**
	 * Passes the simple name OrderStatus, the same text the parser takes as a line's first token;
	 * the parser needs this no-argument constructor.
	 */
	public OrderStatus() {
		super(OrderStatus.class.getSimpleName());
	}
    private long orderId;
    private long instrumentId;
    private String orderState;
    private String updateReason;
    private String exchangeId;
    private String side;
    private double price;
    private int quantity;
    private double filledPrice;
    private int filledQuantity;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(long instrumentId) {
        this.instrumentId = instrumentId;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getUpdateReason() {
        return updateReason;
    }

    public void setUpdateReason(String updateReason) {
        this.updateReason = updateReason;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getFilledPrice() {
        return filledPrice;
    }

    public void setFilledPrice(double filledPrice) {
        this.filledPrice = filledPrice;
    }

    public double getFilledQuantity() {
        return filledQuantity;
    }

    public void setFilledQuantity(int filledQuantity) {
        this.filledQuantity = filledQuantity;
    }

    /**
     * Returns the inherited message, which the parser sets to the whole raw line.
     */
    @Override
    public String toString() {
        return message;
    }
}
