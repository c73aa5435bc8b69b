package com.quamerex.backflow.bean.response;

public class MyCenterResp extends BaseResp {

    public Body body;
    public class  Body{
        /*
        icon	用户头像URL
        nickName	用户昵称
        mobile	用户名(手机号)
        guide	用户引导信息
        commonProblem	常见问题
         */
        public String icon;
        /**
         * mobile is also the user's login name.
         */
        public String nickName;
        public String mobile;
        public String guide;
        public String commonProblem;
    }
}
