/*
 * Response whose body reports traffic as a double rather than a string.
 */
package com.quamerex.backflow.bean.response;

public class TakenTrafficsResp extends BaseResp {

    public Body body;
    public class Body{
        public double traffic;
    }
}
