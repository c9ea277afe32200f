/*
 * Callback that receives a Throwable passed to exceptionOccured.
 */
package com.belbelio.productconfig;

public interface IExceptionListener {
    public void exceptionOccured(Throwable t);
}
