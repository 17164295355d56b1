/*
 * Extends JCommonService unchanged; all of its behavior comes from JPush.
 */
package com.zaltanix.fishingboats.service;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {
}
