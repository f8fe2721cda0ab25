/*
 * Wraps a preference store named user in a singleton held in a static field. It exposes typed
 * accessors for user name and password, member name, token, code and info, two flags, screen size,
 * an error counter, seven profile fields and card info. Each accessor is a thin call to the
 * inherited putString, putBoolean, putInt, getString, getBoolean or getInt, using a key from the
 * nested Keys interface. Readers get fixed defaults when nothing is stored: empty text, false for
 * remember-me, true for first-in and zero for integers.
 */
package com.obrinor.sdk.pref;

import android.content.Context;

public class YTUserInfoPref extends YTPreferenceOpenHelper {

    /**
     * Shared by every caller and created lazily, under the class lock, in getInstance.
     */
    private static YTUserInfoPref mUserPref;

    private YTUserInfoPref(Context context, String nameSpace) {
        super(context, nameSpace);
    }

    /**
     * The first caller's context is the one kept; contexts passed in later calls are ignored once
     * the instance exists. Synchronizing the method stops two threads from each building a
     * separate instance.
     */
    public static synchronized YTUserInfoPref getInstance(Context context) {
        if (mUserPref == null) {
            mUserPref = new YTUserInfoPref(context, "user");
        }
        return mUserPref;
    }

    /**
     * Writes empty strings instead of removing keys; the getters cannot tell these apart from
     * absence, because they also default to empty. User name, password, member entries, the two
     * flags, screen size and the error counter are left unchanged.
     */
    public void clearUserInfo() {
        setCustuuid("");
        setAliascode("");
        setMobile("");
        setCustname("");
        setCustsex("");
        setSocialcode("");
        setLoginid("");
        putCardInfo("");
    }

    /**
     * 方法说明：存入用户名
     * 
     * @param userName
     * @return
     */
    public YTUserInfoPref putUserName(String userName) {
        // Returns this so writes can be chained, e.g.
        // getInstance(ctx).putUserName(name).putPassword(pwd).
        this.putString(Keys.USER_NAME, userName);
        return this;
    }

    /**
     * 方法说明：存入密码
     * 
     * @param password
     * @return
     */
    public YTUserInfoPref putPassword(String password) {
        this.putString(Keys.PASS_WORD, password);
        return this;
    }

    /**
     * 方法说明：存入会员名称
     * 
     * @param memberName
     * @return
     */
    public YTUserInfoPref putMememberName(String memberName) {
        this.putString(Keys.MEMBER_NAME, memberName);
        return this;
    }

    /**
     * 方法说明：存入会员token
     * 
     * @param memberToken
     * @return
     */
    public YTUserInfoPref putMememberToken(String memberToken) {
        this.putString(Keys.MEMBER_TOKEN, memberToken);
        return this;
    }

    /**
     * 方法说明：存入会员code
     * 
     * @param memberCode
     * @return
     */
    public YTUserInfoPref putMememberCode(String memberCode) {
        this.putString(Keys.MEMBER_CODE, memberCode);
        return this;
    }

    /**
     * 方法说明：存入会员Info
     * 
     * @param memberInfo
     * @return
     */
    public YTUserInfoPref putMememberInfo(String memberInfo) {
        this.putString(Keys.MEMBER_INFO, memberInfo);
        return this;
    }

    /**
     * 方法说明：记住登陆状态
     * 
     * @param rememberMe
     * @return
     */
    public YTUserInfoPref putRememberMe(Boolean rememberMe) {
        this.putBoolean(Keys.REMEMBER_ME, rememberMe);
        return this;
    }

    /**
     * 方法说明：存储首次进入的状态
     * 
     * @param isFirstIn
     * @return
     */
    public YTUserInfoPref putIsFirstIn(Boolean isFirstIn) {
        this.putBoolean(Keys.IS_FIRST_IN, isFirstIn);
        return this;
    }

    /**
     * 方法说明：存储本地卡信息
     * 
     * @param cardinfo
     * @return
     */
    public YTUserInfoPref putCardInfo(String cardinfo) {
        this.putString(Keys.CARDINFO, cardinfo);
        return this;
    }

    /**
     * 方法说明：获取存入的卡信息
     * 
     * @return
     */
    public String getCardInfo() {
        // Returns an empty string when no card info has been stored, or after clearUserInfo.
        return this.getString(Keys.CARDINFO, "");
    }

    /**
     * 方法说明：获取用户名
     * 
     * @return
     */
    public String getUserName() {
        return this.getString(Keys.USER_NAME, "");
    }

    /**
     * 方法说明：获取密码
     * 
     * @return
     */
    public String getPassword() {
        return this.getString(Keys.PASS_WORD, "");
    }

    /**
     * 方法说明：获取member_name
     * 
     * @return
     */
    public String getMememberName() {
        return this.getString(Keys.MEMBER_NAME, "");
    }

    /**
     * 方法说明：获取member_code
     * 
     * @return
     */
    public String getMememberCode() {
        return this.getString(Keys.MEMBER_CODE, "");
    }

    /**
     * 方法说明：获取member_token
     * 
     * @return
     */
    public String getMememberToken() {
        return this.getString(Keys.MEMBER_TOKEN, "");
    }

    /**
     * 方法说明：获取member_info
     * 
     * @return
     */
    public String getMememberInfo() {
        return this.getString(Keys.MEMBER_INFO, "");
    }

    /**
     * 方法说明：获取记住登陆状态
     * 
     * @return
     */
    public Boolean getRememberMe() {
        // Defaults to false, so remember-me stays off until a value is stored.
        return this.getBoolean(Keys.REMEMBER_ME, false);
    }

    /**
     * 方法说明：获取首次进入的状态
     * 
     * @return
     */
    public Boolean getIsFirstIn() {
        // Defaults to true, so first entry is reported until putIsFirstIn(false) has been stored.
        return this.getBoolean(Keys.IS_FIRST_IN, true);
    }

    /**
     * Unlike the put methods, these int setters return void and cannot be chained.
     */
    public void setScreenWidth(int screenWidth) {
        this.putInt(Keys.SCREEN_WIDTH, screenWidth);
    }

    public void setScreenHeight(int screenHeight) {
        this.putInt(Keys.SCREEN_HEIGHT, screenHeight);
    }

    /**
     * Zero means no size has been stored yet, so callers should treat it as unknown rather than as
     * a real width.
     */
    public int getScreenWidth(){
        return getInt(Keys.SCREEN_WIDTH, 0);
    }

    public int getScreenHeight(){
        return getInt(Keys.SCREEN_HEIGHT, 0);
    }

    /**
     * Starts at zero and changes only through setErrorCount, so callers read the value, increment
     * it and write it back themselves.
     */
    public int getErrorCount(){
        return getInt(Keys.ERROR_COUNT, 0);
    }

    public void setErrorCount(int errorCount) {
        this.putInt(Keys.ERROR_COUNT, errorCount);
    }

    /**
     * These seven profile setters share their names with UserInfo's setters and store each value
     * under its own key. clearUserInfo resets exactly these seven plus card info.
     */
    public void setCustuuid(String custuuid){
        putString(Keys.CUSTUUID, custuuid);
    }
    public String getCustuuid(){
        return getString(Keys.CUSTUUID, "");
    }

    public void setLoginid(String loginid){
        putString(Keys.LOGINID, loginid);
    }
    public String getLoginid(){
        return  getString(Keys.LOGINID, "");
    }

    public void setAliascode(String aliascode){
        putString(Keys.ALIASCODE, aliascode);
    }
    public String getAliascode(){
        return  getString(Keys.ALIASCODE,  "");
    }

    public void setMobile(String mobile){
        putString(Keys.MOBILE, mobile);
    }
    public String getMobile(){
        return  getString(Keys.MOBILE,  "");
    }

    public void setCustname(String custname){
        putString(Keys.CUSTNAME, custname);
    }
    public String getCustname(){
        return  getString(Keys.CUSTNAME,  "");
    }

    public void setCustsex(String custsex){
        putString(Keys.CUSTSEX, custsex);
    }
    public String getCustsex(){
        return  getString(Keys.CUSTSEX,  "");
    }

    public void setSocialcode(String socialcode){
        putString(Keys.SOCIALCODE, socialcode);
    }
    public String getSocialcode(){
        return  getString(Keys.SOCIALCODE,  "");
    }

    /**
     * These strings are the stored keys. Changing one orphans any value already saved under the
     * old key, and the matching getter then falls back to its default.
     */
    public interface Keys {
        public static final String USER_NAME       = "user_name";
        public static final String PASS_WORD       = "pass_word";
        public static final String MEMBER_NAME     = "member_name";
        public static final String MEMBER_CODE     = "member_code";
        public static final String MEMBER_TOKEN    = "member_token";
        public static final String MEMBER_INFO     = "member_info";
        public static final String REMEMBER_ME     = "remember_me";
        public static final String IS_FIRST_IN     = "is_first_in";
        public static final String CARDINFO        = "cardinfo";
        public static final String SCREEN_WIDTH        = "screen_width";
        public static final String SCREEN_HEIGHT        = "screen_height";
        public static final String ERROR_COUNT        = "error_count";

        //人员标识
        public static final String CUSTUUID = "custuuid";

        //手机号
        public static final String MOBILE = "mobile";

        //登陆id
        public static final String LOGINID = "loginid";

        //别名
        public static final String ALIASCODE = "aliascode";

        //姓名
        public static final String CUSTNAME = "custname";

        //性别
        public static final String CUSTSEX = "custsex";

        //社会保障号
        public static final String SOCIALCODE = "socialcode";
    }
}
