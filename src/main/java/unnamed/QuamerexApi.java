/*
 * Builds ready-to-send HTTP requests for the app's server API, with one static factory per
 * endpoint; each returns an HttpRequest typed to that endpoint's response bean. Every factory
 * follows the same order: it constructs a QuamerexApi with the response class, which reads
 * AppConfig.token for the Authorization header at that moment, then sets POST and passes a bare
 * endpoint name to setUrl, which adds a leading slash. It then serialises a request bean with a
 * fresh Gson and installs it as the body. All factories except uploadImage send a form body of the
 * single field param holding JSON; uploadImage sends a multipart entity instead. Responses pass
 * through transform, which logs a short summary and hands parsing to HttpRequest.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quamerex.backflow.bean.request.AccountBindReq;
import com.quamerex.backflow.bean.request.AliPayReq;
import com.quamerex.backflow.bean.request.BaseReq;
import com.quamerex.backflow.bean.request.CreatePaymentTaskReq;
import com.quamerex.backflow.bean.request.ExcangeDetailsReq;
import com.quamerex.backflow.bean.request.ExecutePaymentReq;
import com.quamerex.backflow.bean.request.GameDetailReq;
import com.quamerex.backflow.bean.request.GameStartReq;
import com.quamerex.backflow.bean.request.GetVerifyCodeReq;
import com.quamerex.backflow.bean.request.GiftDetailReq;
import com.quamerex.backflow.bean.request.HomeReq;
import com.quamerex.backflow.bean.request.ImageUploadReq;
import com.quamerex.backflow.bean.request.IndexInfoReq;
import com.quamerex.backflow.bean.request.Join5GReq;
import com.quamerex.backflow.bean.request.LoginReq;
import com.quamerex.backflow.bean.request.LogoutReq;
import com.quamerex.backflow.bean.request.MoreGameReq;
import com.quamerex.backflow.bean.request.MyCenterReq;
import com.quamerex.backflow.bean.request.MyPointReq;
import com.quamerex.backflow.bean.request.MyQRReq;
import com.quamerex.backflow.bean.request.MyTeamReq;
import com.quamerex.backflow.bean.request.MyTrafficReq;
import com.quamerex.backflow.bean.request.MyWealthCenterReq;
import com.quamerex.backflow.bean.request.PayReq;
import com.quamerex.backflow.bean.request.PaymentRecordReq;
import com.quamerex.backflow.bean.request.PointDetailsReq;
import com.quamerex.backflow.bean.request.PointExchangeReq;
import com.quamerex.backflow.bean.request.QQAuthReq;
import com.quamerex.backflow.bean.request.QueryAccountReq;
import com.quamerex.backflow.bean.request.QueryBannersReq;
import com.quamerex.backflow.bean.request.QueryExchangeStandardReq;
import com.quamerex.backflow.bean.request.QueryTrafficStandardReq;
import com.quamerex.backflow.bean.request.ReceiveGiftReq;
import com.quamerex.backflow.bean.request.SendFindPassSMSReq;
import com.quamerex.backflow.bean.request.TakenTrafficsReq;
import com.quamerex.backflow.bean.request.TrafficDetailsReq;
import com.quamerex.backflow.bean.request.TrafficExchangeDetailsReq;
import com.quamerex.backflow.bean.request.UpdateNickReq;
import com.quamerex.backflow.bean.request.UpgradeReq;
import com.quamerex.backflow.bean.request.UserCenterReq;
import com.quamerex.backflow.bean.request.VerifyExchangeTrafficReq;
import com.quamerex.backflow.bean.request.VerifyFPSmsReq;
import com.quamerex.backflow.bean.request.VerifyPointExchangeReq;
import com.quamerex.backflow.bean.request.VerifyWithdrawReq;
import com.quamerex.backflow.bean.request.WXAuthReq;
import com.quamerex.backflow.bean.request.WxPayReq;
import com.quamerex.backflow.bean.request.WealthCenterReq;
import com.quamerex.backflow.bean.request.WithdrawRecordReq;
import com.quamerex.backflow.bean.request.WithdrawSettingReq;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.bean.response.CreatePaymentTaskResp;
import com.quamerex.backflow.bean.response.ExcangeDetailsResp;
import com.quamerex.backflow.bean.response.ExecutePaymentResp;
import com.quamerex.backflow.bean.response.GameDetailResp;
import com.quamerex.backflow.bean.response.GameStartResp;
import com.quamerex.backflow.bean.response.GiftDetailResp;
import com.quamerex.backflow.bean.response.HomeResp;
import com.quamerex.backflow.bean.response.IndexInfoResp;
import com.quamerex.backflow.bean.response.Join5GResp;
import com.quamerex.backflow.bean.response.LoginResp;
import com.quamerex.backflow.bean.response.MoreGameResp;
import com.quamerex.backflow.bean.response.MyCenterResp;
import com.quamerex.backflow.bean.response.MyPointResp;
import com.quamerex.backflow.bean.response.MyQRResp;
import com.quamerex.backflow.bean.response.MyTeamResp;
import com.quamerex.backflow.bean.response.MyTrafficResp;
import com.quamerex.backflow.bean.response.MyWealthCenterResp;
import com.quamerex.backflow.bean.response.PayResp;
import com.quamerex.backflow.bean.response.PaymentRecordResp;
import com.quamerex.backflow.bean.response.PointDetailsResp;
import com.quamerex.backflow.bean.response.PointExchangeResp;
import com.quamerex.backflow.bean.response.QueryAccountResp;
import com.quamerex.backflow.bean.response.QueryBannersResp;
import com.quamerex.backflow.bean.response.QueryExchangeStandardResp;
import com.quamerex.backflow.bean.response.QueryTrafficStandardResp;
import com.quamerex.backflow.bean.response.ReceiveGiftResp;
import com.quamerex.backflow.bean.response.SendFindPassSMSResp;
import com.quamerex.backflow.bean.response.TakenTrafficsResp;
import com.quamerex.backflow.bean.response.TrafficDetailsResp;
import com.quamerex.backflow.bean.response.TrafficExchangeDetailsResp;
import com.quamerex.backflow.bean.response.UpgradeResp;
import com.quamerex.backflow.bean.response.UserCenterResp;
import com.quamerex.backflow.bean.response.VerifyExchangeTrafficResp;
import com.quamerex.backflow.bean.response.VerifyPointExchangeResp;
import com.quamerex.backflow.bean.response.WealthCenterResp;
import com.quamerex.backflow.bean.response.WithdrawRecordResp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 外网协议封装类
 * 
 * @param <T>
 *            http返回数据类
 */
public class QuamerexApi<T> extends HttpRequest<T> {

	/**
	 * The tag is shared by the factories' parameter warnings and transform's response summaries,
	 * so filtering logcat on it shows both.
	 */
	private static final String logTag = "QuamerexApi";

	private static int counter = 0;
	/**
	 * A Gson built from this builder writes and reads java.util.Date fields with a 24-hour
	 * pattern: HH, not hh.
	 */
	private static GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * The Authorization header is attached only when AppConfig.token is non-empty at
	 * construction time. A request built before login therefore carries no token, even if it is
	 * sent after login.
	 */
	public QuamerexApi(Class<T> type, int... option) {
		// The type and option arguments go to HttpRequest unchanged.
		super(type, option);
		// TextUtils.isEmpty treats both null and "" as empty, so when no token is set the request
		// gets no Authorization header at all, rather than a null or blank value.
		if(!TextUtils.isEmpty(AppConfig.token)){
			// setHeaders takes a flat name/value array; here it holds one pair, and the raw token
			// is the value with nothing added in front.
			setHeaders(new String[] { "Authorization", AppConfig.token });
		}
	}

	/**
	 * The request root is AppConfig.apiServer, read on every call rather than cached, so a server
	 * changed at runtime applies to later calls of this method.
	 */
	@Override
	protected String getRootUrl() {
		return AppConfig.apiServer;
	}

	/**
	 * Factories pass a bare name such as "login", which becomes "/login". A name that already
	 * starts with a slash would become "//login", so callers must leave the slash off.
	 */
	@Override
	public HttpRequest<T> setUrl(String url) {
		url = "/" + url;
		return super.setUrl(url);
	}

	/**
	 * Held weakly so that registering a callback does not keep it alive; once it has been
	 * collected, get() returns null.
	 */
	private WeakReference<ResultCallback> resultCallbackRef;

	/**
	 * Each call replaces the earlier reference, so only the most recent callback is held.
	 */
	public void setCallback(ResultCallback callback) {
		this.resultCallbackRef = new WeakReference<ResultCallback>(callback);
	}

	/**
	 * This logs the URL, the status code and the length of the response body, not the body itself
	 * (it holds tokens and account data), and then defers to the parent for parsing.
	 * The method's T shadows the class's T.
	 */
	@Override
	public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
		// resultCallbackRef stays null until setCallback has been called, so the lookup is
		// guarded.
		if (resultCallbackRef != null) {
			ResultCallback resultCallback = resultCallbackRef.get();
		}
		Log.d(logTag, "url=" + url + " status=" + status.getCode());
		// data is dereferenced for its length, so this line needs a non-null byte array. A
		// 512-byte body logs as "[prot class …] return: 512 bytes".
		Log.i(logTag, "[prot " + type + "] return: " + data.length + " bytes");
		// Parsing, including what happens on malformed JSON, is left entirely to
		// HttpRequest.transform, and its result is returned as is.
		return super.transform(url, type, encoding, data, status);
	}

	/**
	 * This single-method listener is registered through setCallback. onResult receives a plain
	 * Object, so an implementer must cast it to the response type it expects.
	 */
	public interface ResultCallback {
		void onResult(Object result);
	}

	/**
	 * 获取验证码
	 */
	public static HttpRequest<BaseResp> sendVerifyCode(String phone_number) {

		// Unlike the other factories, this returns BaseResp, so callers see only the common result
		// fields.
		HttpRequest<BaseResp> protocol = new QuamerexApi<BaseResp>(BaseResp.class).setMethod(METHOD_POST).setUrl("sendSMS");
		// The check only logs. A null or empty number is not rejected: the request is still built,
		// serialised and returned.
		if (TextUtils.isEmpty(phone_number)) {
			Log.e(logTag, "getVerifiCode parm error");
		}
		Gson gson = new Gson();
		String data = gson.toJson(new GetVerifyCodeReq(phone_number));
		// The body is the literal field name param, an equals sign, then the request bean's JSON,
		// with no percent-encoding applied.
		data = "param=" + gson.toJson(new GetVerifyCodeReq(phone_number));
		// setStringBody takes the body, its charset and a content-type array. UTF-8 decides how
		// any non-ASCII characters in the JSON become bytes.
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 用户登录
	 */
	public static HttpRequest<LoginResp> login(String phone_number, String verifiCode) {

		// A login request is usually built before a token exists, so it then carries no
		// Authorization header. If a stale token is still in AppConfig, that token is attached.
		HttpRequest<LoginResp> protocol = new QuamerexApi<LoginResp>(LoginResp.class).setMethod(METHOD_POST)
				.setUrl("login");
		Gson gson = new Gson();
		// Neither argument is validated. Gson's default settings leave null fields out of the
		// JSON, so a null verification code is sent as an absent key, not as null.
		String data = "param=" + gson.toJson(new LoginReq(phone_number, verifiCode));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 用户登出
	 */
	public static HttpRequest<BaseResp> logout() {

		// Build this while AppConfig.token is still set, so that the header carries the session
		// being ended; building it after the token is cleared sends no Authorization header.
		HttpRequest<BaseResp> protocol = new QuamerexApi<BaseResp>(BaseResp.class).setMethod(METHOD_POST)
				.setUrl("logout");
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new LogoutReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 获得用户中心数据
	 * 
	 * @param startPage
	 *            开始页数
	 */
	public static HttpRequest<UserCenterResp> getUserCenter(int startPage) {
		HttpRequest<UserCenterResp> protocol = new QuamerexApi<UserCenterResp>(UserCenterResp.class).setMethod(METHOD_POST)
				.setUrl("userCenter");
		// A negative page is logged but still sent. For example, -1 passes into UserCenterReq
		// unchanged and the request is returned as normal.
		if (startPage < 0) {
			Log.e(logTag, "moreGames parm error");
		}
		UserCenterReq req = new UserCenterReq(startPage);
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(req);
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 获取首页信息
	 */
	public static HttpRequest<HomeResp> getHomeInfo() {
		HttpRequest<HomeResp> protocol = new QuamerexApi<HomeResp>(HomeResp.class).setMethod(METHOD_POST)
				.setUrl("homeInfo");
		// HomeReq has no arguments, so the body holds only what its no-argument constructor sets.
		HomeReq req = new HomeReq();
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(req);
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 修改昵称
	 */
	public static HttpRequest<BaseResp> updateNickname(String nick) {
		HttpRequest<BaseResp> protocol = new QuamerexApi<BaseResp>(BaseResp.class).setMethod(METHOD_POST)
				.setUrl("nickNameUpdate");
		Gson gson = new Gson();
		// Uri.encode percent-escapes the whole JSON, including its braces and quotes. A space in
		// the nickname becomes %20, and non-ASCII characters become their UTF-8 bytes written as
		// %XX sequences.
		String data = "param=" + Uri.encode(gson.toJson(new UpdateNickReq(nick)));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 上传图片
	 * 
	 * @param imageFile
	 *            图片文件
	 */
	public static HttpRequest<BaseResp> uploadImage(String imageFile) {

		HttpRequest<BaseResp> protocol = new QuamerexApi<BaseResp>(BaseResp.class).setMethod(METHOD_POST)
				.setUrl("imageUpload");

		// 设置multipart/form-data参数体
		MultipartEntity mpEntity = new MultipartEntity();

		// Only the StringBody constructor declares UnsupportedEncodingException. If it were
		// thrown, the param part would be missing and the entity would carry at most the image
		// part.
		try {
			BaseReq baseReq = new BaseReq();
			baseReq.header.faceCode = "imageUpload";
			Gson gson = new Gson();
			String param = gson.toJson(new ImageUploadReq(imageFile));
			// This part declares its own application/json type and UTF-8 charset, because in a
			// multipart body each part carries its own headers instead of the form-encoded content
			// type used elsewhere.
			mpEntity.addPart("param", new StringBody(param, "application/json", Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// With a null or empty path no FileBody is created, and only the JSON part is uploaded.
		if (!TextUtils.isEmpty(imageFile)) {
			// The part is labelled image/jpeg whatever the file's real format, and it is sent
			// under the field name imageFile.
			mpEntity.addPart("imageFile", (new FileBody(new File(imageFile), "image/jpeg")));
		}
		// The multipart entity is installed in place of a string body. MultipartEntity generates
		// its own boundary and its multipart/form-data content type.
		protocol.setEntity(mpEntity);
		return protocol;
	}

	/**
	 * 检测更新
	 */
	public static HttpRequest<UpgradeResp> checkUpgrade() {
		HttpRequest<UpgradeResp> protocol = new QuamerexApi<UpgradeResp>(UpgradeResp.class).setMethod(METHOD_POST)
				.setUrl("upgrade");
		Gson gson = new Gson();
		// Takes no caller input; the body is only the serialised UpgradeReq built by its
		// no-argument constructor.
		String data = "param=" + gson.toJson(new UpgradeReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * QQ登录
	 */
	public static HttpRequest<LoginResp> qqLogin(String openId, String nickName, String sex, String headerImgUrl) {

		HttpRequest<LoginResp> protocol = new QuamerexApi<LoginResp>(LoginResp.class).setMethod(METHOD_POST)
				.setUrl("qqauth");
		// Only openId and nickName are checked, and only by logging. A null sex or headerImgUrl is
		// accepted and left out of the JSON under Gson's defaults.
		if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(nickName)) {
			Log.e(logTag, "qqauth parm error");
		}
		Gson gson = new Gson();
		// The JSON is encoded with Uri.encode, as in updateNickname, so an & or = in a nickname
		// stays inside the param value instead of splitting the form body into extra fields.
		String data = "param=" + Uri.encode(gson.toJson(new QQAuthReq(openId, nickName, sex, headerImgUrl)));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 微信登录
	 */
	public static HttpRequest<LoginResp> wechatLogin(String openId, String nickName, String sex, String headerImgUrl,
			String city, String province, String country, String language, String unionid) {

		HttpRequest<LoginResp> protocol = new QuamerexApi<LoginResp>(LoginResp.class).setMethod(METHOD_POST).setUrl(
				"wechatAuth");
		if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(nickName)) {
			Log.e(logTag, "wechatAuth parm error");
		}
		Gson gson = new Gson();
		// Nine String values go to WXAuthReq by position, so this order must match its constructor
		// exactly. Swapping two of them, such as city and province, still compiles and silently
		// sends wrong data.
		String data = "param=" + Uri.encode(gson.toJson(new WXAuthReq(openId, nickName, sex, headerImgUrl, city, province, country,
				language, unionid)));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 首页信息
	 */
	public static HttpRequest<IndexInfoResp> getIndexInfo() {
		// indexInfo is a separate endpoint from getHomeInfo's homeInfo, although neither takes any
		// input.
		HttpRequest<IndexInfoResp> protocol = new QuamerexApi<IndexInfoResp>(IndexInfoResp.class).setMethod(METHOD_POST)
				.setUrl("indexInfo");
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new IndexInfoReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 查询流量套餐标准
	 */
	public static HttpRequest<QueryTrafficStandardResp> getTrafficStandard(String mobile) {
		HttpRequest<QueryTrafficStandardResp> protocol = new QuamerexApi<QueryTrafficStandardResp>(
				QueryTrafficStandardResp.class).setMethod(METHOD_POST).setUrl("queryTrafficStandard");
		Gson gson = new Gson();
		// mobile goes into the request bean as given, with no empty-value log of the kind
		// sendVerifyCode writes.
		String data = "param=" + gson.toJson(new QueryTrafficStandardReq(mobile));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 获取我的二维码
	 */
	public static HttpRequest<MyQRResp> getMyQR() {
		// Takes no caller input. Any user context comes from the Authorization header added at
		// construction or from whatever MyQRReq sets itself.
		HttpRequest<MyQRResp> protocol = new QuamerexApi<MyQRResp>(MyQRResp.class).setMethod(METHOD_POST)
				.setUrl("myQR");
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new MyQRReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 获取财富中心
	 */
	public static HttpRequest<WealthCenterResp> getWealthCenter() {
		// wealthCenter is a different endpoint and response bean from getMyWealthCenter's
		// myWealthCenter.
		HttpRequest<WealthCenterResp> protocol = new QuamerexApi<WealthCenterResp>(WealthCenterResp.class).setMethod(
				METHOD_POST).setUrl("wealthCenter");
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new WealthCenterReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 绑定提现账号
	 */
	public static HttpRequest<BaseResp> bindAccount(String withdrawAccount, String name) {

		// Binding reports only success or failure through BaseResp; no account data comes back in
		// a typed bean.
		HttpRequest<BaseResp> protocol = new QuamerexApi<BaseResp>(BaseResp.class).setMethod(METHOD_POST).setUrl(
				"accountBind");
		Gson gson = new Gson();
		// This serialises first and prefixes afterwards. The JSON is URL-encoded, as a form value
		// must be, so that a "+", "&" or "%" the user typed arrives unchanged.
		String data = gson.toJson(new AccountBindReq(withdrawAccount, name));
		data = "param=" + Uri.encode(data);
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 提现设置
	 */
	public static HttpRequest<BaseResp> setWithdrawSettings(String password, boolean isModify, String newPassword) {
		HttpRequest<BaseResp> protocol = new QuamerexApi<BaseResp>(BaseResp.class).setMethod(METHOD_POST).setUrl(
				"withdrawSetting");
		Gson gson = new Gson();
		// When isModify is false, newPassword may be null, and Gson's default then leaves it out
		// of the JSON.
		String data = gson.toJson(new WithdrawSettingReq(password, isModify, newPassword));
		// The JSON is encoded as in bindAccount, so password characters such as + or & reach the
		// server as typed.
		data = "param=" + Uri.encode(data);
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 查询提现账户
	 */
	public static HttpRequest<QueryAccountResp> getQueryAccount() {
		// No input; the request asks for the withdrawal account already bound through
		// bindAccount's endpoint.
		HttpRequest<QueryAccountResp> protocol = new QuamerexApi<QueryAccountResp>(QueryAccountResp.class).setMethod(
				METHOD_POST).setUrl("queryAccount");
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new QueryAccountReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 校验提现
	 */
	public static HttpRequest<BaseResp> verifyWithdraw(String password, String amount) {
		HttpRequest<BaseResp> protocol = new QuamerexApi<BaseResp>(BaseResp.class).setMethod(METHOD_POST).setUrl(
				"verifyWithdraw");
		Gson gson = new Gson();
		// amount is a String, so its text is sent exactly as the caller formatted it. For example,
		// "10.50" keeps its trailing zero.
		String data = gson.toJson(new VerifyWithdrawReq(password, amount));
		data = "param=" + Uri.encode(data);
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 提现记录
	 */
	public static HttpRequest<WithdrawRecordResp> getWithdrawRecord(String startPage) {
		HttpRequest<WithdrawRecordResp> protocol = new QuamerexApi<WithdrawRecordResp>(WithdrawRecordResp.class)
				.setMethod(METHOD_POST).setUrl("withdrawRecord");
		Gson gson = new Gson();
		// The paging index arrives as a String and goes to WithdrawRecordReq unchanged, with no
		// range check, unlike getUserCenter's log for negative pages.
		String data = "param=" + gson.toJson(new WithdrawRecordReq(startPage));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 创建支付任务
	 */
	public static HttpRequest<CreatePaymentTaskResp> createPaymentTask(String mobile, String id,
			int trafficPackage, double discount, double price, String type) {
		HttpRequest<CreatePaymentTaskResp> protocol = new QuamerexApi<CreatePaymentTaskResp>(
				CreatePaymentTaskResp.class).setMethod(METHOD_POST).setUrl("createPaymentTask");
		Gson gson = new Gson();
		// Six values go to CreatePaymentTaskReq by position. mobile, id and type are all Strings,
		// so swapping them compiles but sends wrong data.
		String data = gson.toJson(new CreatePaymentTaskReq(mobile, id, trafficPackage, discount, price, type));
		// Here the JSON is prefixed and sent as it is, with no Uri.encode step.
		data = "param=" + data;
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 充值记录
	 */
	public static HttpRequest<PaymentRecordResp> getPaymentRecord(String startPage) {
		HttpRequest<PaymentRecordResp> protocol = new QuamerexApi<PaymentRecordResp>(PaymentRecordResp.class).setMethod(
				METHOD_POST).setUrl("paymentRecord");
		Gson gson = new Gson();
		// startPage is a String passed through unchanged; an empty or null value is not checked.
		String data = "param=" + gson.toJson(new PaymentRecordReq(startPage));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 个人中心信息
	 */
	public static HttpRequest<MyCenterResp> getMyCenter() {
		HttpRequest<MyCenterResp> protocol = new QuamerexApi<MyCenterResp>(MyCenterResp.class).setMethod(METHOD_POST)
				.setUrl("myCenter");
		Gson gson = new Gson();
		// No input; the body is the default MyCenterReq.
		String data = "param=" + gson.toJson(new MyCenterReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 轮播图信息
	 */
	public static HttpRequest<QueryBannersResp> getQueryBanners() {
		HttpRequest<QueryBannersResp> protocol = new QuamerexApi<QueryBannersResp>(QueryBannersResp.class).setMethod(
				METHOD_POST).setUrl("queryBanners");
		Gson gson = new Gson();
		// No input; the body is the default QueryBannersReq.
		String data = "param=" + gson.toJson(new QueryBannersReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 我的团队
	 */
	public static HttpRequest<MyTeamResp> getMyTeam(String startPage) {
		HttpRequest<MyTeamResp> protocol = new QuamerexApi<MyTeamResp>(MyTeamResp.class).setMethod(METHOD_POST).setUrl(
				"myTeam");
		Gson gson = new Gson();
		// The page index is sent as given, with no range check.
		String data = "param=" + gson.toJson(new MyTeamReq(startPage));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 积分明细
	 */
	public static HttpRequest<PointDetailsResp> getPointDetails(String startPage) {
		HttpRequest<PointDetailsResp> protocol = new QuamerexApi<PointDetailsResp>(PointDetailsResp.class).setMethod(
				METHOD_POST).setUrl("pointDetails");
		Gson gson = new Gson();
		// The page index is sent as given, with no range check.
		String data = "param=" + gson.toJson(new PointDetailsReq(startPage));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 兑换明细
	 */
	public static HttpRequest<ExcangeDetailsResp> getExchangeDetails(String startPage) {
		// The URL path is built from the literal "excangeDetails" exactly as spelled, so editing
		// the spelling changes the request path to a different endpoint.
		HttpRequest<ExcangeDetailsResp> protocol = new QuamerexApi<ExcangeDetailsResp>(ExcangeDetailsResp.class)
				.setMethod(METHOD_POST).setUrl("excangeDetails");
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new ExcangeDetailsReq(startPage));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 我的积分
	 */
	public static HttpRequest<MyPointResp> getMyPoint(String startPage) {
		HttpRequest<MyPointResp> protocol = new QuamerexApi<MyPointResp>(MyPointResp.class).setMethod(METHOD_POST).setUrl(
				"myPoint");
		Gson gson = new Gson();
		// myPoint is paged by the same String startPage scheme as pointDetails.
		String data = "param=" + gson.toJson(new MyPointReq(startPage));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 加入5G
	 */
	public static HttpRequest<Join5GResp> getJoin5G() {
		HttpRequest<Join5GResp> protocol = new QuamerexApi<Join5GResp>(Join5GResp.class).setMethod(METHOD_POST).setUrl(
				"join5G");
		Gson gson = new Gson();
		// No input; the body is the default Join5GReq.
		String data = "param=" + gson.toJson(new Join5GReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 我的流量
	 */
	public static HttpRequest<MyTrafficResp> getMyTraffic() {
		HttpRequest<MyTrafficResp> protocol = new QuamerexApi<MyTrafficResp>(MyTrafficResp.class).setMethod(METHOD_POST)
				.setUrl("myTraffic");
		Gson gson = new Gson();
		// No input, unlike getTrafficDetails, which is paged.
		String data = "param=" + gson.toJson(new MyTrafficReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 流量记录
	 */
	public static HttpRequest<TrafficDetailsResp> getTrafficDetails(String startPage) {
		HttpRequest<TrafficDetailsResp> protocol = new QuamerexApi<TrafficDetailsResp>(TrafficDetailsResp.class)
				.setMethod(METHOD_POST).setUrl("trafficDetails");
		Gson gson = new Gson();
		// The page index is sent as given, with no range check.
		String data = "param=" + gson.toJson(new TrafficDetailsReq(startPage));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 流量领取记录
	 */
	public static HttpRequest<TakenTrafficsResp> getTakenTraffics() {
		HttpRequest<TakenTrafficsResp> protocol = new QuamerexApi<TakenTrafficsResp>(TakenTrafficsResp.class).setMethod(
				METHOD_POST).setUrl("takenTraffics");
		Gson gson = new Gson();
		// Not paged: one request covers whatever the endpoint returns.
		String data = "param=" + gson.toJson(new TakenTrafficsReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 兑换流量记录
	 */
	public static HttpRequest<TrafficExchangeDetailsResp> getTrafficExchangeDetails(String startPage) {

		HttpRequest<TrafficExchangeDetailsResp> protocol = new QuamerexApi<TrafficExchangeDetailsResp>(
				TrafficExchangeDetailsResp.class).setMethod(METHOD_POST).setUrl("trafficExchangeDetails");
		Gson gson = new Gson();
		// Paged by a String startPage, like the other detail lists.
		String data = "param=" + gson.toJson(new TrafficExchangeDetailsReq(startPage));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 我的财富
	 */
	public static HttpRequest<MyWealthCenterResp> getMyWealthCenter() {
		HttpRequest<MyWealthCenterResp> protocol = new QuamerexApi<MyWealthCenterResp>(MyWealthCenterResp.class).setMethod(
				METHOD_POST).setUrl("myWealthCenter");
		Gson gson = new Gson();
		// myWealthCenter is a different endpoint and response bean from getWealthCenter's
		// wealthCenter.
		String data = "param=" + gson.toJson(new MyWealthCenterReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 查询兑换标准
	 */
	public static HttpRequest<QueryExchangeStandardResp> getQueryExchangeStandard() {
		HttpRequest<QueryExchangeStandardResp> protocol = new QuamerexApi<QueryExchangeStandardResp>(
				QueryExchangeStandardResp.class).setMethod(METHOD_POST).setUrl("queryExchangeStandard");
		Gson gson = new Gson();
		// No input; the body is the default QueryExchangeStandardReq.
		String data = "param=" + gson.toJson(new QueryExchangeStandardReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 校验兑换流量
	 */
	public static HttpRequest<VerifyExchangeTrafficResp> verifyExchangeTraffic(String id, String trafficPackage,
			String discount, String price, String type) {
		// This has the same shape as createPaymentTask without mobile, but every value is a
		// String, so callers convert numbers to text before calling and the order must match
		// VerifyExchangeTrafficReq.
		HttpRequest<VerifyExchangeTrafficResp> protocol = new QuamerexApi<VerifyExchangeTrafficResp>(
				VerifyExchangeTrafficResp.class).setMethod(METHOD_POST).setUrl("verifyExchangeTraffic");
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new VerifyExchangeTrafficReq(id, trafficPackage, discount, price, type));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 校验积分兑换
	 */
	public static HttpRequest<VerifyPointExchangeResp> getVerifyPointExchange() {
		HttpRequest<VerifyPointExchangeResp> protocol = new QuamerexApi<VerifyPointExchangeResp>(
				VerifyPointExchangeResp.class).setMethod(METHOD_POST).setUrl("verifyPointExchange");
		Gson gson = new Gson();
		// No input; the body is the default VerifyPointExchangeReq.
		String data = "param=" + gson.toJson(new VerifyPointExchangeReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 找回密码验证码
	 */
	public static HttpRequest<SendFindPassSMSResp> sendFindPassSms(String mobile) {
		// This differs from sendVerifyCode in three ways: it uses the sendFindPassSMS endpoint, it
		// returns a typed SendFindPassSMSResp instead of BaseResp, and it does not log an empty
		// number.
		HttpRequest<SendFindPassSMSResp> protocol = new QuamerexApi<SendFindPassSMSResp>(SendFindPassSMSResp.class)
				.setMethod(METHOD_POST).setUrl("sendFindPassSMS");
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new SendFindPassSMSReq(mobile));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 校验找回密码短信
	 */
	public static HttpRequest<BaseResp> verifyFindPassSms(String mobile, String verifyCode) {
		HttpRequest<BaseResp> protocol = new QuamerexApi<BaseResp>(BaseResp.class).setMethod(METHOD_POST).setUrl(
				"verifyFPSms");
		Gson gson = new Gson();
		// mobile and verifyCode travel together in one VerifyFPSmsReq, so the server gets both in
		// a single request.
		String data = "param=" + gson.toJson(new VerifyFPSmsReq(mobile, verifyCode));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 积分兑换
	 */
	public static HttpRequest<PointExchangeResp> getPointExchange() {
		HttpRequest<PointExchangeResp> protocol = new QuamerexApi<PointExchangeResp>(PointExchangeResp.class).setMethod(
				METHOD_POST).setUrl("pointExchange");
		Gson gson = new Gson();
		// No input; the body is the default PointExchangeReq.
		String data = "param=" + gson.toJson(new PointExchangeReq());
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 执行支付
	 */
	public static HttpRequest<ExecutePaymentResp> executePayment(String paymentId, String payChannel) {
		HttpRequest<ExecutePaymentResp> protocol = new QuamerexApi<ExecutePaymentResp>(ExecutePaymentResp.class)
				.setMethod(METHOD_POST).setUrl("executePayment");
		Gson gson = new Gson();
		// paymentId and payChannel are both Strings, whereas pay chooses its channel with an int
		// compared to PayReq.PAY_CH_ALI.
		String data = "param=" + gson.toJson(new ExecutePaymentReq(paymentId, payChannel));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 更多游戏
	 * 
	 * @param start
	 *            起始条数
	 */
	public static HttpRequest<MoreGameResp> moreGames(int start) {
		HttpRequest<MoreGameResp> protocol = new QuamerexApi<MoreGameResp>(MoreGameResp.class).setMethod(METHOD_POST)
				.setUrl("moreGames");
		// Unlike getUserCenter, a negative start is neither checked nor logged.
		Gson gson = new Gson();
		String data = "param=" + gson.toJson(new MoreGameReq(start));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 游戏详情
	 */
	public static HttpRequest<GameDetailResp> gameDetail(String gameId) {
		HttpRequest<GameDetailResp> protocol = new QuamerexApi<GameDetailResp>(GameDetailResp.class).setMethod(METHOD_POST)
				.setUrl("gameDetail");
		Gson gson = new Gson();
		// gameId is sent as given; a null id is left out of the JSON under Gson's defaults.
		String data = "param=" + gson.toJson(new GameDetailReq(gameId));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 礼包详情
	 */
	public static HttpRequest<GiftDetailResp> giftDetail(String gameId, String giftbagId) {
		HttpRequest<GiftDetailResp> protocol = new QuamerexApi<GiftDetailResp>(GiftDetailResp.class).setMethod(METHOD_POST)
				.setUrl("giftDetail");
		Gson gson = new Gson();
		// Both ids are Strings passed by position, so gameId must come before giftbagId as
		// GiftDetailReq expects.
		String data = "param=" + gson.toJson(new GiftDetailReq(gameId, giftbagId));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 领取礼包
	 */
	public static HttpRequest<ReceiveGiftResp> receiveGift(String giftbagId) {
		HttpRequest<ReceiveGiftResp> protocol = new QuamerexApi<ReceiveGiftResp>(ReceiveGiftResp.class).setMethod(METHOD_POST)
				.setUrl("receiveGift");
		Gson gson = new Gson();
		// Only the gift bag id is sent; the game id that giftDetail takes is not part of this
		// request.
		String data = "param=" + gson.toJson(new ReceiveGiftReq(giftbagId));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 开始游戏
	 */
	public static HttpRequest<GameStartResp> gameStart(String gameId) {
		HttpRequest<GameStartResp> protocol = new QuamerexApi<GameStartResp>(GameStartResp.class).setMethod(METHOD_POST)
				.setUrl("gameStart");
		Gson gson = new Gson();
		// gameId is sent as given, with no check.
		String data = "param=" + gson.toJson(new GameStartReq(gameId));
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}

	/**
	 * 游戏内支付
	 * 
	 * @param channel
	 *            PayReq.PAY_CH_ALI 或 PayReq.PAY_CH_WX
	 */
	public static HttpRequest<PayResp> pay(String paymentId, int channel) {
		HttpRequest<PayResp> protocol = new QuamerexApi<PayResp>(PayResp.class).setMethod(METHOD_POST).setUrl("payment");
		// Any channel other than PayReq.PAY_CH_ALI builds a WxPayReq, not only PAY_CH_WX. For
		// example, an unrecognised value such as 99 takes the WxPayReq branch.
		PayReq req = channel == PayReq.PAY_CH_ALI ? new AliPayReq(paymentId) : new WxPayReq(paymentId);
		Gson gson = new Gson();
		// req is declared as PayReq, but Gson's toJson(Object) serialises the runtime class, so
		// the fields that AliPayReq or WxPayReq add are included.
		String data = "param=" + gson.toJson(req);
		protocol.setStringBody(data, "UTF-8", new String[] { "application/x-www-form-urlencoded" });
		return protocol;
	}
}
