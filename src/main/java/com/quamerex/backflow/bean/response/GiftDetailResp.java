package com.quamerex.backflow.bean.response;

public class GiftDetailResp extends BaseResp {

    /**
     * Body has no fields, so any body content is dropped.
     */
    public Body body;

    public class Body{

    }
}
