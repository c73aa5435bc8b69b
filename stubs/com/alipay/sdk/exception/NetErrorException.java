package com.alipay.sdk.exception;

/**
 * Stand-in for the Alipay SDK: the gateway could not be reached.
 */
public class NetErrorException extends Exception {
}
