/*
 * Keeps the room's gift catalogue as a list of categories, plus URL prefixes and suffixes that
 * turn a gift id into resource addresses. Every read or change of the category list goes through
 * the shared lock object, while the URL parts, selectedIndex and loaded are plain fields set
 * without it. The category with id 256 acts as the default one. release empties the list but keeps
 * the URL parts and the loaded flag.
 */
package com.galmeto.meshow.room.gift;

import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

public class GiftManager {
	private final static String logTag = GiftManager.class.getSimpleName();
	
	private static GiftManager instance;
	
	private String smallGiftPrefix;
	private String smallGiftSuffix;
	
	private String bigGiftPrefix;
	private String bigGiftSuffix;
	
	private String svgaPrefix;
	private String svgaSuffix;
	
	private String lottiePrefix;
	private String lottieSuffix;
	
	private Object lock = new Object();
	private int selectedIndex = -1;
	//是否已加载到礼物
	private boolean loaded = false;
	
	private ArrayList categories = new ArrayList();
	
	private GiftManager() {
		
	}
	
	public static GiftManager getInstance() {
		if (instance == null) {
			instance = new GiftManager();
		}
		
		return instance;
	}
	
	/**
	 * Type 3 picks the svga pair and every other type picks the lottie pair. For id 12 and type 3
	 * the result is svgaPrefix + "12" + svgaSuffix. Set the pair first, or string concatenation
	 * writes the word null into the path.
	 */
	public final String buildResourcePath(final int giftId, final int giftType) {
	    if (giftType == 3) { // svga特效
            return svgaPrefix + giftId + svgaSuffix;
        } else {
            return lottiePrefix + giftId + lottieSuffix;
        }
    }
	
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * 更新默认分类中礼物数量
	 * @param id
	 * @param count 数量
	 * @param iconUrl 不为空则更新图标地址
	 */
	public final void updateGift(int id, long count, String iconUrl) {
		synchronized (lock) {
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory category = (GiftCategory) categories.get(i);
				// Scanning from the end means the last category with id 256 is the one changed,
				// the same choice setDefaultCategoryGifts, clearDefaultCategory and
				// getDefaultCategory make.
				if (category.getCategoryId() == 256) {
					category.updateGift(id, count, iconUrl);
					break;
				}
			}
		}
	}
	
	/**
	 * 为分类列表添加一个礼物
	 * @param categoryId 分类ID
	 * @param categoryName 分类名。如果该分类已存在，则为空
	 * @param gift 要添加的礼物
	 */
	public final void addGiftToCategory(final int categoryId, final String categoryName, final Gift gift) {
		synchronized (lock) {
			// A probe holding only the id is enough, because GiftCategory.equals compares category
			// ids alone.
			GiftCategory giftCategory = new GiftCategory();
			giftCategory.setCategoryId(categoryId);
			if (!categories.contains(giftCategory)) { // 添加一个该礼物新的分类
				giftCategory.setName(categoryName);
				giftCategory.addGift(gift);
				categories.add(giftCategory);
			} else {
				// The gift goes into every category whose id matches, so a duplicate id added
				// through addCategory receives it more than once. categoryName is ignored on this
				// path.
				for (GiftCategory category : (ArrayList<GiftCategory>) categories) {
					if (category.getCategoryId() == categoryId) { // 将该礼物加到已存在的分类中
						category.addGift(gift);
					}
				}
			}
		}
	}
	
	public final void addCategory(final GiftCategory category) {
		synchronized (lock) {
			categories.add(category);
		}
	}
	
	public final void setDefaultCategoryGifts(final ArrayList gifts) {
		synchronized (lock) {
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory category = (GiftCategory) categories.get(i);
				if (category.getCategoryId() == 256) {
					category.setGifts(gifts);
					break;
				}
			}
		}
	}
	
	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final void setBigGiftSuffix(String bigGiftSuffix) {
		this.bigGiftSuffix = bigGiftSuffix;
	}
	
	/**
	 * 根据礼物分类数组的索引，获得礼物分类
	 * @param index
	 * @return
	 */
	public final GiftCategory getCategory(int index) {
		GiftCategory category = null;
		
		synchronized (lock) {
			Logger.info(logTag, "getGiftCategory-" + index);
			// An index outside 0..size-1, including the initial selectedIndex of -1, returns null
			// instead of throwing.
			if (index >= 0 && index < categories.size()) {
				category = (GiftCategory) categories.get(index);
			}
		}
		
		return category;
	}
	
	public final void clearDefaultCategory() {
		synchronized (lock) {
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory category = (GiftCategory) categories.get(i);
				if (category.getCategoryId() == 256) {
					category.clearGifts();
					break;
				}
			}
		}
	}
	
	public final void setSmallGiftPrefix(String smallGiftPrefix) {
		this.smallGiftPrefix = smallGiftPrefix;
	}
	
	/**
	 * 根据礼物id获得该礼物当前所在的分类id
	 * @return
	 */
	public final int getCategoryIndexByGiftId(int giftId) {
		synchronized (lock) {
			Logger.info(logTag, "getCategoryByGiftId " + giftId);
			// Gift.equals compares ids only, so this bare probe finds the gift in any category.
			// The first category in list order wins, and the value returned is that category's id,
			// not its list position; -1 means no category holds the id.
			Gift gift = new Gift();
			gift.setId(giftId);
			for (GiftCategory giftCategory : (ArrayList<GiftCategory>) categories) {
				if (giftCategory.getGifts().contains(gift)) {
					return giftCategory.getCategoryId();
				}
			}
	
			return -1;
		}
	}
	
	public final GiftCategory getDefaultCategory() {
		synchronized (lock) {
			GiftCategory defaultCategory = null;
			for (int i = categories.size() - 1; i >= 0; i--) {
				GiftCategory category = (GiftCategory) categories.get(i);
				if (category.getCategoryId() == 256) {
					defaultCategory = category;
					break;
				}
			}
			
			return defaultCategory;
		}
	}

	public final void setSmallGiftSuffix(String smallGiftSuffix) {
		this.smallGiftSuffix = smallGiftSuffix;
	}
	
	public final String getSmallGiftUrl(int giftId) {
		return smallGiftPrefix + giftId + smallGiftSuffix;
	}
	
	public final Collection getAllCategories() {
		synchronized (lock) {
			// The lock covers only the handing out of the reference: callers get the same list the
			// manager changes, not a copy.
			return categories;
		}
	}

	public final void setSvgaPrefix(String svgaPrefix) {
		this.svgaPrefix = svgaPrefix;
	}
	
	public final String getBigGiftUrl(final int id) {
		return bigGiftPrefix + id + bigGiftSuffix;
	}
	
	public final boolean isLoaded() {
		return loaded;
	}

	public final void setSvgaSuffix(String svgaSuffix) {
		this.svgaSuffix = svgaSuffix;
	}
	
	public final void release() {
		Logger.verbose(logTag, ">>>>>>>release");
		synchronized (lock) {
			selectedIndex = -1;
			// Each category's release nulls its gift list, so a GiftCategory still held elsewhere
			// has no gifts list afterwards.
			for (GiftCategory category : (ArrayList<GiftCategory>) categories) {
				if (category != null) {
					category.release();
				}
			}
			
			categories.clear();
		}
	}

	public final void setLottiePrefix(String lottiePrefix) {
		this.lottiePrefix = lottiePrefix;
	}

	public final void setLottieSuffix(String lottieSuffix) {
		this.lottieSuffix = lottieSuffix;
	}

	public final void setBigGiftPrefix(String bigGiftPrefix) {
		this.bigGiftPrefix = bigGiftPrefix;
	}
}
