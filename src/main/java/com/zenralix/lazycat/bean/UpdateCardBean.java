package com.zenralix.lazycat.bean;

/**
 * 针对修改购物车的Bean文件
 * 
 */
public class UpdateCardBean {
	/**
	 * 操作类型
	 */
	public String	type;

	/**
	 * 商品Id
	 */
	public String	productid;

	/**
	 * 商品类型
	 */
	public String producttype;
	
	/**
	 * 商品属性Id(商品 物料代号)
	 */
	public String	perpertyid;

	/**
	 * 商品数量
	 */
	public String buycount;
	
	/**
	 * 店铺会员账号
	 */
	public String lcatshopuser;
	
	/**
	 * 促销活动编号
	 */
	public String promotionalprofileid;
	/**
	 * 交易类型
	 */
	public String salemode;
	/**
	 * 当前用户的账号ID
	 */
	public String username;
}
