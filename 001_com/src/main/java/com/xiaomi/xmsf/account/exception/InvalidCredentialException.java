/*
 * Rejected credentials; LoginManager.getAuthToken logs out when it catches this.
 */
package com.xiaomi.xmsf.account.exception;

public class InvalidCredentialException extends CloudServiceException {
    public InvalidCredentialException(String desc) {
        super(desc);
    }
}
