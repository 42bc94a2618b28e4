/*
 * Holds one page of product items in d with paging data: the page count as a number and the page
 * index as text.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ProductList;

import java.util.List;

public class ProducDataEntity extends BaseEntity{
        private List<ProductList> d;
        private int totalPage;//总页数
        /**
         * Text, unlike totalPage, so comparing it with totalPage needs parsing first.
         */
        private String pageindex;

        public List<ProductList> getD() {
                return d;
        }
        
        public void setD(List<ProductList> d) {
                this.d = d;
        }
        public int getTotalPage() {
                return totalPage;
        }
        public String getPageindex() {
			return pageindex;
		}

		public void setPageindex(String pageindex) {
			this.pageindex = pageindex;
		}

		public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
        }
}
