/*
 * Game detail response whose body pairs one GameDetail with an array of GiftInfo entries.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.GameDetail;
import com.quamerex.backflow.bean.GiftInfo;

public class GameDetailResp extends BaseResp {
    public Body body;

    public class Body {
        public GameDetail gameInfo;
        public GiftInfo[] giftInfo;
    }
}
