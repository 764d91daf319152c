/*
 * Immutable request body for the self-deletion call, carrying only the verification code that
 * confirms the deletion.
 */
package com.solneto.xbqcore.net.common.dto;

public class DeleteUserBySelfDto {
    private final String verificationCode;

    public DeleteUserBySelfDto(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
