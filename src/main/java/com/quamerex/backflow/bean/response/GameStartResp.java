/*
 * Response whose body is a GameStartInfo object, with no wrapper class.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.GameStartInfo;

public class GameStartResp extends BaseResp {
    public GameStartInfo body;
}
