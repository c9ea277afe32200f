/*
 * Copies a Throwable's message, cause chain and stack trace into a serializable bean with getters
 * and setters, and rebuilds a plain Throwable from it on demand. The copying constructor walks
 * down the cause chain recursively, and getThrowable walks back up to rebuild it. The rebuilt
 * object is always a java.lang.Throwable, so the original exception class is not kept, and
 * toString reports the rebuilt object.
 */
package com.belbelio.productconfig.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements a version of a throwable that can be used in beans
 *
 */
public class BeanCompliantThrowable implements Serializable
{
    private String message;
    private BeanCompliantThrowable cause;
    private List<BeanCompliantStackTraceElement> stackTraceElements;
    
    /**
     * No-argument constructor for bean tools. The list starts empty, so getThrowable works before
     * any elements are set; message and cause stay null.
     */
    public BeanCompliantThrowable()
    {
        this.stackTraceElements = new ArrayList<BeanCompliantStackTraceElement>();
    }
    
    public BeanCompliantThrowable(final Throwable throwable)
    {
        this.message = throwable.getMessage();
        // Each cause is converted recursively, one bean per level, so the rebuilt chain has the
        // same depth as the original.
        this.cause = throwable.getCause() == null ? null : new BeanCompliantThrowable(throwable.getCause());
        this.stackTraceElements = new ArrayList<BeanCompliantStackTraceElement>();
        for (final StackTraceElement element : throwable.getStackTrace())
        {
            this.stackTraceElements.add(new BeanCompliantStackTraceElement(element));
        }
    }
    
    public String getMessage()
    {
        return this.message;
    }

    public void setMessage( final String message )
    {
        this.message = message;
    }
    
    public BeanCompliantThrowable getCause()
    {
        return this.cause;
    }
    
    public void setCause( final BeanCompliantThrowable cause )
    {
        this.cause = cause;
    }
    
    public List<BeanCompliantStackTraceElement> getStackTraceElements()
    {
        return this.stackTraceElements;
    }
    
    public void setStackTraceElements( final List<BeanCompliantStackTraceElement> stackTraceElements )
    {
        this.stackTraceElements = stackTraceElements;
    }

    /**
     * Maps the bean elements to StackTraceElement objects position by position, keeping the order.
     */
    private static StackTraceElement[] convert( final List<BeanCompliantStackTraceElement> stackTraceElements )
    {
        final StackTraceElement[] list = new StackTraceElement[stackTraceElements.size()];
        for (int i = 0; i < list.length; i++)
        {
            list[i] = stackTraceElements.get(i).getStackTraceElement();
        }
        return list;
    }

    public Throwable getThrowable()
    {
        // The result always has type Throwable, whatever the original type was. For example, a
        // copied IOException("disk") gives a toString of "java.lang.Throwable: disk".
        final Throwable copy = new Throwable(this.message, this.cause == null ? null : this.cause.getThrowable());
        copy.setStackTrace(convert(this.stackTraceElements));
        return copy;
    }
    
    @Override
    public String toString()
    {
        return getThrowable().toString();
    }
}
