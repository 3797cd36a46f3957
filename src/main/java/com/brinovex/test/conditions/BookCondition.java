/*
 * Waits for an instrument's order book to equal an expected snapshot exactly. Each evaluate
 * fetches the current book and compares both sides level by level, in order, on price and
 * quantity.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.Book;
import com.brinovex.test.interfaces.IConditionDataSource;

public class BookCondition extends AbstractCondition
{
    private final String idSymbol;
    private final Book book;
    private final IConditionDataSource dataSource;

    public BookCondition(String idSymbol, Book book, IConditionDataSource dataSource)
    {
        super(dataSource);
        this.idSymbol = idSymbol;
        this.book = book;
        this.dataSource = dataSource;
    }

    @Override
    public void evaluate()
    {
        Book currentBook = dataSource.getInstrumentService().getBook(idSymbol);
        
        // A null book, or a different number of levels on either side, leaves valid unchanged.
        // Levels are compared index by index, so the same levels in another order do not match.
        if (currentBook != null && book.ask.length == currentBook.ask.length && book.bid.length == currentBook.bid.length)
        {
            for (int i = 0; i < book.ask.length; i++)
            {
                if (book.ask[i].price != currentBook.ask[i].price)
                {
                    // Any mismatch returns before valid is set. Nothing here sets valid to false,
                    // so a book that matched on an earlier evaluate stays valid.
                    return;
                }
                
                if (book.ask[i].quantity != currentBook.ask[i].quantity)
                {
                    return;
                }
            }
            
            for (int i = 0; i < book.bid.length; i++)
            {
                if (book.bid[i].price != currentBook.bid[i].price)
                {
                    return;
                }
                
                if (book.bid[i].quantity != currentBook.bid[i].quantity)
                {
                    return;
                }
            }
            
            valid = true;
        }
    }
}
