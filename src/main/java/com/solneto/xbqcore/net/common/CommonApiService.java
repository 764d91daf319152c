package com.solneto.xbqcore.net.common;

import com.solneto.xbqcore.net.ApiResponse;
import com.solneto.xbqcore.net.common.dto.DeleteUserBySelfDto;

// Completed in the sign-in issue (#3).
/**
 * Account calls of the back end; they block, so call them off the main thread.
 */
public interface CommonApiService {

    /**
     * Deletes the logged-in user's own account, confirmed with a verification code.
     */
    ApiResponse<Void> deleteUserBySelf(DeleteUserBySelfDto dto);
}
