/*
 * Response whose Body class declares no fields, so only the header carries information.
 */
package com.quamerex.backflow.bean.response;

public class SendFindPassSMSResp extends BaseResp {
    public Body body;

    public class Body{
    }
}
