/*
 * Checks that one side of an instrument's book has exactly the expected number of levels. Valid is
 * recomputed on every evaluate, so it can fall back to false if the depth changes.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.Book;
import com.brinovex.test.interfaces.IConditionDataSource;

public class BookLengthCondition extends AbstractCondition
{
    private final String idSymbol;
    private final Side side;
    private final int numberOfLevels;

    public BookLengthCondition(String idSymbol, Side side, int numberOfLevels, IConditionDataSource dataSource)
    {
        super(dataSource);
        this.idSymbol = idSymbol;
        this.side = side;
        this.numberOfLevels = numberOfLevels;
    }

    @Override
    public void evaluate()
    {
        Book book = dataSource.getInstrumentService().getBook(idSymbol);

        // A missing book leaves the previous result in place.
        if (book != null)
        {
            Book.BookEntry[] levels = side == Side.ASK ? book.ask : book.bid;
            valid = levels.length == numberOfLevels;
        }
    }
}
