/*
 * Wraps the list of ParentscategoryListBean in parentscategory; the stored list is the same object
 * the getter returns, so edits through either show in both.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ParentscategoryListBean;

import java.util.List;

public class SupermarketEntity extends BaseEntity{
        private List<ParentscategoryListBean> parentscategory;

        public List<ParentscategoryListBean> getParentscategory() {
                return parentscategory;
        }

        public void setParentscategory(List<ParentscategoryListBean> parentscategory) {
                this.parentscategory = parentscategory;
        }
}
