/*
 * Holds a home-screen response as typed fields: a Menus object, two MkadsBig lists, two
 * MallBigproducts lists, lists of HomeTransverseEntity and Tjads, an AdBean list, and a
 * ProductBean array. MallBigproducts, MkadsBig and Menus are non-static inner classes, so building
 * one directly needs an enclosing instance, as in home.new MkadsBig(). Every member is a stored
 * value with a getter and setter, nothing is computed, and a field that is never set stays null.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.AdBean;
import com.zenralix.lazycat.bean.ProductBean;

import java.util.List;

public class HomeEntity extends BaseEntity {

	/**
	 * 首页按钮
	 */
	private Menus menus;

	public Menus getMenus() {
		return menus;
	}

	public void setMenus(Menus menus) {
		this.menus = menus;
	}

	/**
	 * 板块广告1
	 */
	private List<MkadsBig> mkadsBig;

	public List<MkadsBig> getMkadsBig() {
		return mkadsBig;
	}

	public void setMkadsBig(List<MkadsBig> mkadsBig) {
		this.mkadsBig = mkadsBig;
	}

	/**
	 * 板块广告2
	 */
	private List<MkadsBig> mkadsSmall;

	/**
	 * mkadsSmall reuses the MkadsBig type, so the small and large board items carry exactly the
	 * same fields.
	 */
	public List<MkadsBig> getMkadsSmall() {
		return mkadsSmall;
	}

	public void setMkadsSmall(List<MkadsBig> mkadsSmall) {
		this.mkadsSmall = mkadsSmall;
	}

	/**
	 * 推荐商品
	 */
	private List<MallBigproducts> mallBigproducts;

	public List<MallBigproducts> getMallBigproducts() {
		return mallBigproducts;
	}

	public void setMallBigproducts(List<MallBigproducts> mallBigproducts) {
		this.mallBigproducts = mallBigproducts;
	}

	/**
	 * Uses the same MallBigproducts shape as mallBigproducts; only the field name tells the two
	 * lists apart.
	 */
	private List<MallBigproducts> mallproducts;

	public List<MallBigproducts> getMallproducts() {
		return mallproducts;
	}

	public void setMallproducts(List<MallBigproducts> mallproducts) {
		this.mallproducts = mallproducts;
	}

	/**
	 * 左上角选择商品bean
	 * 
	 */
	public class MallBigproducts {

		/**
		 * Every field in this class is a string, the price included, so productPrice has to be
		 * parsed before any arithmetic.
		 */
		private String productPrice;

		public String getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(String productPrice) {
			this.productPrice = productPrice;
		}

		private String cTitle;

		public String getcTitle() {
			return cTitle;
		}

		public void setcTitle(String cTitle) {
			this.cTitle = cTitle;
		}

		private String caption;

		public String getCaption() {
			return caption;
		}

		public void setCaption(String caption) {
			this.caption = caption;
		}

		private String adsenseid;

		public String getAdsenseid() {
			return adsenseid;
		}

		public void setAdsenseid(String adsenseid) {
			this.adsenseid = adsenseid;
		}

		private String img;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		private String adtype;

		public String getAdtype() {
			return adtype;
		}

		public void setAdtype(String adtype) {
			this.adtype = adtype;
		}

		private String addata;

		public String getAddata() {
			return addata;
		}

		public void setAddata(String addata) {
			this.addata = addata;
		}

	}

	/**
	 * 板块广告
	 * 
	 */
	public class MkadsBig {
		/**
		 * Has the same ad fields as MallBigproducts except productPrice and cTitle, and adds
		 * content.
		 */
		private String caption;

		public String getCaption() {
			return caption;
		}

		public void setCaption(String caption) {
			this.caption = caption;
		}

		private String adsenseid;

		public String getAdsenseid() {
			return adsenseid;
		}

		public void setAdsenseid(String adsenseid) {
			this.adsenseid = adsenseid;
		}

		private String img;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		private String content;

		private String adtype;

		public String getAdtype() {
			return adtype;
		}

		public void setAdtype(String adtype) {
			this.adtype = adtype;
		}

		private String addata;

		public String getAddata() {
			return addata;
		}

		public void setAddata(String addata) {
			this.addata = addata;
		}

	}

	/**
	 * 服务列表bean
	 * 
	 */
	public class Menus {
		/**
		 * Each menu entry is one string; this class stores it as given and does not read or
		 * interpret it.
		 */
		private String qiandao;

		public String getQiandao() {
			return qiandao;
		}

		public void setQiandao(String qiandao) {
			this.qiandao = qiandao;
		}

		private String chongzhi;

		public String getChongzhi() {
			return chongzhi;
		}

		public void setChongzhi(String chongzhi) {
			this.chongzhi = chongzhi;
		}

		// 社区公告
		private String shequgonggao;

		public String getShequgonggao() {
			return shequgonggao;
		}

		public void setShequgonggao(String shequgonggao) {
			this.shequgonggao = shequgonggao;
		}

		// 联系物业
		private String lianxiwuye;

		public String getLianxiwuye() {
			return lianxiwuye;
		}

		public void setLianxiwuye(String lianxiwuye) {
			this.lianxiwuye = lianxiwuye;
		}

		// 社区货到付款
		private String shequfuwu;

		public String getShequfuwu() {
			return shequfuwu;
		}

		public void setShequfuwu(String shequfuwu) {
			this.shequfuwu = shequfuwu;
		}

		// 抢红包
		private String qianghongbao;

		public String getQianghongbao() {
			return qianghongbao;
		}

		public void setQianghongbao(String qianghongbao) {
			this.qianghongbao = qianghongbao;
		}

		// 首页优惠券
		private String youhuiquan;

		public String getYouhuiquan() {
			return youhuiquan;
		}

		public void setYouhuiquan(String youhuiquan) {
			this.youhuiquan = youhuiquan;
		}

		// 机票旅游
		private String jipiaolvyou;

		public String getJipiaolvyou() {
			return jipiaolvyou;
		}

		public void setJipiaolvyou(String jipiaolvyou) {
			this.jipiaolvyou = jipiaolvyou;
		}

	}

	// 首页类别
	private List<HomeTransverseEntity> lcatproducts;
	// 社区竞拍
	private List<Tjads> tjads;

	public List<HomeTransverseEntity> getLcatproducts() {
		return lcatproducts;
	}

	public void setLcatproducts(List<HomeTransverseEntity> lcatproducts) {
		this.lcatproducts = lcatproducts;
	}

	public List<Tjads> getTjads() {
		return tjads;
	}

	public void setTjads(List<Tjads> tjads) {
		this.tjads = tjads;
	}

	/**
	 * 大轮播广告
	 */
	private List<AdBean> lbads;

	public List<AdBean> getLbads() {
		return lbads;
	}

	public void setLbads(List<AdBean> lbads) {
		this.lbads = lbads;
	}

	/**
	 * products is an array while the other collections here are Lists, so use length rather than
	 * size() on it.
	 */
	private ProductBean[] products;

	public ProductBean[] getProducts() {
		return products;
	}

	public void setProducts(ProductBean[] products) {
		this.products = products;
	}

}
