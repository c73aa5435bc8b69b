package com.quamerex.backflow.bean.response;

public class GameDetailResp extends BaseResp {
    /**
     * Body has no fields, so any body content is dropped.
     */
    public Body body;

    public class Body {
    }
}
