/*
 * Callback that receives one result object from an operation.
 */
package com.elvaro.basketball.interf;

public interface ICallbackResult {  
    public void OnBackResult(Object object);
}
