/*
 * Bad server response; getAuthToken wraps it and does not log out.
 */
package com.xiaomi.xmsf.account.exception;

public class InvalidResponseException extends CloudServiceException {
    public InvalidResponseException(String desc) {
        super(desc);
    }
}
