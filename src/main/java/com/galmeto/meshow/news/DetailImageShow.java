/*
 * Displays one image whose URL comes from the launching Intent's "url" extra, and finishes at once
 * when that extra is absent. onCreate builds an ImageLoader sized from a fixed 114x74 dp box
 * scaled by AppPaths.displayDensity. It wires the title-bar buttons to listener objects and
 * creates a RoomPopper anchored on the image view. The static helpers let those listeners act on
 * this screen: openLogin starts the login screen, and showUserInfoPop opens the signed-in user's
 * profile popup in popLayout.
 */
package com.galmeto.meshow.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.room.poplayout.UserInfoPop;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class DetailImageShow extends Activity {

	private String imageUrl = null;
	private ImageCacheConfig pictureCache;
	private ImageLoader imageLoader;
	private final int imageWidth = 114;
	private final int imageHeight = 74;
	private ImageView newsImage;
	
	/**
	 * Created in onCreate and anchored on newsImage; showUserInfoPop dereferences it, so that
	 * helper can only run after onCreate.
	 */
	RoomPopper popLayout;

	// Called by the listeners of this screen.
	static void openLogin(DetailImageShow show) {
		MeshowUtil.startLoginActivity(show);
	}

	/**
	 * Shows the signed-in user's own profile in popLayout.
	 */
	static void showUserInfoPop(DetailImageShow show) {
		UserProfile profile = UserSession.getInstance().getUserProfile();
		UserInfoPop pop = new UserInfoPop(show, profile, 5);
		pop.setActionListener(new UserInfoPopListener(show));
		show.popLayout.open(pop);
		show.popLayout.show();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_news_notifyview);
		
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("url");

		pictureCache = new ImageCacheConfig("picture");
		pictureCache.cacheDir = ImageCacheFactory.getCacheDir(this);
		// Converts the dp box to pixels, truncating toward zero: at density 1.5, 114 becomes 171
		// and 74 becomes 111.
		int pixWidth = (int) (imageWidth * AppPaths.displayDensity);
		int pixHeight = (int) (imageHeight * AppPaths.displayDensity);
		imageLoader = new ImageLoader(this, pixWidth, pixHeight);
		// The displayer takes the "picture" cache config after its cacheDir was filled in on the
		// line above.
		imageLoader.setImageDisplayer(new ImageDisplayer(this,pictureCache));
		imageLoader.setLoadingImage(R.drawable.kk_family_bill_bg);

		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(R.string.kk_news_notice);
		Button left = (Button) findViewById(R.id.left_bt);
		left.setOnClickListener(new BackClickListener(this));
		Button action = (Button) findViewById(R.id.right_bt);
		action.setOnClickListener(new DetailImageFollowClickListener(this));
		
		newsImage = (ImageView) findViewById(R.id.news_image);
		popLayout = new RoomPopper(newsImage);
		newsImage.setVisibility(View.VISIBLE);
		// Without a URL there is nothing to show, so the activity finishes right after building
		// its views and the loader is never asked for an image.
		if (imageUrl != null) {
			imageLoader.loadImage(imageUrl, newsImage);
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume, so the analytics session follows this
		// activity's visibility.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
