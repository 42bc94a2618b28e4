/*
 * Wraps one array of QGouItemBean in a field named d, with a plain getter and setter.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.QGouItemBean;

public class QGouMallEntity extends BaseEntity{
        private QGouItemBean[] d;

        public QGouItemBean[] getD() {
                return d;
        }

        public void setD(QGouItemBean[] d) {
                this.d = d;
        }
}
