/*
 * Holds one login reply for the partner account. UserManager.post gets it from UserInfoParser, and
 * login and loginSns then set the login model on it. Kas_UserLogin broadcasts its profile getters,
 * and UserInfoProvider sends userId and token back. The fields are plain mutable state with no
 * checks. Several getters are second names for one field: getErrorCode and getResultCode both read
 * resultCode, getAccountType reads loginModel, getAccountName reads username, and
 * getSecondaryLoginFlag reads needPost.
 */
package com.jalvebex.data;

import java.util.List;

/**
 * 用户通过相关接口登陆之后，通过该对象获取用户相关信息
 * 
 */
public final class UserInfo {
        private String token;// 令牌

        /**
         * Stays 0 until set; Kas_UserLogin sends it as a string, so an unset id goes out as "0".
         */
        private long userId;// 口袋吧用户ID

        private String username;// 口袋吧用户登陆名

        private String nickname;// 口袋吧用户昵称

        private String headIcon;// 口袋吧用户头像

        private String gender;// 口袋吧用户性别

        private String signature;// 口袋吧用户个人签名

        private String originalHeadIcon400;//大头像

        /**
         * -1 means no login has set it yet; UserManager.login sets 0, and loginSns sets whatever
         * model it was given.
         */
        private int loginModel = -1;// 口袋吧登录方式

        private String loginState;// 登录状态

        private String userState;// 用户状态

        /**
         * Kept as a string; getNeedPost and getSecondaryLoginFlag both return it unchanged.
         */
        private String needPost;// 用户是否需要更新

        private String verifyCode;// 短信验证码

        private String serverPhone;// 验证服务器号码

        /**
         * -1 until setResultCode runs, so an unset code can be told apart from the 0 of a
         * successful reply.
         */
        private int resultCode = -1;// restful请求结果 0--成功

        private List snsInfoList = null;// 微博信息列表

        private String agreement;

        private String appData;// 软件在服务端存储的数据
        
        private String age;//年龄
        
        private String birthday;//生日
        
        private String city;//所在城市
        
        /**
         * The three counts are kept as strings and never parsed, so a non-numeric value is stored
         * as given.
         */
        private String idolCount;//关注数
        
        private String fanCount;//粉丝数
        
        private String friendCount;//朋友数

        public final long getUserId() {
                return userId;
        }

        public final void setLoginModel(int loginModel) {
                this.loginModel = loginModel;
        }

        public final void setUserId(long userId) {
                this.userId = userId;
        }

        public final void setAppData(String appData) {
                this.appData = appData;
        }

        /**
         * A null list is ignored rather than clearing the field: after setSnsInfoList(a) and then
         * setSnsInfoList(null), the field still holds a.
         */
        public final void setSnsInfoList(List list) {
                if (null != list)
                        snsInfoList = list;
        }

        public final int getLoginModel() {
                return loginModel;
        }

        public final void setResultCode(int rc) {
                resultCode = rc;
        }

        public final void setUsername(String username) {
                this.username = username;
        }

        public final String getUsername() {
                return username;
        }

        public final void setNeedPost(String hasPost) {
                this.needPost = hasPost;
        }

        public final String getNeedPost() {
                return needPost;
        }

        public final void setLoginState(String loginState) {
                this.loginState = loginState;
        }

        public final String getVerifyCode() {
                return verifyCode;
        }

        public final void setVerifyCode(String verifyCode) {
                this.verifyCode = verifyCode;
        }

        public final void setServerPhone(String serverPhone) {
                this.serverPhone = serverPhone;
        }

        /**
         * Same field as getResultCode; both give -1 before any result was set.
         */
        public final int getErrorCode() {
                return resultCode;
        }

        /**
         * "1" when the user's data needs updating after login (needPost).
         */
        public final String getSecondaryLoginFlag() {
                return needPost;
        }

        /**
         * Reads loginModel, as getLoginModel does: 0 after a phone or e-mail login, -1 when unset.
         */
        public final int getAccountType() {
                return loginModel;
        }

        public final String getAccountName() {
                return username;
        }

        public final int getResultCode() {
                return resultCode;
        }

        /**
         * Together with userId, the token is what UserInfoProvider's update call sends to identify
         * the session.
         */
        public final void setToken(String token) {
                this.token = token;
        }

        public final String getToken() {
                return token;
        }

        public final void setAgreement(String agreement) {
                this.agreement = agreement;
        }

        public final String getUserState() {
                return userState;
        }

        public final void setUserState(String userState) {
                this.userState = userState;
        }

        public final String getSignature() {
                return signature;
        }

        public final void setSignature(String signature) {
                this.signature = signature;
        }
        
        /**
         * The large head image; Kas_UserLogin sends it as the kas_headicon400x400 extra, next to
         * the small headIcon.
         */
        public final String getOriginalHeadIcon400()
        {
                return originalHeadIcon400;
        }

        public final void setOriginalHeadIcon400(String originalHeadIcon400)
        {
                this.originalHeadIcon400 = originalHeadIcon400;
        }

        public final String getAge()
        {
                return age;
        }

        public final String getBirthday()
        {
                return birthday;
        }

        public final void setIdolCount(String idolCount)
        {
                this.idolCount = idolCount;
        }

        public final String getCity()
        {
                return city;
        }

        public final void setFanCount(String fanCount)
        {
                this.fanCount = fanCount;
        }

        public final String getNickname() {
                return nickname;
        }

        public final void setFriendCount(String friendCount)
        {
                this.friendCount = friendCount;
        }
        
        public final String getHeadIcon() {
                return headIcon;
        }

        public final void setAge(String age)
        {
                this.age = age;
        }

        public final String getGender() {
                return gender;
        }
        public final void setBirthday(String birthday)
        {
                this.birthday = birthday;
        }
        public final void setCity(String city)
        {
                this.city = city;
        }

        public final void setNickname(String nickname) {
                this.nickname = nickname;
        }

        public final void setHeadIcon(String headIcon) {
                this.headIcon = headIcon;
        }

        public final void setGender(String gender) {
                this.gender = gender;
        }

        @Override
        public final String toString() {
                // Builds one label:value line per field for logs, and a null field prints as the
                // text null. It covers the result code, token, id, name, nickname, signature,
                // gender, head icon, login model, login state, user state, needPost and
                // serverPhone, and none of the other fields.
                String str = "rc:" + resultCode + "\ntoken:" + token + "\n"
                                + "userId:" + userId + "\n" + "username:" + username + "\n"
                                + "userNickname:" + nickname + "\n" + "userSignname:"
                                + signature + "\n" + "userGender:" + gender + "\n"
                                + "userHeadUrl:" + headIcon + "\n" + "loginModel:" + loginModel + "\n"
                                + "loginState:" + loginState +  "\n" + "userState:" + userState
                                + "\n" + "neetPost:" + needPost + "\n" + "ServerPhonum:"
                                + serverPhone + "\n";
                return str;
        }
}
