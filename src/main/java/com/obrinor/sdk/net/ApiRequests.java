/*
 * Builds the request bodies for the card-account service: each builder fills a HashMap of field
 * names to strings, serializes it to JSON with the shared Gson instance from YTGsonUtils, and most
 * then pass that JSON through encryptRequest so the caller gets ciphertext. buildChannelRequest,
 * buildLoginRequest, buildSmsRequest, buildValidateCodeRequest and buildBankCardRequest skip
 * encryption and return plain JSON, while buildUrlEncodedParams encrypts each value separately
 * with encryptRequestAlt and URL-encodes it into a query string. The class keeps no mutable state
 * of its own, so the builders can be called in any order; because HashMap is used, JSON keys come
 * out in hash order, not in the order they are put.
 */
package com.obrinor.sdk.net;

import android.text.TextUtils;

import com.obrinor.sdk.entity.OpenAccount;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.utils.CryptoUtils;
import com.obrinor.sdk.utils.DateTimeUtils;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.YTGsonUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ApiRequests {
	/**
	 * Sent as channelid by buildChannelRequest only; no other builder includes it.
	 */
	private static final String CHANNEL = "samplechannel";

	/**
	 * Returns unencrypted JSON with four keys; code and service_code pass through unchanged, and
	 * null arguments reach Gson as null map values.
	 */
	public static String buildChannelRequest(String request_no, String code, String service_code) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("channelid", CHANNEL);
		mParams.put("request_no", request_no);
		mParams.put("code", code);
		mParams.put("service_code", service_code);
		return YTGsonUtils.getInstance().getGson().toJson(mParams);
	}

	/**
	 * Note the key mapping: accountId is sent under password and loginNo under logincode; the JSON
	 * is then encrypted, so the result is null if encryption fails.
	 */
	public static String encryptLoginRequest(String loginNo, String accountId) {

		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("password", accountId);
		mParams.put("logincode", loginNo);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);

		return encryptRequest(code);
	}

	/**
	 * 卡绑定请求
	 * 
	 * @param userId
	 * @param userAccountNo
	 * @param bindMobile
	 * @param aliasName
	 */
	public static String buildCardBindRequest(String userId, String userAccountNo, String bindMobile, String aliasName) {
		// applytype 204 and syscode 12 are fixed and the four arguments fill the other keys, so
		// the map holds six entries before it is serialized and encrypted.
		Map<String, String> mParams = new HashMap<String, String>();
		//applytype, 交易类型 204 绑定申请
		mParams.put("applytype", "204");
		//syscode, 子系统标识
		mParams.put("syscode", "12");
		//custuuid, 通行证帐号
		mParams.put("custuuid", userId);
		//aliascode, 账户编码
		mParams.put("aliascode", userAccountNo);
		//bindaliascode, 绑定帐户
		mParams.put("bindaliascode", bindMobile);
		//bindremark, 绑定账户备注
		mParams.put("bindremark", aliasName);

		LogUtil.AppLogger.log("info", mParams.toString());

		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);

		return encryptRequest(code);
	}

	/**
	 * 卡解绑请求
	 * 
	 * @param userId
	 * @param userAccountNo
	 * @param bindMobile
	 */
	public static String buildCardUnbindRequest(String userId, String userAccountNo, String bindMobile) {
		// Same shape as the bind request without bindremark and with applytype 205, giving five
		// entries.
		Map<String, String> mParams = new HashMap<String, String>();
		//applytype, 交易类型 205
		mParams.put("applytype", "205");
		//syscode, 子系统标识
		mParams.put("syscode", "12");
		//custuuid, 通行证帐号
		mParams.put("custuuid", userId);
		//aliascode, 账户编码
		mParams.put("aliascode", userAccountNo);
		//bindaliascode, 绑定帐户
		mParams.put("bindaliascode", bindMobile);

		LogUtil.AppLogger.log("info", mParams.toString());

		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);

		return encryptRequest(code);
	}

	/**
	 * 转账请求
	 * 
	 * @param transSeq 交易流水号
	 * @param transAmt 交易金额
	 * @param tmnlCode 终端号
	 * @param orderNo 订单号
	 * @param aliasCode 帐户编码
	 * @param password 账户密码
	 * @param aimAliasCode 目标账户编号
	 */
	public static String buildTransferRequest(String transSeq, String transAmt, String tmnlCode, String orderNo, String aliasCode,
			String password, String aimAliasCode) {
		// applytype 303, syscode 12 and classify 01 are fixed, while transtime is taken from the
		// device clock at build time, so building the same transfer again later yields a different
		// transtime.
		Map<String, String> mParams = new HashMap<String, String>();
		//applytype, 交易类型 303 转账
		mParams.put("applytype", "303");
		//syscode, 子系统标识
		mParams.put("syscode", "12");
		//classify, 交易分类
		mParams.put("classify", "01");
		//transtime, 交易时间
		mParams.put("transtime", DateTimeUtils.formatCompactDate(new Date()));
		//transseq, 交易流水号
		mParams.put("transseq", transSeq);
		//transamt, 交易金额
		mParams.put("transamt", transAmt);
		//tmnlcode, 终端号
		mParams.put("tmnlcode", tmnlCode);
		//orderno, 订单号
		mParams.put("orderno", orderNo);
		//aliascode, 账户编码
		mParams.put("aliascode", aliasCode);
		//password, 交易用户密码
		mParams.put("password", password);
		//aimaliascode, 目标账户编码
		mParams.put("aimaliascode", aimAliasCode);

		// 日志中不输出密码
		Map<String, String> logParams = new HashMap<String, String>(mParams);
		// Only the copy made above loses the password; mParams keeps it, and mParams is what gets
		// serialized and encrypted below.
		logParams.remove("password");
		LogUtil.AppLogger.log("info", logParams.toString());

		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);

		return encryptRequest(code);
	}

	/**
	 * 验证码 mobile 手机号, code 验证码(为空时不传)
	 * 
	 * @param mobile
	 * @param validate_code
	 */
	public static String buildSmsCodeRequest(String mobile, String validate_code) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("mobile", mobile);
		// TextUtils.isEmpty is true for both null and "", so in either case the code key is left
		// out and the JSON carries only mobile.
		if (!TextUtils.isEmpty(validate_code)) {
			mParams.put("code", validate_code);
		}
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * 账户余额查询
	 */
	public static String buildAccountQueryRequest(String loginCode, String aliasCode, String mobile) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("logincode", loginCode);
		mParams.put("aliascode", aliasCode);
		mParams.put("mobile", mobile);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		LogUtil.AppLogger.log("info", mParams.toString());
		return encryptRequest(code);
	}

	/**
	 * 卡充值记录查询
	 */
	public static String buildRechargeRequest(String userId, String cardCode, String amount) {
		// Carries the same three values that buildUrlEncodedParams sends, but as one encrypted
		// JSON body instead of three separately encrypted query parameters.
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("userId", userId);
		mParams.put("cardCode", cardCode);
		mParams.put("amount", amount);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		LogUtil.AppLogger.log("info", mParams.toString());
		return encryptRequest(code);
	}

	/**
	 * 账户绑定手机号 loginid 登录号, aliascode 账户编码, mobile 手机号码
	 */
	public static String buildBindMobileRequest(String loginid, String aliascode, String mobile) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("loginid", loginid);
		mParams.put("aliascode", aliascode);
		mParams.put("mobile", mobile);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * 功能描述 这里拼装实体类到json上
	 * 
	 * @param register
	 */
	public static String buildRegisterRequest(Register register) {
		// sextype, birthdate and address are always sent as empty strings and socialtype as 1,
		// whatever the Register holds; referrer is the only optional key, added just when
		// non-null. A null register throws NullPointerException at the first getter.
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("loginid", register.getLoginid());
		mParams.put("aliascode", register.getAliascode());
		mParams.put("mobile", register.getMobile());
		mParams.put("password", register.getPassword());
		mParams.put("custname", register.getCustname());
		mParams.put("sextype", "");
		mParams.put("birthdate", "");
		mParams.put("socialtype", "1");
		mParams.put("socialcode", register.getSocialcode());
		mParams.put("address", "");
		if (register.getReferrer() != null)
			mParams.put("referrer", register.getReferrer());
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * 功能描述 这里拼装实体类到json上
	 * 
	 * @param openAccount
	 */
	public static String buildOpenAccountRequest(OpenAccount openAccount) {
		// Copies fifteen OpenAccount fields one to one with no defaults or checks, so any null
		// getter result reaches Gson as a null value.
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("transtype", openAccount.getTranstype());
		mParams.put("classify", openAccount.getClassify());
		mParams.put("transtime", openAccount.getTranstime());
		mParams.put("transseq", openAccount.getTransseq());
		mParams.put("tmnlcode", openAccount.getTmnlcode());
		mParams.put("aliascode", openAccount.getAliascode());
		mParams.put("acctype", openAccount.getAcctype());
		mParams.put("password", openAccount.getPassword());
		mParams.put("custname", openAccount.getCustname());
		mParams.put("sextype", openAccount.getSextype());
		mParams.put("birthdate", openAccount.getBirthdate());
		mParams.put("socialtype", openAccount.getSocialtype());
		mParams.put("socialcode", openAccount.getSocialcode());
		mParams.put("mobile", openAccount.getMobile());
		mParams.put("address", openAccount.getAddress());

		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * 重置密码
	 */
	public static String buildResetPasswordRequest(String mobile, String password) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("mobile", mobile);
		mParams.put("password", password);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * 红包查询请求
	 * 
	 * @param aliasCode
	 */
	public static String buildRedPacketQueryRequest(String aliasCode) {
		// applytype 507 and syscode 12 are fixed; only aliasCode varies.
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("applytype", "507");
		mParams.put("aliascode", aliasCode);
		mParams.put("syscode", "12");
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * 充值
	 */
	public static String buildPayRequest(String tmnlCode, String tranSerialno, String aliascode, String zfPassword) {
		// "tmnlcode":"12345678","transseq":"0000000001","aliascode":"00001","transtime":"20150107","password":"999999"
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("tmnlcode", tmnlCode);
		mParams.put("transseq", tranSerialno);
		mParams.put("aliascode", aliascode);
		// transtime is the device's local date as eight digits, year then month then day, with no
		// time part; a new SimpleDateFormat per call avoids sharing that non-thread-safe class
		// between threads.
		mParams.put("transtime", df.format(new Date()));
		mParams.put("password", zfPassword);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * 充值记录
	 */
	public static String buildHistoryRequest(String userId, String page, String pagesize) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("userId", userId);
		mParams.put("page", page);
		mParams.put("pagesize", pagesize);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * 交易记录 classify 查询分类, aliascode 账户编号, year 年份, pageindex 页码, pagesize 每页条数,
	 * transtype 交易类型
	 */
	public static String buildTransactionHistoryRequest(String classify, String aliascode, String year, String pageindex,
			String pagesize, String transtype) {
		// All six values pass through as given, paging numbers included as strings; none is
		// defaulted when null.
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("classify", classify);
		mParams.put("aliascode", aliascode);
		mParams.put("year", year);
		mParams.put("pageindex", pageindex);
		mParams.put("pagesize", pagesize);
		mParams.put("transtype", transtype);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	/**
	 * Returned as plain JSON, not encrypted, unlike encryptLoginRequest; its keys loginno and
	 * loginpwd also differ from that method's logincode and password.
	 */
	public static String buildLoginRequest(String userName, String password, String validate) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("loginno", userName);
		mParams.put("loginpwd", password);
		mParams.put("code", validate);
		return YTGsonUtils.getInstance().getGson().toJson(mParams);
	}

	public static String buildSmsRequest(String mobile, String type) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("mobile", mobile);
		mParams.put("type", type);
		return YTGsonUtils.getInstance().getGson().toJson(mParams);
	}

	/**
	 * Plain JSON as well; code is always included here, even when null or empty, unlike
	 * buildSmsCodeRequest.
	 */
	public static String buildValidateCodeRequest(String mobile, String code, String type) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("mobile", mobile);
		mParams.put("code", code);
		mParams.put("type", type);
		return YTGsonUtils.getInstance().getGson().toJson(mParams);
	}

	/**
	 * 注册参数 "bankCode":"", "bankName":"", "bankShortName":"", "cardOwner":"", "bankCardNo":"",
	 * "cardType":"", "idNo":"", "phoneNo":"", "checkCode":"", "validity":"", "cvv2":"",
	 * "orderNo":""
	 */
	public static String buildBankCardRequest(String bankCode, String bankShortName, String cardOwner, String bankCardNo, String cardType,
			String bankName, String idNo, String phoneNo, String checkCode, String validity, String cvv2, String orderNo) {
		// Twelve card fields copied as given into unencrypted JSON; the parameter order differs
		// from the Javadoc's key list, so callers must follow the signature.
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("bankCode", bankCode);
		mParams.put("bankShortName", bankShortName);
		mParams.put("cardOwner", cardOwner);
		mParams.put("bankCardNo", bankCardNo);
		mParams.put("cardType", cardType);
		mParams.put("bankName", bankName);
		mParams.put("idNo", idNo);
		mParams.put("phoneNo", phoneNo);
		mParams.put("checkCode", checkCode);
		mParams.put("validity", validity);
		mParams.put("cvv2", cvv2);
		mParams.put("orderNo", orderNo);
		return YTGsonUtils.getInstance().getGson().toJson(mParams);
	}

	// 各参数单独加密后进行 URL 编码，拼成查询字符串
	public static String buildUrlEncodedParams(String userId, String cardCode, String amount) {
		// Each value is encrypted on its own and then URL-encoded so any reserved characters in
		// the ciphertext survive in a query string; the result has the form
		// userId=X&cardCode=Y&amount=Z.
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("userId=").append(URLEncoder.encode(encryptRequestAlt(userId), "UTF-8"));
			builder.append("&").append("cardCode=").append(URLEncoder.encode(encryptRequestAlt(cardCode), "UTF-8"));
			builder.append("&").append("amount=").append(URLEncoder.encode(encryptRequestAlt(amount), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	public static String buildControlQueryRequest(String id) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("controlId", id);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	public static String buildOrderQueryRequest(String id) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("orderNum", id);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);
	}

	public static String buildUserBankRequest(String userName, String bankId) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("userName", userName);
		mParams.put("bankId", bankId);
		String code = YTGsonUtils.getInstance().getGson().toJson(mParams);
		return encryptRequest(code);

	}

	// 加密请求参数，失败时返回 null
	private static String encryptRequest(String s) {
		// Starts as null and stays null if CryptoUtils.encrypt throws, so every encrypting builder
		// above returns null on failure instead of propagating the exception; callers must check
		// for it.
		String sec = null;
		try {
			sec = CryptoUtils.encrypt(s, "<REQUEST_KEY>", "0392039203920392");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sec;
	}

	// 加密单个 URL 参数，失败时返回 null
	private static String encryptRequestAlt(String s) {
		System.out.println("code------>" + s);
		String sec = null;
		try {
			// Uses a different fixed key and second argument than encryptRequest.
			sec = CryptoUtils.encrypt(s, "<URL_PARAM_KEY>", "1039203920192039");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sec;
	}
}
