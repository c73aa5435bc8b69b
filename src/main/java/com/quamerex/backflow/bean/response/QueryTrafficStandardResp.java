/*
 * Response whose body is a QueryTrafficStandardInfo, used directly.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.QueryTrafficStandardInfo;

public class QueryTrafficStandardResp extends BaseResp {
    public QueryTrafficStandardInfo body;
}
