/*
 * Static helpers for the room screens: reading a room id from an intent, building gift restriction
 * dialogs, checking the network before starting ChatRoom, deciding whether the current user may
 * send a restricted gift, and routing in-room web links. getGiftLimitDialog and isGiftLimited
 * share the same belongs codes 0 to 6. handleRoomUrl offers most links to
 * ChatRoom.dispatchModeEvent first and launches its own screen only when that returns false.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * 房间中的工具类
 */
public final class RoomUtil {

	/**
	 * 通过intent获取roomid
	 * @param intent intent
	 * @return roomId
	 */
	public static long getRoomId(Intent intent){
		Logger.verbose("RoomUtil", "getRoomId:"+intent);
		// The long extra is tried first. A value of zero or less falls through to the sources
		// below, and each of those overwrites the previous one when it yields a number.
		long roomId = intent.getLongExtra("roomId", -1L) ;
		if(roomId<=0){
			// An int extra under the same key is read next, so a caller that stored the id as an
			// int still works. The value stays -1 when neither extra exists.
			roomId = intent.getIntExtra("roomId", -1) ;
			final Uri data = intent.getData();
			if(data != null){
				// A data Uri's roomid query parameter replaces the value when it parses. A missing
				// or non-numeric parameter makes parseLong throw, and the earlier value is kept.
				final String roomIdStr = data.getQueryParameter("roomid");
				Logger.verbose("RoomUtil", ">>>getQueryParameter roomId = "+roomIdStr);
				try {
					roomId = Long.parseLong(roomIdStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Last, a numeric url string extra wins over every earlier source. For example, url
			// "12345" yields 12345 even if the Uri carried a different id.
			String roomIdStr = intent.getStringExtra("url");
			Logger.info("RoomUtil", "kupaiid = "+roomIdStr);
			if(roomIdStr!=null)
				try {
					roomId = Long.parseLong(roomIdStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// Callers must handle -1 or another non-positive result when no source held a usable id.
		return roomId;
	}
	
	/**
	 * Builds and immediately shows the dialog explaining why a gift is restricted, chosen by
	 * belongsType. The returned dialog is already visible.
	 */
	public static Dialog getGiftLimitDialog(Context context, int belongsType, long roomId) {
		Logger.verbose("RoomUtil", "isGiftLimited:" + belongsType );
		Dialog dialog = null;		
		// The default label sits before case 0, so any unknown code, such as 7 or -1, gets the
		// same plain message and an OK button that only dismisses.
		switch (belongsType) {
		// 普通用户
		default:
		case 0:
			 dialog = showGiftBelongsDialog(context, context.getString(R.string.kk_room_gift_belong_else), 
						context.getString(R.string.kk_ok),null, 0);
			 
			break;
		// 普通VIP
		case 2:
			// Codes 2 and 3 differ only in message text. Both open the VIP shop web page with the
			// room id as referrer and ask for a result with request code 2.
			dialog = showGiftBelongsDialog(context, context.getString(R.string.kk_room_gift_belong_common_vip), 
						context.getString(R.string.kk_room_gift_belong_btn_upgrade),
						new Intent(context,ActionWebview.class).putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", 
								"http://m.liveroom.example/APP/shop?type=vip&referrerId=" + roomId)
								.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", context.getString(R.string.kk_kktv_shop_title)), 
						2);
			break;
		// 超级Vip
		case 3:
			dialog = showGiftBelongsDialog(context, context.getString(R.string.kk_room_gift_belong_spuer_vip), 
						context.getString(R.string.kk_room_gift_belong_btn_upgrade),
						new Intent(context,ActionWebview.class).putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", 
								"http://m.liveroom.example/APP/shop?type=vip&referrerId=" + roomId)
								.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", context.getString(R.string.kk_kktv_shop_title)), 
						2);//升级VIP
			break;
		// QQ贵族	
		case 1:
			// If the purchase class cannot be loaded, intent stays null and the dialog's button
			// only dismisses.
			Intent intent = null;
			try {
				intent = new Intent(context, Class.forName("com.galmeto.meshow.fillmoney.BuyQQVipStart"));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Request code 1 is used here, so the activity can tell this result apart from the
			// shop's code 2.
			dialog = showGiftBelongsDialog(context, context.getString(R.string.kk_room_gift_belong_qq), 
					context.getString(R.string.kk_room_gift_belong_btn_upgrade), intent, 1);
			break;
			
		// Lv.11	
		case 4:
			// Codes 4, 5 and 6 pass type 0, so their web pages open with startActivity and return
			// no result.
			dialog = showGiftBelongsDialog(context, context.getString(R.string.kk_room_gift_belong_lv11),
					context.getString(R.string.kk_room_gift_belong_btn_lv_instructions),
					new Intent(context, ActionWebview.class)
					.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", context.getString(R.string.kk_room_gift_belong_btn_lv_instructions))
					.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", "http://www.liveroom.example/m/help/rich_level.html"),
					0);
			break;
			
		// 靓号M类	
		case 5:
			dialog = showGiftBelongsDialog(context, context.getString(R.string.kk_room_gift_belong_pretty5), 
					context.getString(R.string.kk_room_gift_belong_btn_upgrade),
					new Intent(context, ActionWebview.class)
					.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", context.getString(R.string.kk_room_gift_belong_pretty_title))
					.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", "http://www.liveroom.example/m/play_647.html"),	0);
			break;
		// 靓号XXXX类
		case 6:
			dialog = showGiftBelongsDialog(context, context.getString(R.string.kk_room_gift_belong_pretty4),
					context.getString(R.string.kk_room_gift_belong_btn_upgrade),
					new Intent(context, ActionWebview.class)
					.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", context.getString(R.string.kk_room_gift_belong_pretty_title))
					.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", "http://www.liveroom.example/m/play_647.html"),0);
			break;
		}
		return dialog;
	}

	/**
	 * Inflates the dialog layout, fills in the message and button text, wires both buttons to
	 * dismiss, and shows the dialog before returning it.
	 */
	private static Dialog showGiftBelongsDialog(final Context context, String message, 
			String okStr, final Intent intent, final int type) {
		Logger.verbose("RoomUtil", "showGiftBelongsDialog:" + message + "  "+okStr +"  "+ type);
		final Dialog dialog = new Dialog(context,R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(true);
		final View view = LayoutInflater.from(context).inflate(R.layout.kk_room_gift_belong_dialog, null);
		((TextView) view.findViewById(R.id.msg)).setText(message);
		
		final Button ok = (Button) view.findViewById(R.id.ok_btn);
		ok.setText(okStr);
		
		final View cancel = view.findViewById(R.id.cancel_btn);		

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// A null intent makes the confirm button act like cancel.
				if (null != intent) {
					// A nonzero type is used as the request code, which needs the context to be an
					// Activity. Type 0 works with any context.
					if (type != 0)
						((Activity) context).startActivityForResult(intent, type);
					else
						context.startActivity(intent);
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);		
		dialog.show();
		return dialog;
	}
	
	/**
	 * 检查network,检查后开启房间
	 * @param context
	 * @param roomInfo
	 */
	public static void enterRoomWithCheck(final Context context,
			final RoomInfo roomInfo) {
		// Rooms whose mode is neither 1 nor 2 go on to the next check, as do all rooms when
		// network type is 1. Modes 1 and 2 on other networks go through MeshowUtil.showGpsDialog
		// first.
		if((roomInfo.getRoomMode()!=1&&roomInfo.getRoomMode()!=2) || MeshowUtil.getNetworkType(context)==1){
			// When MeshowUtil.isUnicomSim is true and the network type is 2, a tips dialog appears
			// until the user confirms it once. Confirming stores that flag in UserSession so later
			// calls skip the dialog. The negative button does nothing, so the room is not opened.
			if(MeshowUtil.isUnicomSim() && MeshowUtil.getNetworkType(context)==2 && !UserSession.getInstance().isNetworkTipsConfirmed()){
				DialogBuilder builder = new DialogBuilder(context);
				builder.setTitle(R.string.app_name);
				builder.setMessage(context.getString(R.string.kk_network_tips));
				builder.setPositiveButton(R.string.kk_network_tips_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserSession.getInstance().setNetworkTipsConfirmed(true);
						startChatRoom(context, roomInfo, true);
					}
				});
				builder.setNegativeButton(R.string.kk_network_tips_cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				Dialog dialog = builder.create();
				dialog.show();
			}else{
				startChatRoom(context, roomInfo, true);
			}
		}else{
			// Only the second listener starts the room; the first is empty. The context must be an
			// Activity for this cast.
			MeshowUtil.showGpsDialog((Activity) context, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startChatRoom(context, roomInfo, true);
					}
				});
		}
	}
	
	/**
	 * The roomId key written here is the same key getRoomId reads as a long or int extra.
	 */
	public static void startChatRoom(Context context, RoomInfo roomInfo, boolean bundleThumb) {
		Intent localIntent = new Intent(context, ChatRoom.class);
        localIntent.putExtra("roomId", roomInfo.getRoomId());
        // Thumbnails are attached only when bundleThumb is true; enterRoomWithCheck always passes
        // true.
        if(bundleThumb){
        	localIntent.putExtra("small_thumb", roomInfo.getSmallThumb());
        	localIntent.putExtra("large_thumb", roomInfo.getLargeThumb());
        }
        localIntent.putExtra("roomMode", roomInfo.getRoomMode());
        localIntent.putExtra("playState", roomInfo.getPlayState());
        context.startActivity(localIntent);
	}
	
	/**
	 * 判断是否送礼受限
	 * 
	 * @param belongs
	 * @return
	 */
	public static boolean isGiftLimited(int belongs) {
		// The codes match getGiftLimitDialog. A true result means the current user may not send
		// the gift.
		switch (belongs) {
		case 0:
			return false;
		// Any code outside 0 to 6 is treated as limited.
		default:
			return true;
		// 普通VIP
		case 2:
			// A positive VIP type passes, and the break then reaches the final return false.
			if (UserSession.getInstance().getVipType() <= 0)
				return true;
			break;
		// 超级Vip
		case 3:
			// Only the exact VIP type 100001 passes for code 3; every other value is limited.
			if (UserSession.getInstance().getVipType() == 100001)
				return false;
			return true;
		// Lv.11
		case 4:
			// A rich level of 11 or higher passes by breaking to the final return false.
			if (UserSession.getInstance().getRichLevel() < 11)
				return true;
			break;
		// 小于等于五位数
		case 5: {
			int prettyNumber = UserSession.getInstance().getPrettyNumber();
			// The pretty number is judged by its decimal digit count. 12345 has five digits and
			// passes here, while 123456 has six and is limited. Zero or negative numbers never
			// pass.
			if (prettyNumber > 0 && String.valueOf(prettyNumber).length() <= 5)
				return false;
			return true;
		}
		// 四位数
		case 6: {
			int prettyNumber = UserSession.getInstance().getPrettyNumber();
			// Same rule with four digits: 1234 passes, while 12345 is limited.
			if (prettyNumber > 0 && String.valueOf(prettyNumber).length() <= 4)
				return false;
			return true;
		}
		}
		// Reached only through the breaks in cases 2 and 4 once their checks pass.
		return false;
	}
	
	/**
	 * Routes a URL clicked inside a room by how it ends. It returns whether the caller should
	 * still start its own activity. The payment, prop, ticket and fallback branches cast to
	 * ChatRoom, so the activity must be one.
	 */
	public static boolean handleRoomUrl(final Activity activity, final String url,
			final long roomId) {
		// Only the login and register branches can leave this true, and only when their screen
		// starts without a class lookup error.
		boolean startActitiy = true;
        // String.valueOf turns a null url into "null", so a null url reaches the final branch
        // rather than throwing here.
        if (String.valueOf(url).endsWith("/payFromRoom")) {
            // ChatRoom.dispatchModeEvent gets the first chance; only a false return opens
            // PaymentMethods here. The result is false either way.
            if(false == ((ChatRoom)activity).dispatchModeEvent(new PaymentResultHandler(activity, roomId))){
                try {
                    Intent intent = new Intent(activity, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
                    intent.putExtra("PaymentMethods.roomid", roomId);
                    activity.startActivity(intent);
                    startActitiy = false;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            //先发送Java事件，判断是否处理，没有处理，则触发原有H5事件.
            startActitiy = false;

        } else if (String.valueOf(url).endsWith("/loginFromRoom")) {
            try {
                Intent intent = new Intent(activity, Class.forName("com.galmeto.meshow.account.UserLogin"));
                intent.putExtra("backClass", "goldencoastgroup.chatroom");
                intent.putExtra("roomId", roomId);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                startActitiy = false;
            }
            
        } else if (String.valueOf(url).endsWith("/registerFromRoom")) {
            try {
                Intent intent = new Intent(activity, Class.forName("com.galmeto.meshow.account.UserRegister"));
                intent.putExtra("backClass", "goldencoastgroup.chatroom");
                intent.putExtra("roomId", roomId);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                startActitiy = false;
            }
            
        } else if (String.valueOf(url).endsWith("/buyPropFromRoom")) {
        	
            //先发送Java事件，判断是否处理，没有处理，则触发原有H5事件
            if(false == ((ChatRoom)activity).dispatchModeEvent(new BuyPropResultHandler(activity, roomId))){
                openVipShop(activity, roomId);
            }
            
            // The result is false whether ChatRoom handled the event or the VIP shop was opened.
            startActitiy = false;

        } else if (String.valueOf(url).endsWith("/share")) {
            // For a ChatRoom, the share popup is shown and false returned at once; any other
            // activity just gets false.
            if(activity!=null && activity instanceof ChatRoom){
                ((ChatRoom)activity).showChatPopup(4);
                return false;
            }
            startActitiy = false;
        } else if (String.valueOf(url).endsWith("/extra/ticket")) {
        	//先发送Java事件，判断是否处理，没有处理，则触发原有H5事件
            if (false == ((ChatRoom) activity).dispatchModeEvent(new TicketResultHandler(activity, roomId))) {
            	 // This branch opens a fixed ticket page rather than the given url, with request
            	 // code 4, and then always returns false.
            	 Intent intent = new Intent(activity, RoomActivities.class);
                 intent.putExtra("url", "http://www.kktv1.com/extra/ticket");
                 intent.putExtra("roomid", roomId);
                 activity.startActivityForResult(intent, 4);
            }
            return false;
		}else{
            // Any other url is offered to ChatRoom wrapped in RoomUrlResultHandler. If that call
            // returns false, RoomActivities opens the url for result with code 4, the same launch
            // the dialog listeners use.
            if(false == ((ChatRoom)activity).dispatchModeEvent(new RoomUrlResultHandler(activity, url, roomId))){
       	        Intent intent = new Intent(activity, RoomActivities.class);
       	        intent.putExtra("url", url);
       	        intent.putExtra("roomid", roomId);
       	        activity.startActivityForResult(intent, 4);
            }
            startActitiy = false;
        }
		return startActitiy;
	}

    /**
     * Opens the VIP shop web page with the room id appended as referrer, the same page codes 2 and
     * 3 show in getGiftLimitDialog. It asks for a result with request code 2, and a null activity
     * does nothing.
     */
    static void openVipShop(Activity activity, long roomId) {
        if (activity != null && activity instanceof Activity) {
            Intent intent = new Intent(activity, ActionWebview.class);
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
                    "http://m.liveroom.example/APP/shop?type=vip&referrerId=" + roomId);
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", activity.getString(R.string.kk_kktv_shop_title));
            activity.startActivityForResult(intent, 2);
        }
    }
}
