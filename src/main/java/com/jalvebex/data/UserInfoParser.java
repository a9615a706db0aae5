/*
 * Builds a UserInfo from an XML login response by walking it with a pull parser. parseHttpResponse
 * hands the response body stream to parseUserInfo, which creates the UserInfo at the document
 * start and copies the text of known elements into it as their start tags are met. Each snsInfo
 * element is collected into an SnsInfo and appended to one list held by the UserInfo. Any
 * exception stops parsing and returns whatever was filled so far, or null if the failure came
 * before the document start.
 */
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
        private static UserInfo parseUserInfo(InputStream instream) {
                UserInfo um = null;
                try {
                        XmlPullParserFactory pullFactory = XmlPullParserFactory
                                        .newInstance();
                        XmlPullParser parser = pullFactory.newPullParser();
                        // The stream is decoded as UTF-8, the encoding passed to setInput.
                        parser.setInput(instream, "UTF-8");
                        int eventType = parser.getEventType();
                        String tagName = null;
                        String tempData = null;
                        SnsInfo snsInfo = null;
                        // One raw list shared by all sns entries; START_DOCUMENT creates it and
                        // each closing snsInfo tag appends to it.
                        ArrayList snsInfoList = null;
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                                // getName() is read for every event and is null for text events,
                                // but those fall to the default case, so the null is never
                                // compared.
                                tagName = parser.getName();
                                switch (eventType) {
                                case XmlPullParser.START_DOCUMENT: {
                                        // The UserInfo exists from the first event, so a later
                                        // exception returns a partly filled object rather than
                                        // null.
                                        um = new UserInfo();
                                        snsInfoList = new ArrayList();
                                        break;
                                }
                                case XmlPullParser.START_TAG: {
                                        tempData = "";
                                        // Tag names compare case-sensitively, so only the exact
                                        // spellings listed are read; other tags are skipped along
                                        // with their text.
                                        if (tagName.equals("response")) {
                                                // A response tag without an rc attribute gives null
                                                // here, and Integer.valueOf throws
                                                // NumberFormatException, which ends parsing through
                                                // the outer catch.
                                                int rc = Integer.valueOf(parser
                                                                .getAttributeValue(null, "rc"));
                                                Logger.logDebug("UserManagerParse", "Parse rc="
                                                                + rc);
                                                um.setResultCode(rc);
                                        } else if (tagName.equals("token")) {
                                                // nextText() returns the element's text and leaves
                                                // the parser on its end tag, so the loop's next()
                                                // moves past it and the END_TAG case never sees
                                                // elements read this way.
                                                tempData = parser.nextText();
                                                Logger.logDebug("UserManagerParse", "token parsed");
                                                um.setToken(tempData);
                                        } else if (tagName.equals("agreement")) {
                                                um.setAgreement(parser.nextText());
                                        } else if (tagName.equals("userState")) {
                                                um.setUserState(parser.nextText());
                                        } else if (tagName.equals("smsServerPhone")) {
                                                um.setServerPhone(parser.nextText());
                                        } else if (tagName.equals("verifyCode")) {
                                                um.setVerifyCode(parser.nextText());
                                        } else if (tagName.equals("loginState")) {
                                                um.setLoginState(parser.nextText());
                                        } else if (tagName.equals("needPost")) {
                                                um.setNeedPost(parser.nextText());
                                        } else if (tagName.equals("userClientAccount")) {
                                                // userClientAccount and userClientParameter both set
                                                // the username, so when both appear the later one in
                                                // the document wins.
                                                um.setUsername(parser.nextText());
                                        } else if (tagName.equals("nickname")) {
                                                tempData = parser.nextText();
                                                Logger.logDebug("UserManagerParse",
                                                                "nickname=" + tempData);
                                                um.setNickname(tempData);
                                        } else if (tagName.equals("nickName")) {
                                                tempData = parser.nextText();
                                                Logger.logDebug("UserManagerParse",
                                                                "nickName=" + tempData);
                                                um.setNickname(tempData);
                                        } else if (tagName.equals("userHeadicon")) {
                                                tempData = parser.nextText();
                                                um.setHeadIcon(tempData);
                                                Logger.logDebug("UserManagerParse",
                                                                "userHeadicon=" + tempData);
                                        } else if (tagName.equals("userId")) {
                                                tempData = parser.nextText();
                                                // An empty userId element gives 0; e.g. "123" gives
                                                // 123, while "abc" throws NumberFormatException and
                                                // stops parsing with the fields read so far.
                                                long userId=0L;
                                                if(null!=tempData && tempData.length() > 0)
                                                        userId=Long.valueOf(tempData);
                                                Logger.logDebug("UserManagerParse",
                                                                "userId=" + tempData);
                                                um.setUserId(userId);
                                        } else if (tagName.equals("userSignname")) {
                                                um.setSignature(parser.nextText());
                                        } else if (tagName
                                                        .equals("userClientParameter")) {
                                                um.setUsername(parser.nextText());
                                        } else if (tagName.equals("userGender")) {
                                                tempData = parser.nextText();
                                                um.setGender(tempData);
                                                Logger.logDebug("UserManagerParse",
                                                                "userGender=" + tempData);
                                        } else if (tagName.equals("snsInfo")) {
                                                // The snsInfo tag itself reads no text, so its
                                                // END_TAG is still seen and closes the entry.
                                                snsInfo = new SnsInfo();
                                        } else if (tagName.equals("userOrighead")) {
                                        	// userOrighead through userCity are stored as raw
                                        	// strings with no numeric parsing, so e.g. a
                                        	// non-numeric fancount cannot stop the parse.
                                        	um.setOriginalHeadIcon400(parser.nextText());
                                        } else if (tagName.equals("idolcount")) {
                                        	um.setIdolCount(parser.nextText());
                                        } else if (tagName.equals("fancount")) {
                                        	um.setFanCount(parser.nextText());
                                        } else if (tagName.equals("friendcount")) {
                                        	um.setFriendCount(parser.nextText());
                                        } else if (tagName.equals("userAge")) {
                                        	um.setAge(parser.nextText());
                                        } else if (tagName.equals("userBirthday")) {
                                        	um.setBirthday(parser.nextText());
                                        } else if (tagName.equals("userCity")) {
                                        	um.setCity(parser.nextText());
                                        }
                                        // This check runs after the main chain for the same tag;
                                        // the sns tag names differ from the main ones, so at most
                                        // one branch reads text. Main-chain tags nested inside
                                        // snsInfo, such as userId, still write to the UserInfo,
                                        // and sns tags outside any snsInfo element are skipped.
                                        if (null != snsInfo) {
                                                if (tagName.equals("snsUserHeadicon")) {
                                                        String urlTmp = parser.nextText();
                                                        snsInfo.setSnsUserHeadicon(urlTmp);
                                                        Logger.logDebug("UserManagerParse",
                                                                        "snsUserHeadicon=" + urlTmp);
                                                } else if (tagName.equals("snsUserID")) {
                                                        String idTmp = parser.nextText();
                                                        snsInfo.setSnsUserId(idTmp);
                                                        Logger.logDebug("UserManagerParse",
                                                                        "snsUserID=" + idTmp);
                                                } else if (tagName.equals("snsUserName")) {
                                                        String name = parser.nextText();
                                                        snsInfo.setSnsUserName(name);
                                                        Logger.logDebug("UserManagerParse",
                                                                        "snsUserName=" + name);
                                                } else if (tagName.equals("weiboSource")) {
                                                        String source = parser.nextText();
                                                        // Non-numeric weiboSource or weiboState text throws
                                                        // here, so parsing stops and the open entry is never
                                                        // added to the list.
                                                        snsInfo.setWeiboSource(Integer
                                                                        .valueOf(source).intValue());
                                                        Logger.logDebug("UserManagerParse",
                                                                        "weiboSource=" + source);
                                                } else if (tagName.equals("weiboState")) {
                                                        String state = parser.nextText();
                                                        snsInfo.setWeiboState(Integer.valueOf(
                                                                        state).intValue());
                                                        Logger.logDebug("UserManagerParse",
                                                                        "weiboState=" + state);
                                                } else if (tagName.equals("weiboToken")) {
                                                        String token = parser.nextText();
                                                        snsInfo.setWeiboToken(token);
                                                        Logger.logDebug("UserManagerParse",
                                                                        "weiboToken parsed");
                                                }
                                        }
                                        break;
                                }
                                case XmlPullParser.END_TAG: {
                                        // The same list object is set on every close, so the
                                        // UserInfo ends up holding all entries in document order;
                                        // a response with no snsInfo never calls setSnsInfoList.
                                        if (tagName.equals("snsInfo")) {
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
                        // Any failure, from parser setup to a bad number, lands here, and the
                        // partly built result is returned.
                        e.printStackTrace();
                }
                return um;
        }

        /**
         * Returns null when reading the body fails; a parse failure after the document start
         * yields the partial UserInfo from parseUserInfo instead.
         */
        public static UserInfo parseHttpResponse(HttpResponse response) {
                UserInfo um = null;
                // getEntity() is outside the try; a null entity makes getContent() throw inside
                // it, and the method then returns null.
                HttpEntity entity = response.getEntity();
                try {
                        um = parseUserInfo(entity.getContent());
                } catch (Exception e) {
                        e.printStackTrace();
                }

                return um;

        }
}
