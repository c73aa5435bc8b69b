package com.quamerex.backflow.bean.response;

/**
 * Only the shared header is read from this reply.
 */
public class MoreGameResp extends BaseResp {
}
