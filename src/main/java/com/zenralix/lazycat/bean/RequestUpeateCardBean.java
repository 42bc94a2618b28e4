package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * 对重要参数进行封装
 */
public class RequestUpeateCardBean implements Serializable{

	public  String type;//类型
	
	public  String productid;//产品ID

	public  String producttype;//产品类型
	
	public  String perpertyid;//产品属性ID
	
	public  String promotionalprofileid;//特价ID
	
	public  boolean isTag;//标记
	
	public  boolean isFromMall = false;//是否是商城
	
	public String salemode; //销售方式

	/**
	 * Defaults to an empty string, not null. isFromMall defaults to false.
	 */
	public String buycount="";	 //购买数量
	
	
}
