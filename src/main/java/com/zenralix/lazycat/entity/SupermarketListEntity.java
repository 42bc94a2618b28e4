/*
 * Wraps a list of ChaoSHiDataList in childrenoffirstcategory; ChaoSHiDataList is used without an
 * import, so it resolves within this package.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

public class SupermarketListEntity extends BaseEntity{
        private List<ChaoSHiDataList> childrenoffirstcategory;

        public List<ChaoSHiDataList> getChildrenoffirstcategory() {
                return childrenoffirstcategory;
        }

        public void setChildrenoffirstcategory(List<ChaoSHiDataList> childrenoffirstcategory) {
                this.childrenoffirstcategory = childrenoffirstcategory;
        }
}
