/*
 * Declares a BaseActivity subclass that adds no members of its own.
 */
package com.zenralix.lazycat.activity;

import com.zenralix.lazycat.BaseActivity;

public class SalesPromotionActivity extends BaseActivity {
}
