/*
 * Serializable category entry whose accessor names differ from its fields: getCateID and
 * getCateName read categoryID and categoryName.
 */
package com.zenralix.lazycat.bean;

import java.io.Serializable;

/** 
 * 后台的左边二级分类child中对象 
 *  
 */  
public class ProCateBean implements Serializable {  

    private long categoryID;// 所属大分类ID  
    private String categoryName;  
    private int productItemPos;// 列表中该条分类的项目中item在列表中位置 
    
    
	/**
	 * productItemPos defaults to 0 when it is never set, the same value as a real first position.
	 */
	public int getProductItemPos() {
		return productItemPos;
	}

	public void setProductItemPos(int productItemPos) {
		this.productItemPos = productItemPos;
	}

	public long getCateID() {  
        return categoryID;  
    }  
    public void setCateID(long cateID) {  
    	this.categoryID = cateID;  
    }  
    public String getCateName() {
        return categoryName;  
    }  
    public void setCateName(String cateName) {  
    	this.categoryName = cateName;  
    }  
}
