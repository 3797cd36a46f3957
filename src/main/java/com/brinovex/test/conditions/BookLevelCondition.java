/*
 * Checks the quantity resting at one price on one side of an instrument's book, reassigning valid
 * whenever that price is found.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.Book;
import com.brinovex.test.interfaces.IConditionDataSource;

public class BookLevelCondition extends AbstractCondition
{
    private final String idSymbol;
    private final Side side;
    private final double priceLevel;
    private final int quantity;

    public BookLevelCondition(String idSymbol, Side side, double priceLevel, int quantity, IConditionDataSource dataSource)
    {
        super(dataSource);
        this.idSymbol = idSymbol;
        this.side = side;
        this.priceLevel = priceLevel;
        this.quantity = quantity;
    }

    @Override
    public void evaluate()
    {
        Book book = dataSource.getInstrumentService().getBook(idSymbol);
        if (book == null)
        {
            return;
        }
        Book.BookEntry[] levels = side == Side.ASK ? book.ask : book.bid;

        // Every level at the target price overwrites valid, so if the price appears twice the last
        // level decides. If no level has that price, valid keeps its previous value; the price
        // match uses exact double equality.
        for (Book.BookEntry level : levels)
        {
            if (level.price == priceLevel)
            {
                valid = level.quantity == quantity;
            }
        }
    }
}
