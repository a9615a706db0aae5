package com.jalvebex.data;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.jalvebex.util.Logger;

/**
 * 用户登陆restful返回结果解析类
 *
 */
public final class UserInfoParser {
        private static UserInfo2 parseUserInfo(InputStream instream) {
                UserInfo2 um = null;
                try {
                        XmlPullParserFactory pullFactory = XmlPullParserFactory
                                        .newInstance();
                        XmlPullParser parser = pullFactory.newPullParser();
                        parser.setInput(instream, "UTF-8");
                        int eventType = parser.getEventType();
                        String rootName = null;
                        String tempData = null;
                        SnsInfo snsInfo = null;
                        ArrayList snsInfoList = null;
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                                rootName = parser.getName();
                                switch (eventType) {
                                case XmlPullParser.START_DOCUMENT: {
                                        um = new UserInfo2();
                                        snsInfoList = new ArrayList();
                                        break;
                                }
                                case XmlPullParser.START_TAG: {
                                        tempData = "";
                                        if (rootName.equals("response")) {
                                                int rc = Integer.valueOf(parser
                                                                .getAttributeValue(null, "rc"));
                                                Logger.logDebug("UserManagerParse", "Parse rc="
                                                                + rc);
                                                um.setResultCode(rc);
                                        } else if (rootName.equals("token")) {
                                                tempData = parser.nextText();
                                                Logger.logDebug("UserManagerParse", "token parsed");
                                                um.setToken(tempData);
                                        } else if (rootName.equals("agreement")) {
                                                um.setAgreement(parser.nextText());
                                        } else if (rootName.equals("userState")) {
                                                um.setUserState(parser.nextText());
                                        } else if (rootName.equals("smsServerPhone")) {
                                                um.setServerPhone(parser.nextText());
                                        } else if (rootName.equals("verifyCode")) {
                                                um.setVerifyCode(parser.nextText());
                                        } else if (rootName.equals("loginState")) {
                                                um.setLoginState(parser.nextText());
                                        } else if (rootName.equals("needPost")) {
                                                um.setNeedPost(parser.nextText());
                                        } else if (rootName.equals("userClientAccount")) {
                                                um.setUsername(parser.nextText());
                                        } else if (rootName.equals("nickname")) {
                                                tempData = parser.nextText();
                                                Logger.logDebug("UserManagerParse",
                                                                "nickname=" + tempData);
                                                um.setNickname(tempData);
                                        } else if (rootName.equals("nickName")) {
                                                tempData = parser.nextText();
                                                Logger.logDebug("UserManagerParse",
                                                                "nickName=" + tempData);
                                                um.setNickname(tempData);
                                        } else if (rootName.equals("userHeadicon")) {
                                                tempData = parser.nextText();
                                                um.setHeadIcon(tempData);
                                                Logger.logDebug("UserManagerParse",
                                                                "userHeadicon=" + tempData);
                                        } else if (rootName.equals("userId")) {
                                                tempData = parser.nextText();
                                                long userId=0L;
                                                if(null!=tempData && tempData.length() > 0)
                                                        userId=Long.valueOf(tempData);
                                                Logger.logDebug("UserManagerParse",
                                                                "userId=" + tempData);
                                                um.setUserId(userId);
                                        } else if (rootName.equals("userSignname")) {
                                                um.setSignature(parser.nextText());
                                        } else if (rootName
                                                        .equals("userClientParameter")) {
                                                um.setUsername(parser.nextText());
                                        } else if (rootName.equals("userGender")) {
                                                tempData = parser.nextText();
                                                um.setGender(tempData);
                                                Logger.logDebug("UserManagerParse",
                                                                "userGender=" + tempData);
                                        } else if (rootName.equals("snsInfo")) {
                                                snsInfo = new SnsInfo();
                                        } else if (rootName.equals("userOrighead")) {
                                        	um.setOriginalHeadIcon400(parser.nextText());
                                        } else if (rootName.equals("idolcount")) {
                                        	um.setIdolCount(parser.nextText());
                                        } else if (rootName.equals("fancount")) {
                                        	um.setFanCount(parser.nextText());
                                        } else if (rootName.equals("friendcount")) {
                                        	um.setFriendCount(parser.nextText());
                                        } else if (rootName.equals("userAge")) {
                                        	um.setAge(parser.nextText());
                                        } else if (rootName.equals("userBirthday")) {
                                        	um.setBirthday(parser.nextText());
                                        } else if (rootName.equals("userCity")) {
                                        	um.setCity(parser.nextText());
                                        }
                                        if (null != snsInfo) {
                                                if (rootName.equals("snsUserHeadicon")) {
                                                        String urlTmp = parser.nextText();
                                                        snsInfo.setSnsUserHeadicon(urlTmp);
                                                        Logger.logDebug("UserManagerParse",
                                                                        "snsUserHeadicon=" + urlTmp);
                                                } else if (rootName.equals("snsUserID")) {
                                                        String idTmp = parser.nextText();
                                                        snsInfo.setSnsUserId(idTmp);
                                                        Logger.logDebug("UserManagerParse",
                                                                        "snsUserID=" + idTmp);
                                                } else if (rootName.equals("snsUserName")) {
                                                        String name = parser.nextText();
                                                        snsInfo.setSnsUserName(name);
                                                        Logger.logDebug("UserManagerParse",
                                                                        "snsUserName=" + name);
                                                } else if (rootName.equals("weiboSource")) {
                                                        String source = parser.nextText();
                                                        snsInfo.setWeiboSource(Integer
                                                                        .valueOf(source).intValue());
                                                        Logger.logDebug("UserManagerParse",
                                                                        "weiboSource=" + source);
                                                } else if (rootName.equals("weiboState")) {
                                                        String state = parser.nextText();
                                                        snsInfo.setWeiboState(Integer.valueOf(
                                                                        state).intValue());
                                                        Logger.logDebug("UserManagerParse",
                                                                        "weiboState=" + state);
                                                } else if (rootName.equals("weiboToken")) {
                                                        String token = parser.nextText();
                                                        snsInfo.setWeiboToken(token);
                                                        Logger.logDebug("UserManagerParse",
                                                                        "weiboToken parsed");
                                                }
                                        }
                                        break;
                                }
                                case XmlPullParser.END_TAG: {
                                        if (rootName.equals("snsInfo")) {
                                                snsInfoList.add(snsInfo);
                                                um.setSnsInfoList(snsInfoList);
                                                snsInfo = null;// 处理snsInfo中存在多个数据，此处赋值NULL
                                        }
                                        break;
                                }
                                default:
                                        break;
                                }
                                eventType = parser.next();
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return um;
        }

        public static UserInfo2 parseHttpResponse(HttpResponse response) {
                UserInfo2 um = null;
                HttpEntity entity = response.getEntity();
                try {
                        um = parseUserInfo(entity.getContent());
                } catch (Exception e) {
                        e.printStackTrace();
                }

                return um;

        }
}
