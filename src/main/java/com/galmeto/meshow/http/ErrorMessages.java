/*
 * Maps numeric error codes to string resource ids for messages shown to the user. Both small codes
 * such as 1, 2, 3 and 90 to 93 and codes of seven or eight digits are handled. The lookup is one
 * stateless static switch. Many codes share one message by falling through stacked case labels. A
 * code with no label is logged under the tag "ErrorCode" and gets the generic unknown-error
 * resource.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

public final class ErrorMessages {

	/**
	 * 根据错误码获取对应的错误提示
	 * @param code 错误码
	 * @return 错误提示的字符串资源id
	 */
	public static int getErrorMessage(int code) {
		// Every path returns a resource id: each labelled case overwrites this value, and the
		// default branch sets the same value again after logging.
		int messageID = R.string.kk_error_unknow;

		// Label order has no effect, because each label is a distinct constant and each group ends
		// in break. For example, 92 goes straight to kk_error_io even though it is listed after
		// 93.
		switch (code) { 
		case 2:
			messageID = R.string.kk_no_sdcard;
			break;
		case 3:
			messageID = R.string.kk_error_file_not_found;
			break;
		case 80:
			messageID = R.string.kk_upload_cancel;
			break;
		case 93:
			messageID = R.string.kk_upload_url_invalid;
			break;
		case 92:
			messageID = R.string.kk_error_io;
			break;
		case 91:
			messageID = R.string.kk_error_timeout;
			break;
		case 90:
			messageID = R.string.kk_error_socket;
			break;
		/*****服务调webserver 相关错误*****/
		case 103:
			messageID = R.string.kk_error_server_rc;
			break;	
		/*****服务调webserver 相关错误*****/	
		case 1:
			messageID = R.string.kk_error_no_network;
			break;
		case 1030102:
			messageID = R.string.kk_account_pwd_wrong;
			break;
		// Stacked labels with no break fall through to the single assignment that ends the group.
		// For example, 1020003 runs down to the line that sets kk_error_invalid_param. Adding a
		// code here gives it that message. A code cannot sit in two groups, because a switch
		// rejects duplicate labels at compile time.
		case 1030001:
		case 1030002:
		case 1030003:
		case 5010001:
		case 5010002:
		case 1060001:
		case 1060002:
		case 1060003:
		case 1060004:
		case 1060005:	
		case 1060006:	
		case 1060007:	
		case 1060008:	
		case 1020001:
		case 1020002:
		case 1020003://参数错误
		case 1020004://参数错误
		case 1020005:
		case 1020006:
		case 1020007://参数错误
		case 3030001:
		case 3030002:
		case 3030003:
		case 3030004:
		case 3040001:
		case 3040002:
		case 3040003:
		case 3040004:
		case 4010001:
		case 4010002:
		case 4010003:
		case 4010004:
		case 4010005:
		case 4010006:
		case 4010007:
		case 7020001:
		case 7020002:
		case 7020003:
		case 7020004:
		case 7020005:
		case 7020006:
		case 1070001:
		case 1070002:
		case 1070003:
		case 1070004:
		case 1070102:
			messageID = R.string.kk_error_invalid_param;//--参数错误
			break;
		// Codes from several prefixes (1020, 1060, 1310, 1130) all resolve to kk_blank_user.
		case 1020104:
		case 1020108:
		case 1020109:
		case 1060106:
		case 1310104:
		case 1130104:
		case 1130105:
		case 1130106:
			messageID = R.string.kk_blank_user;
			break;
		// Codes 5170001 to 5170012 plus 5170105, 5170107 and 5170108 give kk_pay_failed. Other
		// 5170 codes, such as 5170101 to 5170104 and 5170106, have their own messages further
		// down.
		case 5170001:
		case 5170002:
		case 5170003:
		case 5170004:
		case 5170005:
		case 5170006:
		case 5170007:
		case 5170008:
		case 5170009:
		case 5170010:
		case 5170011:
		case 5170012:
		case 5170105:
		case 5170107:
		case 5170108:
			messageID = R.string.kk_pay_failed;
			break;
		case 7010001:
		case 7010002:
		case 7010003:
			messageID = R.string.kk_more_setting_feedback_commit_failed;
			break;
		case 5120103://购买榜单不存在
			messageID = R.string.kk_buy_not_exists;
			break;
		case 5120101://余额不足
			messageID = R.string.kk_not_enough_money;
			break;
		// Unlike its neighbours this code has eight digits; it maps to the invalid-token message.
		case 30001005:
			messageID = R.string.kk_error_http_invalid_token;
			break;
		case 5120102://已经限量
			messageID = R.string.kk_buy_limited;
			break;
		case 1050102://原密码错误
			messageID = R.string.old_password_error;
			break;
		case 5100105:
			messageID = R.string.kk_buy_failed_need_not;
			break;
		case 5100106:
			messageID = R.string.kk_buy_failed_not_enough_money;
			break;
		case 1410102:
			messageID =  R.string.reset_already_change_login_name;
			break;	
		case 1410104:
			messageID = R.string.reset_login_name_fail;
			break;
		case 1020105:
			messageID = R.string.kk_register_limit_hint;//-----您已注册过多已被禁止注册
			break;
		// These six codes all give kk_user_ip_limit. 1020105, next to them, gets the separate
		// kk_register_limit_hint message.
		case 1020106:
		case 1020107:
		case 1310105:
		case 1310106:
		case 1060107:
		case 1060108:
			//IP限制
			messageID = R.string.kk_user_ip_limit;//---您的IP已被注册过多
			break;
		case 1180103:
			messageID = R.string.send_message_error_phone_bind;//--手机号已经绑定不能获取验证码
			break;
		case 1220009:
			messageID = R.string.send_message_error_phone_bind_limit;//--绑定手机过于频繁不允许
			break;
		case 1220012:
			messageID = R.string.send_message_error_registered;//--手机号已经注册请更换
			break;
		case 1220011:
			messageID = R.string.send_message_error_notreg;//--手机号没有注册不可修改
			break;
		case 1310103:
			messageID = R.string.kk_register_failed_used;//"您注册的UID已被申请持有,请修改重试! "
			break;
		case 1310012:
			messageID = R.string.kk_register_failed_verify_error;//"验证码错误,请重试!"
			break;
			
		case 2220013:
			messageID = R.string.kk_match_notinfo_error;//"没有相关报名信息"
			break;
		case 2220014:
			messageID = R.string.kk_match_has_error;//"报名时间已过不能再报名"
			break;
		case 2220015:
			messageID = R.string.kk_match_end_error;//"活动已结束"
			break;
		case 2220016:
			messageID = com.galmeto.goldencoastgroup.R.string.kk_match_signed_up;
			break;
		case 2230007:
			messageID = R.string.kk_room_vote_cant_self;//"报名参赛的主播不能刷票"
			break;
		case 2230008:
			messageID = R.string.kk_room_vote_match_not_started;//"活动还未开始不能投票"
			break;
		case 2230009:
			messageID = R.string.kk_room_vote_match_has_end;//"活动已经结束不能投票"
			break;
		case 2230010:
			messageID = R.string.kk_room_vote_match_has_voted;//"您已经为该主播刷过票了"
			break;
		case 2230011:
			messageID = R.string.kk_room_vote_match_no_vote_ticket;//"投票卷已用完了不能投票"
			break;
		case 2230012:
			messageID = R.string.kk_room_vote_match_no_this_match;//"没有对应的活动"
			break;
		case 2230013:
			messageID = R.string.kk_room_vote_match_user_not_join;//"该用户没有参与相应的活动"
				break;

        // UID-validity codes from five different prefixes share kk_error_invalid_name.
        case 1060012:
        case 1140005:
        case 1150005:
        case 5020004:
        case 5020008:
            messageID = R.string.kk_error_invalid_name;//"UID不合法，修改后重试！"
            break;
		case 1140102:
		case 1150102:
			messageID = R.string.kk_more_count_bind_failed;
			break;
		// 1020103, 1020110, 1060103 and 1410103 all give kk_duplicate_account. The nearby 1410102
		// and 1410104 map to the reset messages instead.
		case 1020103:
		case 1020110:
		case 1060103:
		case 1410103:
			messageID = R.string.kk_duplicate_account;//"您输入的昵称较长或是不连续,已有其它人使用,请重试!"
			break;
		case 40070102:
			messageID = R.string.kk_register_getaward_inused;
			break;
		case 1070103:
			messageID = R.string.kk_not_registered;//----该帐号没注册或不符合条件！
			break;
		case 40070105:
			messageID = R.string.kk_register_getaward_nullity;
			break;
		case 5010102:
			messageID = R.string.kk_no_this_user;//该用户已经不存在
			break;	
		case 5100104:
			messageID = R.string.kk_buy_failed_not_exists;				
			break;			
		case 5170106:
			messageID = R.string.kk_fill_money_wrong_pwd;
			break;				
		case 5170101://添加表单失败
			messageID = R.string.kk_add_form_failed;
			break;	
		case 5170102://搜索 表单失败
		case 5170103://搜索 表单不存在
			messageID = R.string.kk_search_form_failed;
			break;	

		case 5170104://等待超时
			messageID = R.string.kk_wait_form_timeout;
			break;	
		case 5020102:
			messageID = R.string.kk_error_reduplicate_nickname;
			break;
			
		case 1180009:
		case 1290009:
			messageID = R.string.kk_error_not_code;
			break;	
		case 1290102:
			messageID = R.string.kk_error_not_phone;
			break;	
		case 1290103:
			messageID = R.string.kk_error_not_user;
			break;
        //上传图片
        case 4010008:
            messageID = R.string.kk_get_upload_url_failed;
            break;
			
		/************************网站的返回码*******************************/
		case 5100001:
		case 5100002:
		case 5100003:
		case 5100004:
		case 5100005:
		case 5100006:
		messageID = R.string.kk_load_failed;
		break;
		/************************网站的返回码*******************************/
			
		default:
			Logger.error("ErrorCode", "unknow error=>" + code);
			messageID = R.string.kk_error_unknow;

		}
		// The value is a resource id, not text; callers must resolve it through Android resources.
		return messageID;
	}

}
