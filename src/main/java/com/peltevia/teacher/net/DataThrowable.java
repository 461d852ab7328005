/*
 * A Throwable carrying only a message, which ResultSubscriber passes unchanged to onFailed.
 */
package com.peltevia.teacher.net;

public class DataThrowable extends Throwable {
    public DataThrowable(String message) {
        super(message);
    }
}
