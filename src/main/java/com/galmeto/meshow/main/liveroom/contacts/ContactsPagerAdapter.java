/*
 * Creates the four contacts pages on first demand and caches them by position, so the pager reuses
 * one page object per slot. instantiateItem builds the page for positions 0 to 3, stores it, adds
 * its view to the pager and returns that view as the pager's key, which isViewFromObject then
 * matches by identity. destroyItem calls the page's onDestroy and removes its view but keeps the
 * cached object. getPage lets page-change code reach a cached page by position.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmeto.meshow.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面适配器，主要是用来管理界面中的四个页面的创建和销毁
 * 联系人
 * 最近
 * 消息
 * 群聊
 */
@SuppressLint("UseSparseArrays")
final class ContactsPagerAdapter extends PagerAdapter {
	final Contacts contacts;

	/**
	 * Raw map from boxed Integer position to ContactsPage. Autoboxing in get and put gives the
	 * same keys as Integer.valueOf.
	 */
	private Map pages;

	private Context context;
	
	/**
	 * Instantiates a new contacts pager adapter.
	 * @param contacts the contacts 
	 */
	ContactsPagerAdapter(Contacts contacts, Context context) {
		pages = new HashMap(4);
		this.contacts = contacts;
		this.context = context;
	}
	
	/**
	 * Get the specific page from page list.
	 * @param position the position of page
	 * @return the page
	 */
	final ContactsPage getPage(int position) {
		// The bound is the number of cached pages, not getCount. For example, with pages 0 and 1
		// created, getPage(3) returns null.
		if (position < 0 || position >= pages.size()) {
			return null;
		} else {
			return (ContactsPage) pages.get(Integer.valueOf(position));
		}
	}

	@Override
    public final void destroyItem(View container, int position, Object object) {
		Logger.verbose(Contacts.TAG, "destroyItem >> " + position);
		ContactsPage contactsPage = (ContactsPage) pages.get(position);
		// The page stays in the map after onDestroy, so a later instantiateItem for this position
		// re-adds the same object instead of building a new one.
		contactsPage.onDestroy();
        ((ViewPager) container).removeView(contactsPage.getView());
    }
	
	@Override
    public final void finishUpdate(View container) {
		super.finishUpdate(container);
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
		Logger.verbose(Contacts.TAG, "instantiateItem >> " + position);
        ContactsPage contactsPage = (ContactsPage) pages.get(position);
        if (contactsPage == null) {
        	switch(position) {
        	case 0:
        		contactsPage = new FriendsPage(context);
	        	break;
        	case 1:
        		contactsPage = new GroupSearchPage(context);
	        	break;
        	case 2:
        		contactsPage = new UserListPage(context);
	        	break;
        	case 3:
        		contactsPage = new GroupChatPage(context);
	        	break;
        	}
        	pages.put(position, contactsPage);
        }
        ((ViewPager) container).addView(contactsPage.getView());
        return contactsPage.getView();
    }
    
	@Override
    public final boolean isViewFromObject(View container, Object object) {
        return container == object;
    }

	@Override
	public final void startUpdate(final View container) {
		super.startUpdate(container);
	}

}
