package com.zaltanix.common.base;

/**
 * Common part of the answers of the FishingBoatManage host: the same errorCode and errorMessage
 * as the AppService answers.
 */
public class NewBaseResponse extends BaseResponse {
}
