/*
 * Shows section tabs over a ViewPager for one category id taken from the Intent. onCreate wires
 * the pager, TabPageIndicator and listeners, registers with MessageDispatcher and, when a network
 * is present, queues a request on dataLoader. onResult handles one event type: on success it posts
 * the item list to SectionDataHandler, which refills items, rebuilds the tabs and selects a page.
 * On failure it hides the tabs and shows a toast.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区多标签页面
 * 
 */
public class SectionActivity extends FragmentActivity implements ResultListener {

	View noDataView;

	TabPageIndicator indicator;

	ViewPager viewPager;

	SectionPagerAdapter pagerAdapter;

	/**
	 * Stays -1 when the Intent carries no cataId extra. SectionDataHandler compares list entries
	 * against it to pick the starting tab.
	 */
	int cataId = -1;

	/**
	 * Handed to SectionPagerAdapter in onCreate. SectionDataHandler refills this same list in
	 * place before notifying the adapter.
	 */
	List items = new ArrayList();

	int selectedId;

	private ImageView leftButton;
	private TextView titleText;
	private ImageView rightButton;
	TextView rightButtonText;
	
	private String sessionKey;
	
	
	StatsBuffer dataLoader = new StatsBuffer();
	
	/**
	 * Gets the selected id.
	 * @return the selected id
	 */
	public final int getSelectedId() {
		return selectedId;
	}
	
	/**
	 * Cleared by SectionDataHandler when it selects a tab matching cataId. While it is true, the
	 * handler selects page 0 itself.
	 */
	boolean isFirstSelected = true;

	/**
	 * Built with Handler's implicit no-arg constructor during construction, so its messages run on
	 * the thread that created the activity.
	 */
	private Handler handler = new SectionDataHandler(this);
	
	ViewPager.OnPageChangeListener pageChangeListener = new SectionPageChangeListener(this);

	private View.OnClickListener backClickListener = new SectionBackClickListener(this);

	@Override
	public final void onResult(MessageEvent event) {
		switch (event.getType()) {
		// Only this event type is handled; any other type is ignored.
		case 20010303:
			if (event.getResultCode() == 0) {
				List itemlist = (List) event.getObject();
				if(itemlist!=null){
					// The list goes to the handler as message 1 rather than being applied here, so
					// the adapter and tabs change on the handler's thread.
					Message msg = Message.obtain(handler, 1);
					msg.obj = itemlist;
					msg.sendToTarget();
				}
				String titile = event.getText();
				if (!TextUtils.isEmpty(titile) && titleText != null) {
					titleText.setText(titile);
				} else {
					Logger.error("SectionActivity","set title failed");
				}
			} else {
				// Registration comes before indicator is looked up in onCreate, so this check
				// covers an event that arrives in between.
				if (indicator != null) {
					indicator.setVisibility(View.GONE);
				}
				Toast.makeText(SectionActivity.this,
						R.string.kk_error_server_rc, Toast.LENGTH_SHORT).show();
			}
			return;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kk_activity_section);
		
		// 获取传递过来的参数
		cataId = getIntent().getIntExtra("cataId", -1);
		Logger.info("SectionActivity", "mCataid == " + cataId);
		
		sessionKey = MessageDispatcher.getInstance().register(this);
		
		leftButton = (ImageView) findViewById(R.id.left_bt);
		leftButton.setOnClickListener(backClickListener);
		
		titleText = (TextView) findViewById(R.id.kk_title_text);
		rightButton = (ImageView) findViewById(R.id.right_bt);
		rightButton.setImageResource(R.drawable.kk_area_icon_selector);
		rightButtonText = (TextView) findViewById(R.id.right_bt_text);
		rightButtonText.setText(R.string.kk_kktv_book_title);
 
		// 只有 cataId = 42，才显示区域选择按钮
		if (cataId==42){
			rightButton.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.GONE);
			Logger.info("SectionActivity", "this is Area !");
		}else{
			rightButton.setVisibility(View.GONE);
			rightButtonText.setVisibility(View.GONE);
		}
		noDataView = findViewById(R.id.section_no_data);
		noDataView.setVisibility(View.GONE);

		indicator = (TabPageIndicator) findViewById(R.id.section_indicator);
		viewPager = (ViewPager) findViewById(R.id.section_viewpager);

		// ViewPager的数据适配器
		pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), items);

		viewPager.setAdapter(pagerAdapter); // 数据适配器
		
		// Must follow setAdapter, because setViewPager throws when the pager has no adapter and
		// builds the tabs from that adapter at once.
		indicator.setViewPager(viewPager);
		// The indicator takes the pager's listener slot itself and forwards each callback to this
		// listener.
		indicator.setOnPageChangeListener(pageChangeListener);
		
		rightButton.setOnClickListener(new AreaSelectClickListener(this));

		int network = MeshowUtil.getNetworkType(this);
		// 0 表示没有网络
		if (network == 0) {
			Toast.makeText(this, R.string.kk_error_no_network,
					Toast.LENGTH_SHORT).show();
			// No request is sent, so the tabs stay hidden.
			indicator.setVisibility(View.GONE);
		} else {		
 			// 拉取分区列表数据  
			ServerTask task = HttpManager.getInstance().buildCouponRequest(cataId);
			dataLoader.enqueue(task);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataLoader!=null){
			dataLoader.flush();
		}
		MessageDispatcher.getInstance().unregister(sessionKey);
		sessionKey = null ;
	}

	/** (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so the analytics library can time this screen.
		MobclickAgent.onPause(this);
	}

	/** (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
