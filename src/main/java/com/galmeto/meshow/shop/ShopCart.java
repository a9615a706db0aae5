/*
 * Keeps a cart's version number and a list of cart entries, each built from an item ID, count and
 * price.
 */
package com.galmeto.meshow.shop;

import java.util.ArrayList;

public final class ShopCart
{
    private int version = 0;

    private ArrayList items = new ArrayList();
    
    /**
     * @param version 购物车对应的版本号
     */
    public final void setVersion(int version)
    {
        this.version = version;
     
    }
    
    /**
     * 添加一个购物车条目
     */
    public final void addCartItem(int itemId, int count,int price)
    {
    	ShopCartItem item = new ShopCartItem();
    	item.itemId = itemId;
    	item.count = count;
    	item.price = price;
    	// Entries are appended in call order, so adding the same item ID twice gives two separate
    	// entries.
    	items.add(item);
    }
}
