package com.zaltanix.common.model;

import com.zaltanix.common.base.BaseResponse;

/**
 * Answer to the sign-in: the user, with a fresh token.
 */
public class LoginModel extends BaseResponse {
    /**
     * The fresh token comes in userInfo.tokenId.
     */
    private UserModel userInfo;

    public UserModel getUserInfo() { return userInfo; }

    public void setUserInfo(UserModel userInfo) { this.userInfo = userInfo; }
}
