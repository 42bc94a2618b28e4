/*
 * Plain serializable holder for a cart line's product name, quantity, sale price and cart type,
 * with only getters and setters; buyNum is a boxed Integer, so it stays null rather than 0 until
 * it is set.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

public class CartInfoBean implements Serializable
{
	private String prductName;
	private Integer buyNum;
	private String productSale;
	private String cartType;
	
	public String getPrductName()
	{
		return prductName;
	}

	public void setPrductName(String prductName)
	{
		this.prductName = prductName;
	}

	public Integer getBuyNum()
	{
		return buyNum;
	}

	public void setBuyNum(Integer buyNum)
	{
		this.buyNum = buyNum;
	}

	public String getProductSale()
	{
		return productSale;
	}

	public void setProductSale(String productSale)
	{
		this.productSale = productSale;
	}

	public String getCartType()
	{
		return cartType;
	}

	public void setCartType(String cartType)
	{
		this.cartType = cartType;
	}
}
