/*
 * Response whose body is a MoreGames object, used directly as the body.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.MoreGames;

public class MoreGameResp extends BaseResp {
    public MoreGames body;
}
