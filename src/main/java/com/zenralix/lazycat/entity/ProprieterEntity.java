/*
 * Wraps an array of ProprieterBean named shops; SouSongEntity holds the same bean type as a List
 * instead.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.ProprieterBean;

public class ProprieterEntity extends BaseEntity{
        private ProprieterBean[] shops;

        public ProprieterBean[] getShops() {
                return shops;
        }

        public void setShops(ProprieterBean[] shops) {
                this.shops = shops;
        }
}
