package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for the Alipay SDK (mrpc): the headers of a response.
 */
public class HttpUrlHeader {
}
