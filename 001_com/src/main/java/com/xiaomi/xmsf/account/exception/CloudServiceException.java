/*
 * Checked exception with a message, the base of two cloud errors.
 */
package com.xiaomi.xmsf.account.exception;

public class CloudServiceException extends Exception {
    public CloudServiceException(String desc) {
        super(desc);
    }
}
