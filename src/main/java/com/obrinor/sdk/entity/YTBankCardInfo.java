package com.obrinor.sdk.entity;

/** 银行卡 */
public class YTBankCardInfo {
}
