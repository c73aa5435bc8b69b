/*
 * Builds the withdrawSetting request, which serves both to set and to change a withdrawal
 * password, as chosen by the isModify flag.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 提现设置.
 */
public class WithdrawSettingReq extends BaseReq {
    public WithdrawSettingReq(String password, boolean isModify,
                              String newPassword){
        body.token = AppConfig.token;
        body.password = password;
        body.isModify = isModify; // true:修改密码，false:设置密码
        // newPassword is stored as given whatever isModify says, and nothing here clears it when a
        // first password is being set.
        body.newPassword = newPassword;

        header.faceCode = "withdrawSetting";
    }

    public Body body = new Body();

    public class Body{
        public String token;
        public String password; // 最初的密码
        public boolean isModify;
        public String newPassword;
    }
}
