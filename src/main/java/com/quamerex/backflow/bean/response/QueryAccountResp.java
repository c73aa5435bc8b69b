/*
 * Wallet query response giving the withdrawal account, a name, and whether a password exists.
 */
package com.quamerex.backflow.bean.response;

/**
 * 查询用户钱包.
 */
public class QueryAccountResp extends BaseResp {
    public Body body;

    public class Body{
        public String withdrawAccount;
        public boolean hasPassword;
        public String name;
    }
}
