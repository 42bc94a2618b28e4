/*
 * Stand-in for the LazyCat backend API, a small working replacement for tests and local runs.
 * The state (shops, catalogue, users, carts, addresses, orders, coupons, notices) lives in memory,
 * seeded from lazycatserver/seed.json; every reply is computed from the request and that state and
 * is shaped as the app's entity classes read it ("r" T/F, "m" message, field name = JSON key).
 */
package lazycatserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class Backend {
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private static final long HOUR = 3600_000L, DAY = 24 * HOUR;

	private final String base; // http://127.0.0.1:PORT/
	private final Map<String, Object> seed, settings;
	private final List<Map<String, Object>> shops, mallshops, products, users, addresses, coupons,
			notices, otherorders, flashsales, themes;
	private final List<Map<String, Object>> cart = new ArrayList<>();
	private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Random random = new Random();
	private final long started = System.currentTimeMillis();
	private int nextId = 1;

	Backend(String base) {
		this.base = base;
		String text;
		try (InputStreamReader in = new InputStreamReader(
				Backend.class.getResourceAsStream("/lazycatserver/seed.json"), StandardCharsets.UTF_8)) {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[8192];
			for (int n; (n = in.read(buf)) > 0;)
				sb.append(buf, 0, n);
			text = sb.toString().replace("{base}", base);
		} catch (IOException e) {
			throw new IllegalStateException("seed.json", e);
		}
		seed = GSON.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
		settings = map(seed.get("settings"));
		shops = list(seed.get("shops"));
		mallshops = list(seed.get("mallshops"));
		products = list(seed.get("products"));
		users = list(seed.get("users"));
		addresses = list(seed.get("addresses"));
		coupons = list(seed.get("coupons"));
		notices = list(seed.get("notices"));
		otherorders = list(seed.get("otherorders"));
		flashsales = list(seed.get("flashsales"));
		themes = list(seed.get("themes"));
		for (Map<String, Object> a : addresses)
			a.put("DeliverAddressID", String.valueOf(nextId++));
		for (Map<String, Object> p : products)
			if (!p.containsKey("img"))
				p.put("img", base + "img/p" + s(p, "id") + ".png");
	}

	/** The last SMS code sent to a user (SendVerifyCode), for tests; null if none. */
	public synchronized String lastCode(String username) {
		return codes.get(username);
	}

	synchronized byte[] uploaded(String name) {
		return images.get(name);
	}

	/** Answers one API request: a JSON-able map, or PNG bytes for MakeLCatQRCode. */
	synchronized Object handle(Map<String, String> q, byte[] file) throws Exception {
		String action = q.getOrDefault("control", "") + "/" + q.getOrDefault("action", "");
		switch (action) {
		// ---- members
		case "MemberCommon/Login": return login(q);
		case "MemberCommon/GetUserInfo": return userInfo(q);
		case "MemberCommon/SaveBase": return saveBase(q);
		case "MemberCommon/SignOut": return signOut(q);
		case "MemberCommon/SetDefaultAddress": return setDefaultAddress(q.get("id"));
		case "MemberCommon/UploadImg": return uploadImg(q, file);
		// ---- shops and regions
		case "ShopCommon/NearData": return ok("shops", shopList(shops, q));
		case "ShopCommon/FlagshipShopDetail": return flagship(q);
		case "ShopCommon/CityID": return shopsByCity(q);
		case "ShopCommon/GetShopsByName": return shopsByName(q);
		case "CityCommon/AllCity": return allCity();
		case "CityCommon/CityID": return counties(q.get("cityid"));
		case "ShopCommon/GetProvinceCity": return ok("provinces", seed.get("provinces"));
		// ---- addresses
		case "ShopCommon/GetAddress": return getAddress(q);
		case "ShopCommon/AddAddress": return addAddress(q);
		case "ShopCommon/EditAddress": return editAddress(q);
		case "ShopCommon/DeleteAddress": return deleteAddress(q.get("id"));
		// ---- catalogue and search
		case "LCatCommon/AppIndexV3": return home();
		case "LCatCommon/LCatIndexV3": return lcatIndex();
		case "LCatCommon/GetChildrenByParentCategoryIdV3": return lcatChildren(q.get("categoryid"));
		case "LCatShop/ProductDetail": return lcatDetail(q.get("id"));
		case "LCatCommon/MallIndexZTCategoryV3": return mallThemeTabs();
		case "LCatCommon/MallIndexV3": return mallIndex();
		case "LCatCommon/MallZTV3": return mallTheme(q);
		case "ShopCommon/GetProductsByThemeV2": return productsByTheme(q);
		case "ShopCommon/GetPromotionalToday": return flashToday(q.get("Date"));
		case "ShopCommon/GetMallCategory": return mallCategory();
		case "ShopCommon/GetMallTopCategoryV3": return mallTopCategory();
		case "ShopCommon/GetMallSelfAndChildCategoryV3": return mallSelfAndChild(q.get("category"));
		case "ShopCommon/GetMallChildCategoryAndProductV3": return mallCategoryProducts(q);
		case "ShopCommon/GetMallProductDetail": return mallDetail(q);
		case "ShopCommon/GlobalSearch": return globalSearch(q);
		case "ShopCommon/SearchProductsPromptMessage": return prompt(q.get("keyword"));
		case "ShopCommon/ProSearch": return proSearch(q);
		// ---- cart and orders
		case "ShopCommon/UpdateShopCart": return updateCart(q);
		case "ShopCommon/GetShopcart": return getCart(q.get("username"));
		case "ShopCommon/DeleteShopcart": return deleteCart(q.get("shopcartids"));
		case "ShopCommon/CalculateProductCarriage": return carriage(q);
		case "ShopCommon/SendVerifyCode": return sendCode(q.get("orderuser"));
		case "ShopCommon/PostGOrder": return postOrder(q);
		case "GOrder/GetCOrderDetail": return orderDetail(q.get("corderno"));
		case "GOrder/BeginPayOrder": return beginPay(q);
		case "CreditsCommon/GetScoreInfo": return scoreInfo(q.get("username"));
		case "CreditsCommon/GetOtherPayOrder": return otherOrder(q.get("payorderno"));
		case "CreditsCommon/OtherOrderBeginPay": return otherOrderPay(q);
		// ---- coupons, notices, app
		case "Coupon/GetCoupon": return getCoupons(q);
		case "Coupon/ActivedCoupon": return activateCoupon(q);
		case "Coupon/GetCouponForPayShare":
			return ok("couponamount", settings.get("couponamount"), "registcouponmoney", settings.get("registcouponmoney"));
		case "Notice/GetNoticeList": return noticeList(q);
		case "LCatCommon/Update": return update(q);
		case "LCatCommon/MakeLCatQRCode": return qrCode(q.get("data"));
		default: return fail("不支持的接口: " + action);
		}
	}

	// ------------------------------------------------------------------ members

	private Object login(Map<String, String> q) {
		Map<String, Object> u = user(q.get("username"));
		if (u == null || !s(u, "pwd").equals(q.get("pwd")))
			return fail("用户名或密码错误");
		u.put("privatekey", UUID.randomUUID().toString().replace("-", ""));
		return ok("m", "登录成功", "d", userBean(u));
	}

	private Object userInfo(Map<String, String> q) {
		Map<String, Object> u = user(q.get("username"));
		return u == null ? fail("用户不存在") : ok("d", userBean(u));
	}

	private Map<String, Object> userBean(Map<String, Object> u) {
		String name = s(u, "username");
		int unread = 0, unpaid = 0, paid = 0;
		for (Map<String, Object> n : notices)
			if (!readBy(n, name))
				unread++;
		for (Map<String, Object> o : orders.values())
			if (name.equals(o.get("username"))) {
				if ("待付款".equals(o.get("status")))
					unpaid++;
				else
					paid++;
			}
		return o("username", name, "privatekey", u.get("privatekey"), "img", s(u, "img"),
				"realname", s(u, "realname"), "email", s(u, "email"), "mobile", s(u, "mobile"),
				"cardno", s(u, "cardno"), "usertypestr", s(u, "usertypestr"),
				"zhanghuyue", money(d(u, "balance")), "inviteScore", s(u, "invitescore"),
				"couponxcount", usableCoupons(name), "noticenoreadcount", unread,
				"daifukuancount", unpaid, "daishouhuocount", paid, "numunrradmessage", String.valueOf(unread));
	}

	private Object saveBase(Map<String, String> q) {
		Map<String, Object> u = user(q.get("username"));
		if (u == null)
			return fail("请先登录");
		for (String k : new String[] { "mobile", "realname", "email", "cardno" })
			if (q.containsKey(k))
				u.put(k, q.get(k));
		return ok("m", "保存成功");
	}

	private Object signOut(Map<String, String> q) {
		Map<String, Object> u = user(q.get("username"));
		if (u == null)
			return fail("用户不存在");
		u.remove("privatekey");
		return ok("m", "已退出");
	}

	private Object uploadImg(Map<String, String> q, byte[] file) {
		Map<String, Object> u = user(q.get("username"));
		if (u == null)
			return fail("请先登录");
		if (file == null || file.length == 0)
			return fail("没有收到图片");
		String name = "avatar_" + s(u, "username") + "_" + (nextId++) + ".png";
		images.put(name, file);
		u.put("img", base + "img/" + name);
		return ok("m", "上传成功", "imgUrl", u.get("img"));
	}

	// ------------------------------------------------------------------ shops and regions

	private List<Object> shopList(List<Map<String, Object>> from, Map<String, String> q) {
		double x = num(q.get("x")), y = num(q.get("y"));
		boolean located = !Double.isNaN(x) && !Double.isNaN(y);
		List<Map<String, Object>> sorted = new ArrayList<>(from);
		if (located) {
			sorted.sort(Comparator.comparingDouble(sh -> distance(x, y, sh)));
			if (s(q, "action").equals("NearData")) // nearby: within 50 km
				sorted.removeIf(sh -> distance(x, y, sh) > 50_000);
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> sh : sorted) {
			Map<String, Object> b = new LinkedHashMap<>(sh);
			b.remove("flagship");
			String hm = new SimpleDateFormat("HH:mm").format(new Date());
			b.put("tag", hm.compareTo(s(sh, "openingstart")) >= 0 && hm.compareTo(s(sh, "openingend")) < 0 ? "营业中" : "休息中");
			double m = located ? distance(x, y, sh) : Double.NaN;
			b.put("distance", Double.isNaN(m) ? "" : m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000));
			out.add(b);
		}
		return out;
	}

	/** Metres between (x = longitude, y = latitude) and a shop. */
	private static double distance(double x, double y, Map<String, Object> shop) {
		double lat1 = Math.toRadians(y), lat2 = Math.toRadians(num(s(shop, "y")));
		double dLat = lat2 - lat1, dLng = Math.toRadians(num(s(shop, "x")) - x);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private Object flagship(Map<String, String> q) {
		List<Map<String, Object>> f = new ArrayList<>();
		for (Map<String, Object> sh : shops)
			if (Boolean.TRUE.equals(sh.get("flagship")))
				f.add(sh);
		return ok("shops", shopList(f, q));
	}

	private Object shopsByCity(Map<String, String> q) {
		String id = s(q, "cityid");
		List<Map<String, Object>> f = new ArrayList<>();
		for (Map<String, Object> sh : shops)
			if (id.equals(s(sh, "countyid")) || id.equals(s(sh, "cityid")))
				f.add(sh);
		return ok("shops", shopList(f, q));
	}

	private Object shopsByName(Map<String, String> q) {
		String key = s(q, "shopname").trim();
		List<Map<String, Object>> f = new ArrayList<>();
		for (Map<String, Object> sh : shops)
			if (s(sh, "name").contains(key) || s(sh, "address").contains(key))
				f.add(sh);
		return ok("shops", shopList(f, q));
	}

	private Object allCity() {
		Map<String, Object> cities = new LinkedHashMap<>();
		for (Map<String, Object> sh : shops)
			cities.put(s(sh, "cityid"), o("cityid", s(sh, "cityid"), "name", s(sh, "city")));
		return ok("citys", new ArrayList<>(cities.values()));
	}

	/** The counties of a city that have a shop. */
	private Object counties(String cityid) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> p : list(seed.get("provinces")))
			for (Map<String, Object> c : list(p.get("citys")))
				if (s(c, "value").equals(cityid))
					for (Map<String, Object> a : list(c.get("areas")))
						for (Map<String, Object> sh : shops)
							if (s(a, "value").equals(s(sh, "countyid"))) {
								out.add(o("cityid", s(a, "value"), "name", s(a, "text")));
								break;
							}
		return ok("citys", out);
	}

	// ------------------------------------------------------------------ addresses

	private Object getAddress(Map<String, String> q) {
		String name = s(q, "username");
		if (user(name) == null)
			return fail("请先登录");
		List<Object> mine = new ArrayList<>();
		for (Map<String, Object> a : addresses)
			if (name.equals(a.get("username")))
				mine.add(addressBean(a));
		int size = (int) numOr(q.get("pagesize"), 20), page = (int) numOr(q.get("pageindex"), 1);
		return ok("d", page(mine, page, size), "totalRecord", String.valueOf(mine.size()), "curr", String.valueOf(page));
	}

	private Map<String, Object> addressBean(Map<String, Object> a) {
		Map<String, Object> b = new LinkedHashMap<>(a);
		b.remove("username");
		b.put("UserName", a.get("username"));
		b.put("IsDefault_Ios", Boolean.TRUE.equals(a.get("IsDefault")) ? "1" : "0");
		return b;
	}

	private Object addAddress(Map<String, String> q) {
		String name = s(q, "username");
		if (user(name) == null)
			return fail("请先登录");
		if (s(q, "realname").isEmpty() || s(q, "mobile").isEmpty() || s(q, "address").isEmpty())
			return fail("请填写完整的收货信息");
		Map<String, Object> a = o("DeliverAddressID", String.valueOf(nextId++), "username", name);
		fillAddress(a, q);
		addresses.add(a);
		boolean first = true;
		for (Map<String, Object> x : addresses)
			if (x != a && name.equals(x.get("username")))
				first = false;
		if (first || "1".equals(q.get("isdefault")))
			makeDefault(a);
		else
			a.put("IsDefault", false);
		return ok("m", "添加成功", "id", a.get("DeliverAddressID"));
	}

	private void fillAddress(Map<String, Object> a, Map<String, String> q) {
		String[][] keys = { { "realname", "RealName" }, { "mobile", "Mobile" }, { "provinceid", "ProvinceID" },
				{ "provincename", "ProvinceName" }, { "cityname", "CityName" }, { "AreaID", "AreaID" },
				{ "AreaName", "AreaName" }, { "address", "Address" }, { "housenumber", "housenumber" } };
		for (String[] k : keys)
			if (q.containsKey(k[0]))
				a.put(k[1], q.get(k[0]));
		if (!Double.isNaN(num(q.get("cityid"))))
			a.put("CityID", (long) num(q.get("cityid")));
	}

	private Object editAddress(Map<String, String> q) {
		Map<String, Object> a = address(q.get("id"));
		if (a == null)
			return fail("地址不存在");
		fillAddress(a, q);
		if ("1".equals(q.get("isdefault")))
			makeDefault(a);
		return ok("m", "修改成功");
	}

	private Object deleteAddress(String id) {
		Map<String, Object> a = address(id);
		if (a == null)
			return fail("地址不存在");
		addresses.remove(a);
		if (Boolean.TRUE.equals(a.get("IsDefault")))
			for (Map<String, Object> x : addresses)
				if (x.get("username").equals(a.get("username"))) {
					makeDefault(x);
					break;
				}
		Map<String, String> left = new HashMap<>();
		left.put("username", s(a, "username"));
		Map<String, Object> r = (Map<String, Object>) getAddress(left);
		r.put("m", "删除成功");
		return r;
	}

	private Object setDefaultAddress(String id) {
		Map<String, Object> a = address(id);
		if (a == null)
			return fail("地址不存在");
		makeDefault(a);
		return ok("m", "设置成功");
	}

	private void makeDefault(Map<String, Object> a) {
		for (Map<String, Object> x : addresses)
			if (x.get("username").equals(a.get("username")))
				x.put("IsDefault", x == a);
	}

	private Map<String, Object> address(String id) {
		for (Map<String, Object> a : addresses)
			if (s(a, "DeliverAddressID").equals(id))
				return a;
		return null;
	}

	// ------------------------------------------------------------------ catalogue

	private Map<String, Object> product(Object id) {
		for (Map<String, Object> p : products)
			if (s(p, "id").equals(String.valueOf(id)))
				return p;
		return null;
	}

	private static boolean isLcat(Map<String, Object> p) {
		return "lcat".equals(p.get("kind"));
	}

	/** A supermarket product with the keys of ProductsList, ProductBean, HomeTransverseEntity and DetailsEntity.Products. */
	private Map<String, Object> lcatJson(Map<String, Object> p) {
		String advance = "1".equals(p.get("isadvance"))
				? new SimpleDateFormat("yyyy-MM-dd").format(new Date(started + (long) d(p, "advanceDays") * DAY)) : "";
		return o("id", p.get("id"), "name", p.get("name"), "img", p.get("img"), "property", p.get("property"),
				"roperty", p.get("property"), "sale", money(d(p, "sale")), "market", money(d(p, "market")),
				"marketprice", money(d(p, "market")), "numtotalstock", s(p, "stock"), "store", s(p, "stock"),
				"ishot", flag(p, "ishot"), "isadvance", flag(p, "isadvance"), "advancestarttime", advance,
				"isbuyonegetone", flag(p, "isbuyonegetone"), "sdescription", s(p, "description"),
				"url", "http://m.catshop.example/LCat/Product-" + s(p, "id"));
	}

	/**
	 * A mall product with the keys of ProductList, ProjectEntity, MallFeiLeiListEntity.Products and
	 * (for a flash sale item) QGouProductBean.
	 */
	private Map<String, Object> mallJson(Map<String, Object> p, Map<String, Object> flash, Map<String, Object> item) {
		List<Object> props = new ArrayList<>();
		for (Map<String, Object> pr : list(p.get("properties")))
			props.add(o("productpropertyid", pr.get("id"), "img", p.get("img"), "propertyname", pr.get("value"),
					"propertyvalue", pr.get("value"), "numstock", pr.get("stock"),
					"saleprice", money(item != null ? d(item, "price") : d(pr, "sale")), "marketprice", money(d(pr, "market"))));
		double sale = item != null ? d(item, "price") : d(p, "sale");
		Map<String, Object> j = o("id", p.get("id"), "cateid", s(p, "cate"), "name", p.get("name"), "img", p.get("img"),
				"detailurl", "http://m.catshop.example/MallV2/Product-" + s(p, "id"), "numcomment", s(p, "comments"),
				"totalstock", p.get("stock"), "numbuy", p.get("sold"), "numvisit", s(p, "visit"),
				"saleprice", money(sale), "marketprice", money(d(p, "market")), "shopuser", p.get("shopuser"),
				"properties", props, "producttype", "1", "mallsalemodes", item != null ? "1" : "0",
				"promotionalprofileid", item != null ? flash.get("id") : "",
				"baoyou", String.valueOf(Boolean.TRUE.equals(p.get("baoyou"))),
				"isbaoyou", Boolean.TRUE.equals(p.get("baoyou")) ? "1" : "0");
		if (item != null) {
			j.put("numtotal", String.valueOf((long) (d(item, "total") - d(item, "sold"))));
			j.put("numbuy", item.get("sold"));
			j.put("numlimit", "1");
		}
		return j;
	}

	private Object home() {
		Map<String, Object> h = map(seed.get("home"));
		List<Object> hot = new ArrayList<>(), big = new ArrayList<>(), small = new ArrayList<>();
		for (Map<String, Object> p : products)
			if (isLcat(p) && "1".equals(p.get("ishot")))
				hot.add(lcatJson(p));
		for (Object id : raw(h.get("mallBigproducts")))
			big.add(homeProduct(product(id)));
		for (Object id : raw(h.get("mallproducts")))
			small.add(homeProduct(product(id)));
		return ok("menus", h.get("menus"), "lbads", h.get("lbads"), "mkadsBig", h.get("mkadsBig"),
				"mkadsSmall", h.get("mkadsSmall"), "tjads", h.get("tjads"), "mallBigproducts", big,
				"mallproducts", small, "lcatproducts", hot, "products", hot);
	}

	/** HomeEntity.MallBigproducts: an ad (type 6) that opens the mall product. */
	private Map<String, Object> homeProduct(Map<String, Object> p) {
		return o("caption", p.get("name"), "cTitle", p.get("name"), "productPrice", money(d(p, "sale")),
				"adsenseid", s(p, "id"), "img", p.get("img"), "adtype", "6", "addata", s(p, "id"));
	}

	private Object lcatIndex() {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : list(seed.get("lcatcategories")))
			out.add(o("categoryid", c.get("categoryid"), "name", c.get("name")));
		return ok("parentscategory", out);
	}

	private Object lcatChildren(String categoryid) {
		for (Map<String, Object> c : list(seed.get("lcatcategories")))
			if (s(c, "categoryid").equals(categoryid)) {
				List<Object> out = new ArrayList<>();
				for (Map<String, Object> child : list(c.get("children"))) {
					List<Object> items = new ArrayList<>();
					for (Map<String, Object> p : products)
						if (isLcat(p) && s(p, "cate").equals(s(child, "id")))
							items.add(lcatJson(p));
					out.add(o("name", child.get("name"), "products", items));
				}
				return ok("childrenoffirstcategory", out);
			}
		return fail("分类不存在");
	}

	private Object lcatDetail(String id) {
		Map<String, Object> p = product(id);
		return p == null || !isLcat(p) ? fail("商品不存在") : ok("products", lcatJson(p));
	}

	private Object mallThemeTabs() {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : themes)
			out.add(o("adsenseid", t.get("adsenseid"), "caption", t.get("caption")));
		return ok("categorys", out);
	}

	private Object mallIndex() {
		List<Object> ads = new ArrayList<>(), qg = new ArrayList<>();
		for (Map<String, Object> ad : list(seed.get("mallads"))) {
			Map<String, Object> a = new LinkedHashMap<>(ad);
			Map<String, Object> p = "6".equals(ad.get("adtype")) ? product(ad.get("addata")) : null;
			a.put("price", p == null ? "" : money(d(p, "sale")));
			a.put("numComment", p == null ? "" : s(p, "comments"));
			ads.add(a);
		}
		long now = System.currentTimeMillis();
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (Map<String, Object> f : flashsales) {
			long[] t = flashTimes(f);
			if (t[1] <= now || !sameDay(t[0], now))
				continue;
			boolean running = t[0] <= now;
			qg.add(o("caption", f.get("caption"), "adsenseid", f.get("id"), "img", f.get("img"), "adtype", "8",
					"addata", f.get("id"), "cTitle", running ? "距结束" : "距开始",
					"remainTime", String.valueOf(((running ? t[1] : t[0]) - now) / 1000), "expireTime", full.format(new Date(t[1]))));
		}
		return ok("tjads", ads, "qgads", qg);
	}

	private Map<String, Object> theme(String id) {
		for (Map<String, Object> t : themes)
			if (s(t, "adsenseid").equals(id))
				return t;
		return null;
	}

	private List<Map<String, Object>> themeProducts(Map<String, Object> t) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object id : raw(t.get("products")))
			out.add(product(id));
		return out;
	}

	private Object mallTheme(Map<String, String> q) {
		Map<String, Object> t = theme(q.get("adsenseid"));
		if (t == null)
			return fail("专题不存在");
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> p : themeProducts(t))
			items.add(mallJson(p, null, null));
		int size = (int) numOr(q.get("pagesize"), 10), page = (int) numOr(q.get("pageindex"), 1);
		return ok("img", t.get("img"), "totalpage", String.valueOf(pages(items.size(), size)),
				"pageindex", String.valueOf(page), "products", page(items, page, size));
	}

	private Object productsByTheme(Map<String, String> q) {
		Map<String, Object> t = theme(q.get("adsenseid"));
		if (t == null)
			return fail("专题不存在");
		List<Map<String, Object>> ps = themeProducts(t);
		List<Object> items = new ArrayList<>();
		String st = s(q, "sorttype"); // here 0/1: sales low/high, 2/3: price low/high
		for (Map<String, Object> p : sort(ps, st.equals("0") ? "2" : st.equals("2") ? "4" : st))
			items.add(mallJson(p, null, null));
		List<Object> first = new ArrayList<>();
		for (Map<String, Object> p : ps)
			first.add(mallJson(p, null, null));
		String hms = new SimpleDateFormat("HH:mm:ss").format(new Date());
		Map<String, Object> top = o("caption", t.get("caption"), "cTitle", t.get("caption"), "content", t.get("content"),
				"img", t.get("img"), "adsenseid", t.get("adsenseid"), "adtype", "4", "addata", "",
				"currenttime", hms, "starttime", "00:00:00", "endtime", "23:59:59", "products", first);
		return ok("topads", Collections.singletonList(top), "products", items);
	}

	/** Start and end of a flash sale: whole hours relative to now, kept within one day. */
	private long[] flashTimes(Map<String, Object> f) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(started);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long start = c.getTimeInMillis() + (long) (d(f, "startHours") * HOUR);
		long end = start + (long) (d(f, "hours") * HOUR);
		long dayStart = Math.max(dayStart(started), dayStart(start)); // near midnight a sale keeps to one day and still runs now
		if (start < dayStart)
			start = dayStart;
		return new long[] { start, Math.min(end, dayStart + DAY - 60_000) };
	}

	private static long dayStart(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static boolean sameDay(long a, long b) {
		return dayStart(a) == dayStart(b);
	}

	private Object flashToday(String date) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), hm = new SimpleDateFormat("HH:mm");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		List<Object> slots = new ArrayList<>();
		for (Map<String, Object> f : flashsales) {
			long[] t = flashTimes(f);
			if (!day.format(new Date(t[0])).equals(date))
				continue;
			List<Object> items = new ArrayList<>();
			for (Map<String, Object> it : list(f.get("items")))
				items.add(mallJson(product(s(it, "product")), f, it));
			slots.add(o("currenttime", now, "starttime", hm.format(new Date(t[0])), "endtime", hm.format(new Date(t[1])), "products", items));
		}
		return ok("d", slots);
	}

	private Object mallCategory() {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : list(seed.get("mallcategories")))
			out.add(o("name", c.get("name"), "children", c.get("children")));
		return ok("d", out);
	}

	private Object mallTopCategory() {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : list(seed.get("mallcategories")))
			out.add(o("id", c.get("id"), "name", c.get("name"), "remark", c.get("remark"), "img", c.get("img")));
		return ok("d", out);
	}

	private Object mallSelfAndChild(String category) {
		for (Map<String, Object> c : list(seed.get("mallcategories")))
			if (s(c, "id").equals(category)) {
				List<Object> out = new ArrayList<>();
				out.add(o("id", c.get("id"), "name", "全部"));
				for (Map<String, Object> ch : list(c.get("children")))
					out.add(o("id", ch.get("id"), "name", ch.get("name")));
				return ok("children", out);
			}
		return fail("分类不存在");
	}

	/** The category ids a mall or supermarket category stands for: itself and its children. */
	private List<String> categoryIds(String id) {
		List<String> ids = new ArrayList<>();
		ids.add(id);
		List<Map<String, Object>> all = new ArrayList<>(list(seed.get("mallcategories")));
		for (Map<String, Object> c : list(seed.get("lcatcategories")))
			all.add(o("id", c.get("categoryid"), "children", c.get("children")));
		for (Map<String, Object> c : all)
			if (s(c, "id").equals(id))
				for (Map<String, Object> ch : list(c.get("children")))
					ids.add(s(ch, "id"));
		return ids;
	}

	private Object mallCategoryProducts(Map<String, String> q) {
		List<String> ids = categoryIds(s(q, "category"));
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> p : products)
			if (!isLcat(p) && ids.contains(s(p, "cate")))
				found.add(p);
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> p : sort(found, q.get("sorttype")))
			items.add(mallJson(p, null, null));
		int page = (int) numOr(q.get("pageIndex"), 1);
		return ok("pagecount", pages(items.size(), 10), "products", page(items, page, 10));
	}

	private Object mallDetail(Map<String, String> q) {
		Map<String, Object> p = product(q.get("id"));
		if (p == null || isLcat(p))
			return fail("商品不存在");
		String promo = s(q, "promotionalProfileID");
		for (Map<String, Object> f : flashsales)
			if (s(f, "id").equals(promo))
				for (Map<String, Object> it : list(f.get("items")))
					if (s(it, "product").equals(s(p, "id")))
						return ok("products", Collections.singletonList(mallJson(p, f, it)));
		return ok("products", Collections.singletonList(mallJson(p, null, null)));
	}

	/** Sort type 1/2: sales high/low, 3/4: price high/low, otherwise as listed. */
	private static List<Map<String, Object>> sort(List<Map<String, Object>> ps, String type) {
		List<Map<String, Object>> out = new ArrayList<>(ps);
		String t = type == null ? "" : type;
		if (t.equals("1") || t.equals("2"))
			out.sort(Comparator.comparingDouble(p -> d(p, "sold")));
		if (t.equals("3") || t.equals("4"))
			out.sort(Comparator.comparingDouble(p -> d(p, "sale")));
		if (t.equals("1") || t.equals("3"))
			Collections.reverse(out);
		return out;
	}

	private List<Map<String, Object>> search(String key, String category) {
		String k = key == null || key.equals("null") ? "" : key.trim();
		String c = category == null || category.equals("null") ? "" : category.trim();
		List<String> ids = c.isEmpty() ? null : categoryIds(c);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> p : products)
			if (s(p, "name").contains(k) && (ids == null || ids.contains(s(p, "cate"))))
				found.add(p);
		return found;
	}

	private Object globalSearch(Map<String, String> q) {
		List<Object> items = new ArrayList<>();
		String mode = s(q, "searchMode"); // 0, 1, 2: the screen the search began on; else a category id
		for (Map<String, Object> p : sort(search(q.get("key"), mode.matches("[012]") ? null : mode), q.get("sortMode")))
			items.add(o("id", p.get("id"), "type", isLcat(p) ? 1 : 2, "name", p.get("name"), "img", p.get("img"),
					"sale", money(d(p, "sale")), "market", money(d(p, "market")), "numBuy", p.get("sold"), "numVisit", p.get("visit")));
		int page = (int) numOr(q.get("curr"), 1);
		return ok("totalpage", String.valueOf(pages(items.size(), 10)), "curr", String.valueOf(page), "products", page(items, page, 10));
	}

	private Object prompt(String keyword) {
		List<Object> names = new ArrayList<>();
		if (keyword != null && !keyword.trim().isEmpty())
			for (Map<String, Object> p : search(keyword, null))
				names.add(p.get("name"));
		return ok("d", names, "totalcount", String.valueOf(names.size()));
	}

	private Object proSearch(Map<String, String> q) {
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> p : search(q.get("key"), null))
			if (isLcat(p))
				items.add(lcatJson(p));
		int page = (int) numOr(q.get("curr"), 1);
		return ok("products", page(items, page, 10), "lastPage", page >= pages(items.size(), 10));
	}

	// ------------------------------------------------------------------ cart

	private Map<String, Object> flash(String id) {
		for (Map<String, Object> f : flashsales)
			if (s(f, "id").equals(id))
				return f;
		return null;
	}

	/**
	 * The flash sale item for a product if the sale is on now, else null. The detail screen names
	 * the sale by the product's property id, so an id that is no sale's means the product's sale.
	 */
	private Map<String, Object> runningFlashItem(String flashId, String productId) {
		long now = System.currentTimeMillis();
		for (Map<String, Object> f : flashsales) {
			long[] t = flashTimes(f);
			if ((flash(flashId) == null || s(f, "id").equals(flashId)) && now >= t[0] && now <= t[1])
				for (Map<String, Object> it : list(f.get("items")))
					if (s(it, "product").equals(productId))
						return it;
		}
		return null;
	}

	private Map<String, Object> property(Map<String, Object> p, String id) {
		List<Map<String, Object>> props = list(p.get("properties"));
		for (Map<String, Object> pr : props)
			if (s(pr, "id").equals(id))
				return pr;
		return props.isEmpty() || !(id == null || id.isEmpty()) ? null : props.get(0);
	}

	private Object updateCart(Map<String, String> q) {
		String name = s(q, "username");
		if (user(name) == null)
			return fail("请先登录");
		Map<String, Object> p = product(q.get("productid"));
		if (p == null)
			return fail("商品不存在");
		Map<String, Object> prop = isLcat(p) ? null : property(p, s(q, "perpertyid"));
		if (!isLcat(p) && prop == null)
			return fail("请选择商品规格");
		boolean flashSale = !isLcat(p) && "1".equals(q.get("salemode"));
		String promo = flashSale ? s(q, "promotionalprofileid") : "";
		String shop = isLcat(p) ? s(q, "lcatshopuser") : s(p, "shopuser");
		if (shop.isEmpty())
			return fail("请先选择店铺");
		Map<String, Object> entry = null;
		for (Map<String, Object> c : cart)
			if (name.equals(c.get("username")) && s(p, "id").equals(s(c, "productid")) && shop.equals(c.get("shopuser"))
					&& s(prop == null ? null : prop, "id").equals(s(c, "propertyid")) && promo.equals(c.get("promo")))
				entry = c;
		long n = Math.max(1, (long) numOr(q.get("buycount"), 1));
		if ("1".equals(q.get("type"))) {
			long want = (entry == null ? 0 : (long) d(entry, "numbuy")) + n;
			long stock = (long) d(prop != null ? prop : p, "stock");
			if (flashSale) {
				Map<String, Object> it = runningFlashItem(promo, s(p, "id"));
				if (it == null)
					return fail("抢购未开始或已结束");
				stock = Math.min(stock, (long) (d(it, "total") - d(it, "sold")));
			}
			if (want > stock)
				return fail("库存不足");
			if (entry == null) {
				entry = o("shopcartid", String.valueOf(nextId++), "username", name, "productid", s(p, "id"),
						"propertyid", s(prop, "id"), "shopuser", shop, "promo", promo, "numbuy", 0L);
				cart.add(entry);
			}
			entry.put("numbuy", want);
		} else {
			if (entry == null)
				return fail("购物车中没有该商品");
			long left = (long) d(entry, "numbuy") - n;
			if (left <= 0)
				cart.remove(entry);
			else
				entry.put("numbuy", left);
		}
		long total = 0;
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> c : cart)
			if (name.equals(c.get("username"))) {
				Map<String, Object> cp = product(c.get("productid"));
				total += (long) d(c, "numbuy");
				items.add(o("productid", c.get("productid"), "productpropertyid", c.get("propertyid"),
						"producttype", isLcat(cp) ? "2" : "1", "numbuy", s(c, "numbuy"), "isadvance", flag(cp, "isadvance")));
			}
		return ok("m", "购物车已更新", "total", total, "products", items);
	}

	/** The price of one unit of a cart entry now. */
	private double price(Map<String, Object> c) {
		Map<String, Object> p = product(c.get("productid"));
		if (!s(c, "promo").isEmpty()) {
			Map<String, Object> it = runningFlashItem(s(c, "promo"), s(p, "id"));
			if (it != null)
				return d(it, "price");
		}
		return isLcat(p) ? d(p, "sale") : d(property(p, s(c, "propertyid")), "sale");
	}

	private Map<String, Object> shopOf(Map<String, Object> c) {
		for (Map<String, Object> sh : shops)
			if (sh.get("shopuser").equals(c.get("shopuser")))
				return sh;
		for (Map<String, Object> sh : mallshops)
			if (sh.get("shopuser").equals(c.get("shopuser")))
				return sh;
		return o("shopuser", c.get("shopuser"), "name", c.get("shopuser"));
	}

	private Object getCart(String name) {
		if (user(name) == null)
			return fail("请先登录");
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		long count = 0;
		double total = 0, lcatTotal = 0;
		for (Map<String, Object> c : cart) {
			if (!name.equals(c.get("username")))
				continue;
			Map<String, Object> p = product(c.get("productid")), sh = shopOf(c);
			boolean lcat = isLcat(p);
			Map<String, Object> g = groups.get(s(c, "shopuser"));
			if (g == null) {
				g = o("shopname", sh.get("name"), "shopuser", sh.get("shopuser"), "shoptype", lcat ? "3" : s(sh, "shoptype"),
						"minsentamount", lcat ? s(sh, "minsentamount") : "0", "openingstart", lcat ? s(sh, "openingstart") : "00:00",
						"openingend", lcat ? s(sh, "openingend") : "23:59", "serveramount", lcat ? s(sh, "serveramount") : "0",
						"sum", 0.0, "products", new ArrayList<>());
				groups.put(s(c, "shopuser"), g);
			}
			Map<String, Object> prop = lcat ? null : property(p, s(c, "propertyid"));
			double price = price(c);
			long n = (long) d(c, "numbuy");
			String advance = lcat ? s(lcatJson(p), "advancestarttime") : "";
			raw(g.get("products")).add(o("shopcartid", c.get("shopcartid"), "productid", s(p, "id"), "productname", p.get("name"),
					"productpropertyid", s(c, "propertyid"), "propertyname", lcat ? s(p, "property") : s(prop, "value"),
					"producttype", lcat ? "2" : "1", "salemode", s(c, "promo").isEmpty() ? "0" : "1",
					"promotionalprofileid", c.get("promo"), "posttype", "0", "isadvance", flag(p, "isadvance"),
					"advancestarttime", advance, "advanceexpiretime", advance, "saleprice", money(price),
					"marketprice", money(d(lcat ? p : prop, "market")), "numbuy", String.valueOf(n), "isonebuy", "0",
					"numstock", s(lcat ? p : prop, "stock"), "img", p.get("img")));
			g.put("sum", d(g, "sum") + price * n);
			count += n;
			total += price * n;
			if (lcat)
				lcatTotal += price * n;
		}
		List<Object> shopcarts = new ArrayList<>();
		for (Map<String, Object> g : groups.values()) {
			g.put("shoptotalmoney", money(d(g, "sum")));
			g.put("totalmoney", money(total));
			g.remove("sum");
			shopcarts.add(g);
		}
		return ok("totalcount", count, "totalmoney", money(total), "lanmaototalmoney", money(lcatTotal), "shopcarts", shopcarts);
	}

	private List<Map<String, Object>> cartEntries(String ids) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : (ids == null ? "" : ids).split("[|,@]"))
			for (Map<String, Object> c : cart)
				if (s(c, "shopcartid").equals(id.trim()))
					out.add(c);
		return out;
	}

	private Object deleteCart(String ids) {
		List<Map<String, Object>> found = cartEntries(ids);
		if (found.isEmpty())
			return fail("购物车中没有该商品");
		cart.removeAll(found);
		return ok("m", "删除成功");
	}

	/** Freight of the mall items: each mall shop charges its carriage below its free amount. */
	private double freight(List<Map<String, Object>> entries) {
		Map<String, Double> sums = new LinkedHashMap<>();
		Map<String, Boolean> charged = new HashMap<>();
		for (Map<String, Object> c : entries) {
			Map<String, Object> p = product(c.get("productid"));
			if (isLcat(p))
				continue;
			sums.merge(s(c, "shopuser"), price(c) * d(c, "numbuy"), Double::sum);
			if (!Boolean.TRUE.equals(p.get("baoyou")))
				charged.put(s(c, "shopuser"), true);
		}
		double fee = 0;
		for (Map.Entry<String, Double> e : sums.entrySet()) {
			Map<String, Object> sh = shopOf(o("shopuser", e.getKey()));
			if (charged.containsKey(e.getKey()) && e.getValue() < d(sh, "freecarriage"))
				fee += d(sh, "carriage");
		}
		return fee;
	}

	private Object carriage(Map<String, String> q) {
		String name = s(q, "username");
		Map<String, Object> a = address(q.get("addressid"));
		if (a == null || !name.equals(a.get("username")))
			return fail("请选择收货地址");
		List<Map<String, Object>> entries = cartEntries(q.get("shopcartids"));
		boolean cod = true;
		for (Map<String, Object> c : entries)
			if (!isLcat(product(c.get("productid"))))
				cod &= "1".equals(shopOf(c).get("cod"));
		return ok("totalpostfee", money(freight(entries)), "islocalpay", cod ? "1" : "0");
	}

	// ------------------------------------------------------------------ orders

	private Object sendCode(String username) {
		if (user(username) == null)
			return fail("用户不存在");
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(username, code);
		System.out.println("[LazyCat stand-in] SMS to " + username + ": 验证码 " + code);
		return ok("m", "验证码已发送");
	}

	private Map<String, Object> coupon(String no) {
		for (Map<String, Object> c : coupons)
			if (s(c, "CouponNo").equals(no))
				return c;
		return null;
	}

	/** 0 unused, 1 used, 2 expired. */
	private int couponStatus(Map<String, Object> c) {
		if (Boolean.TRUE.equals(c.get("used")))
			return 1;
		return started + (long) (d(c, "days") * DAY) < System.currentTimeMillis() ? 2 : 0;
	}

	private int usableCoupons(String username) {
		int n = 0;
		for (Map<String, Object> c : coupons)
			if (username.equals(c.get("owner")) && couponStatus(c) == 0)
				n++;
		return n;
	}

	/** The deduction of a coupon for an order, or an error message. */
	private Object useCoupon(String no, String username, boolean mall, double goods) {
		Map<String, Object> c = coupon(no);
		if (c == null || !username.equals(c.get("owner")) || couponStatus(c) != 0)
			return "优惠券不可用: " + no;
		if ((d(c, "CouponType") == 2) != mall)
			return "优惠券不适用于" + (mall ? "商城" : "超市") + "商品: " + no;
		if (goods < d(c, "Min"))
			return "未满足优惠券使用金额: " + no;
		return d(c, "Amount");
	}

	private Object postOrder(Map<String, String> q) {
		String name = s(q, "Baseorderuser");
		Map<String, Object> u = user(name);
		if (u == null)
			return fail("请先登录");
		List<Map<String, Object>> entries = new ArrayList<>();
		for (Map<String, Object> c : cartEntries(s(q, "Dataproductbuy").replaceAll("@[^|]*", "")))
			if (name.equals(c.get("username")))
				entries.add(c);
		if (entries.isEmpty())
			return fail("请选择要购买的商品");
		double lcatGoods = 0, mallGoods = 0, serviceFee = 0;
		Map<String, Object> lcatShop = null;
		List<Object> lines = new ArrayList<>();
		for (Map<String, Object> c : entries) {
			Map<String, Object> p = product(c.get("productid"));
			Map<String, Object> stockOf = isLcat(p) ? p : property(p, s(c, "propertyid"));
			if (d(stockOf, "stock") < d(c, "numbuy"))
				return fail(p.get("name") + " 库存不足");
			double line = price(c) * d(c, "numbuy");
			if (isLcat(p)) {
				lcatGoods += line;
				lcatShop = shopOf(c);
			} else
				mallGoods += line;
			lines.add(o("productid", s(p, "id"), "productname", p.get("name"), "numbuy", s(c, "numbuy"),
					"price", money(price(c)), "img", p.get("img"), "ProductName", p.get("name"),
					"NumBuy", s(c, "numbuy"), "Price", money(price(c))));
		}
		if (lcatShop != null && lcatGoods < d(lcatShop, "minsentamount"))
			serviceFee = d(lcatShop, "serveramount");
		double freight = freight(entries);
		if (mallGoods > 0) {
			Map<String, Object> a = address(q.get("Malldeliveraddressid"));
			if (a == null || !name.equals(a.get("username")))
				return fail("请选择收货地址");
		}
		double coupon = 0;
		List<Map<String, Object>> used = new ArrayList<>();
		String[][] couponKeys = { { "Lcatcouponno", "" }, { "Mallcouponno", "mall" } };
		for (String[] k : couponKeys) {
			String no = s(q, k[0]).trim();
			if (no.isEmpty() || no.equals("null"))
				continue;
			Object r = useCoupon(no, name, !k[1].isEmpty(), k[1].isEmpty() ? lcatGoods : mallGoods);
			if (r instanceof String)
				return fail((String) r);
			coupon += (Double) r;
			used.add(coupon(no));
		}
		double total = lcatGoods + mallGoods + serviceFee + freight;
		double pointsPay = Math.max(0, numOr(q.get("Baseinvitescorepay"), 0));
		long points = Math.round(pointsPay * 10);
		if (points > 0 && (points > d(u, "invitescore") || points > d(settings, "mallorderuseinvitemaxscore")
				|| total < d(settings, "mallorderuseinviteminamount")))
			return fail("积分不足或未满足积分使用条件");
		double balancePay = Math.max(0, numOr(q.get("Basebalancepay"), 0));
		if (balancePay > d(u, "balance") + 0.001)
			return fail("余额不足");
		String code = s(q, "code");
		if ((balancePay > 0 || !code.isEmpty()) && !code.equals(codes.get(name)))
			return fail("验证码错误");
		double realpay = Math.max(0, total - coupon - pointsPay - balancePay);
		// the order is accepted: take stock, money, points and coupons, empty the chosen cart items
		for (Map<String, Object> c : entries) {
			Map<String, Object> p = product(c.get("productid"));
			Map<String, Object> stockOf = isLcat(p) ? p : property(p, s(c, "propertyid"));
			stockOf.put("stock", (long) (d(stockOf, "stock") - d(c, "numbuy")));
			if (stockOf != p)
				p.put("stock", (long) (d(p, "stock") - d(c, "numbuy")));
			p.put("sold", (long) (d(p, "sold") + d(c, "numbuy")));
			Map<String, Object> it = s(c, "promo").isEmpty() ? null : runningFlashItem(s(c, "promo"), s(p, "id"));
			if (it != null)
				it.put("sold", (long) (d(it, "sold") + d(c, "numbuy")));
		}
		cart.removeAll(entries);
		u.put("balance", d(u, "balance") - balancePay);
		u.put("invitescore", (long) (d(u, "invitescore") - points));
		for (Map<String, Object> c : used)
			c.put("used", true);
		codes.remove(name);
		String orderno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
		boolean cod = "1".equals(q.get("Lcatiscod"));
		Map<String, Object> order = o("orderno", orderno, "username", name, "payorderno", "P" + orderno,
				"cordertype", lcatShop != null ? "1" : "0", "shoptype", lcatShop != null ? "3" : "1",
				"shopname", lcatShop != null ? lcatShop.get("name") : shopOf(entries.get(0)).get("name"),
				"totalmoney", money(total), "realpay", money(realpay), "status", realpay > 0 && !cod ? "待付款" : "待收货",
				"products", lines, "address", s(q, "Baseaddress"), "remark", s(q, "Baseremark"));
		orders.put(orderno, order);
		return ok("m", "下单成功", "orderno", orderno, "payorderno", order.get("payorderno"), "totalmoney", money(total),
				"realpay", money(realpay), "payurl", "pay/beginpay?payorderno=" + order.get("payorderno"));
	}

	/** One order, with the keys of OrdgetDetailEntity and of PayOrderBean (OrderDetailEntity). */
	private Object orderDetail(String no) {
		Map<String, Object> o = orders.get(no);
		if (o == null)
			return fail("订单不存在");
		return ok("orderno", no, "shoptype", o.get("shoptype"), "cordertype", o.get("cordertype"),
				"totalmoney", o.get("totalmoney"), "shopname", o.get("shopname"), "isotherorder", "0",
				"realpay", o.get("realpay"), "products", o.get("products"), "OrderNo", no, "TotalMoney", o.get("totalmoney"),
				"OrderStatusStr", o.get("status"), "Products", o.get("products"));
	}

	private Object beginPay(Map<String, String> q) {
		Map<String, Object> o = orders.get(s(q, "orderno"));
		if (o == null)
			return fail("订单不存在");
		if (!"待付款".equals(o.get("status")))
			return fail("订单无需支付");
		o.put("payorderno", "P" + o.get("orderno") + "-" + (nextId++));
		o.put("paytype", s(q, "paytype"));
		return ok("m", "请支付", "payorderno", o.get("payorderno"));
	}

	private Map<String, Object> other(String payorderno) {
		for (Map<String, Object> o : otherorders)
			if (s(o, "payorderno").equals(payorderno))
				return o;
		return null;
	}

	private Object otherOrder(String payorderno) {
		Map<String, Object> o = other(payorderno);
		if (o == null)
			return fail("订单不存在");
		return ok("orderno", o.get("payorderno"), "shoptype", "1", "cordertype", "1", "shopname", o.get("shopname"),
				"totalmoney", money(d(o, "totalmoney")), "realpay", money(d(o, "totalmoney")), "isotherorder", "1",
				"products", new ArrayList<>());
	}

	private Object otherOrderPay(Map<String, String> q) {
		Map<String, Object> o = other(q.get("payorderno"));
		if (o == null)
			return fail("订单不存在");
		o.put("paytype", s(q, "paytype"));
		return ok("m", "请支付", "payorderno", o.get("payorderno"), "payurl", "pay/beginpay?payorderno=" + o.get("payorderno"));
	}

	private Object scoreInfo(String name) {
		Map<String, Object> u = user(name);
		if (u == null)
			return fail("请先登录");
		return ok("accountbalance", money(d(u, "balance")), "invitescore", s(u, "invitescore"),
				"invitescoreamount", money(d(u, "invitescore") / 10), "shopscore", s(u, "shopscore"),
				"shopscoreamount", money(d(u, "shopscore") / 10), "creditscore", s(u, "creditscore"),
				"creditscoreamount", money(d(u, "creditscore") / 10), "gouwujifen", s(u, "shopscore"),
				"fenxiangjifen", s(u, "invitescore"), "xiaofeijifen", s(u, "creditscore"),
				"couponxcount", String.valueOf(usableCoupons(name)),
				"mallorderuseinvitemaxscore", s(settings, "mallorderuseinvitemaxscore"),
				"mallorderuseinviteminamount", s(settings, "mallorderuseinviteminamount"));
	}

	// ------------------------------------------------------------------ coupons, notices, app

	private Map<String, Object> couponJson(Map<String, Object> c) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
		int status = couponStatus(c);
		String[] names = { "未使用", "已使用", "已过期" };
		String[] types = { "全场通用", "超市专用", "商城专用" };
		return o("CouponNo", c.get("CouponNo"), "Title", c.get("Title"), "Source", c.get("Source"),
				"StartDate", day.format(new Date(started + (long) ((d(c, "days") - 30) * DAY))), "ExpireDate", day.format(new Date(started + (long) (d(c, "days") * DAY))),
				"UseTime", status == 1 ? day.format(new Date()) : "", "Amount", c.get("Amount"), "CouponType", c.get("CouponType"),
				"Min", c.get("Min"), "Strc", c.get("Amount"), "CouponXStatus", status, "CouponXStatusStr", names[status],
				"status", String.valueOf(status), "EnumDescription", types[(int) d(c, "CouponType")]);
	}

	private Object getCoupons(Map<String, String> q) {
		String name = s(q, "username");
		if (user(name) == null)
			return fail("请先登录");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : coupons)
			if (name.equals(c.get("owner")) && (s(q, "Status").isEmpty() || s(q, "Status").equals(String.valueOf(couponStatus(c)))))
				out.add(couponJson(c));
		int size = (int) numOr(q.get("pagesize"), 100), page = (int) numOr(q.get("pageindex"), 1);
		return ok("d", page(out, page, size));
	}

	private Object activateCoupon(Map<String, String> q) {
		String name = s(q, "activeduser");
		if (user(name) == null)
			return fail("请先登录");
		Map<String, Object> c = coupon(s(q, "couponno").trim());
		if (c == null)
			return fail("优惠券不存在");
		if (c.get("owner") != null && !name.equals(c.get("owner")))
			return fail("该优惠券已被领取");
		if (couponStatus(c) != 0)
			return fail("该优惠券" + (couponStatus(c) == 1 ? "已使用" : "已过期"));
		c.put("owner", name);
		Map<String, Object> r = couponJson(c);
		r.put("r", "T");
		r.put("m", "领取成功");
		return r;
	}

	private boolean readBy(Map<String, Object> n, String name) {
		return n.get("readBy") != null && raw(n.get("readBy")).contains(name);
	}

	private Object noticeList(Map<String, String> q) {
		String name = s(q, "username");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> n : notices)
			if (s(n, "type").equals(s(q, "noticetype")))
				found.add(n);
		found.sort(Comparator.comparingDouble(n -> d(n, "daysAgo")));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> n : found) {
			String text = s(n, "content");
			out.add(o("id", n.get("id"), "title", n.get("title"), "img", s(n, "img"),
					"shotcontext", text.length() > 30 ? text.substring(0, 30) + "…" : text,
					"senddate", f.format(new Date(started - (long) (d(n, "daysAgo") * DAY))), "userread", readBy(n, name) ? "1" : "0"));
		}
		int size = (int) numOr(q.get("pagesize"), 10), page = (int) numOr(q.get("curr"), 1);
		return ok("d", page(out, page, size), "totalpage", pages(out.size(), size), "curr", page);
	}

	/** Whether the caller's version (param version, else OSVersion) is the newest. */
	private Object update(Map<String, String> q) {
		String mine = (s(q, "version").isEmpty() ? s(q, "OSVersion") : s(q, "version")).replaceAll("[^0-9.]", "");
		String newest = s(settings, "version");
		String[] a = mine.split("\\."), b = newest.split("\\.");
		int cmp = 0;
		for (int i = 0; cmp == 0 && i < Math.max(a.length, b.length); i++)
			cmp = Double.compare(i < a.length ? numOr(a[i], 0) : 0, i < b.length ? numOr(b[i], 0) : 0);
		return ok("Android", o("isnew", cmp >= 0, "note", cmp >= 0 ? "当前为最新版本" : settings.get("versionnote"),
				"url", settings.get("versionurl"), "version", newest));
	}

	private Object qrCode(String data) throws IOException, WriterException {
		if (data == null || data.isEmpty())
			return fail("缺少二维码内容");
		Map<EncodeHintType, Object> hints = new HashMap<>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix m = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 300, 300, hints);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++)
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ helpers

	private Map<String, Object> user(String name) {
		for (Map<String, Object> u : users)
			if (s(u, "username").equals(name))
				return u;
		return null;
	}

	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = o("r", "T", "m", "成功");
		m.putAll(o(kv));
		return m;
	}

	static Map<String, Object> fail(String message) {
		return o("r", "F", "m", message);
	}

	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	private static List<Map<String, Object>> list(Object o) {
		return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
	}

	private static List<Object> raw(Object o) {
		return o == null ? new ArrayList<>() : (List<Object>) o;
	}

	/** A value as text: numbers without a needless ".0", null as "". */
	private static String s(Map<String, ?> m, String k) {
		Object v = m == null ? null : m.get(k);
		if (v instanceof Double && (Double) v == Math.rint((Double) v))
			return String.valueOf(((Double) v).longValue());
		return v == null ? "" : String.valueOf(v);
	}

	private static double d(Map<String, ?> m, String k) {
		double v = num(s(m, k));
		return Double.isNaN(v) ? 0 : v;
	}

	private static String flag(Map<String, Object> m, String k) {
		return "1".equals(m.get(k)) ? "1" : "0";
	}

	private static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static double numOr(String v, double dflt) {
		double n = v == null ? Double.NaN : num(v);
		return Double.isNaN(n) ? dflt : n;
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static int pages(int count, int size) {
		return size <= 0 ? 1 : (count + size - 1) / size;
	}

	private static List<Object> page(List<Object> all, int page, int size) {
		int from = Math.max(0, (page - 1) * Math.max(1, size));
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
