/*
 * Response whose body is a QueryTrafficStandardInfo, the type QueryTrafficStandardResp also uses.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.QueryTrafficStandardInfo;

/**
 * 交换流量
 */
public class QueryExchangeStandardResp extends BaseResp {
    public QueryTrafficStandardInfo body;
}
