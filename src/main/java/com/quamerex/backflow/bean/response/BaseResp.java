/*
 * Common response envelope: every response class here inherits this header of status, error fields
 * and faceCode.
 */
package com.quamerex.backflow.bean.response;

public class BaseResp {

    public Header header;

    public class Header {
        public String respCode;
        public String errorCode;
        public String errorMsg;
        public String faceCode;
    }

}
