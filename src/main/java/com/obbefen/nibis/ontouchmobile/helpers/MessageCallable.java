/*
 * Lets an error handler receive text through a field: the caller stores the message with
 * setMessage, then calls call(), which reads it back. The message is null until set.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import java.util.concurrent.Callable;

/**
 * Callable whose caller sets a message before call(), which call() can read with getMessage().
 */
public abstract class MessageCallable implements Callable<Void> {
    private String Message;

    public void setMessage(String message) {
        Message = message;
    }

    public String getMessage() {
        return Message;
    }
}
