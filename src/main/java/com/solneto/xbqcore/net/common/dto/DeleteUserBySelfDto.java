package com.solneto.xbqcore.net.common.dto;

// Completed in the sign-in issue (#3).
public class DeleteUserBySelfDto {
    private final String verificationCode;

    public DeleteUserBySelfDto(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
