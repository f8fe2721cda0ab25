/*
 * Enumerates the service actions, each with a display name, a number and a request code;
 * getNameByCode maps a code back to its name. Every constant is declared with number 2131, and the
 * setters change the single shared constant for the whole process, so a changed code also changes
 * what getNameByCode finds.
 */
package com.obrinor.sdk.net;

public enum ServiceAction {
	/**登录 */
	Login("登陆", "2131", "login"),
	/** 账户信息请求*/
	GetCardInfo("账户信息", "2131", "getCardInfo"),
	/**快速充值*/
	FastOrder("账户信息", "2131", "fastOrder"),
	/**卡绑定*/
	CardBind("卡绑定", "2131", "cardBind"),
	/**卡解绑定*/
	CardUnBind("卡解绑定", "2131", "cardUnbind"),
	/**短信验证码*/
	GetSmsInfo("短信验证码", "2131", "sendSms"),
	/** 验证码验证*/
	ValidateCode("验证码验证", "2131","validateCode"),
	/** 密码重置*/
	ResetPwd("密码重置", "2131","resetPassword"),
	/** 注册验证*/
	Validate("注册验证", "2131","userValidateReg"),
	Register("用户注册", "2131", "register"),
	/**开通卡账户服务*/
	OpenAccount("开通卡账户服务", "2131", "openAccount"),
	/** 账单查询*/
	QueryAllBalance("账单查询",  "2131", "queryAllBalance"),
	/** 交易记录查询*/
	RechargeHistory("交易记录查询","2131", "rechargeHistory"),
	/**转入*/
	Pay("转入","2131","pay"),
	/**建行转入*/
	PayByCCB("建行转入","2131","payByCCB"),
	/**中行转入*/
	PayByICBC("中行转入","2131","payByIcbc"),
	/**易付宝转入*/
	PayByYFB("易付宝转入","2131","payByYFB"),
	
	/** 快捷充值交易记录查询*/
	GetFastOrder("快捷充值交易记录查询",  "2131", "getFastOrder"),
	/** 交易记录查询2*/
	RechargeHistory2("交易记录查询2","2131", "rechargeHistory2"),
	/** 重置支付密码*/
	ResetZfPassword("重置支付密码", "2131","resetZfPassword"),
	/** 获取剩余红包数量*/
	GetRedPacketAmount("获取剩余红包数量", "2131","getRedPacketCount"),
	/** 红包领取状态*/
	GetRedPacketState("红包领取状态", "2131","getRedPacketByOrder"),
	/** 查看用户是否有资格领取红包*/
	VerifyRedPacket("查看用户是否有资格领取红包", "2131","verifyRedPacket");
	
	 
	
	private String name;
    private String code;
    //编号
    private String number;

	/**
	 * Argument order is name, number, code, unlike the field order, so in each constant above the
	 * third literal is the code.
	 */
	private ServiceAction(String name, String number, String code) {
		this.name = name;
		this.code = code;
		this.number = number;
	}
	
    /**
     * Linear scan in declaration order returning the first match's name, or null when no code
     * matches; a null argument finds no match while all codes are non-null.
     */
    public static String getNameByCode(String code) {
        for (ServiceAction act : ServiceAction.values()) {
            if (act.getCode().equals(code)) {
                return act.name;
            }
        }
        return null;
    }
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getNo() {
		return number;
	}
	public void setNo(String number) {
		this.number = number;
	}

}
