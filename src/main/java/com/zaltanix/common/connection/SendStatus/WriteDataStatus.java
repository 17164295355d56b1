package com.zaltanix.common.connection.SendStatus;

/**
 * 消息写入结果
 */
public enum WriteDataStatus { FAILED, SUCCESS, FULL }
