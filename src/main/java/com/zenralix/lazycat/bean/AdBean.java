package com.zenralix.lazycat.bean;

import com.zenralix.lazycat.entity.Tjads;

/**
 * 首页轮播广告，与 Tjads 同样的字段
 */
public class AdBean extends Tjads {
}
