/*
 * Builds the createPaymentTask request from the phone number, package id and size, discount, total
 * price and type, and adds the login token.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class CreatePaymentTaskReq extends BaseReq {

	public CreatePaymentTaskReq(String mobile, String trafficpackageid,
			int trafficpackage, double discount, double totalfee, String remark) {
		body.token = AppConfig.token;
		body.mobile = mobile;
		body.id = trafficpackageid;
		body.trafficPackage = trafficpackage;
		body.discount = discount;
		// The totalfee argument is stored as price and remark as type, so the body names differ
		// from the parameter names.
		body.price = totalfee;
		body.type = remark;
		header.faceCode = "createPaymentTask";
	}

	public class Body {
		/** 用户登录token */
		public String token;
		public String mobile;
		public String id;
		public int trafficPackage;
		public double discount;
		public double price;
		public String type;

	}
	public Body body = new Body();
}
