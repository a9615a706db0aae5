/*
 * A unit of work with a cancel flag, which the running thread checks before it calls
 * doInBackGround.
 */
package com.galmeto.meshow.util;

public abstract class BackgroundTask {

    private boolean cancel = false;

    public abstract void doInBackGround();

    public void cancel() {
    
        cancel = true;
    }
    public boolean isCanceled() {
        return cancel;
    }
}
