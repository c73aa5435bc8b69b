package com.quamerex.backflow.service;

import com.quamerex.framework.BaseService;

/**
 * The app's background service, started by SplashActivity; nothing runs in it yet.
 */
public class BackFlowService extends BaseService {
}
