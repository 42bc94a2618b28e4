/*
 * Lets the user enter a delivery contact, phone, region and street address, either as a new
 * address or as an edit of an existing one, and submits it through HttpResult. The "id" intent
 * extra picks the mode. "1" prefills fields from extras and posts edits, with replies on
 * handlerEdit. Other values prefill the region from saved preferences and post new addresses, with
 * replies on handler. Region choices come from a province, city and area tree that is fetched once
 * and cached on BaseApplication. data() flattens that tree into name-keyed maps, which feed the
 * picker dialog and turn picked names back into ids for the bean that onClick saves.
 */
package com.zenralix.lazycat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.bean.AcceptAddressBean;
import com.zenralix.lazycat.bean.AddAddressBean;
import com.zenralix.lazycat.bean.CitysBean;
import com.zenralix.lazycat.bean.ShengBean;
import com.zenralix.lazycat.bean.areas;
import com.zenralix.lazycat.deliverytime.ChangeAddressDialog;
import com.zenralix.lazycat.entity.BaseEntity;
import com.zenralix.lazycat.entity.PropertiesCityEntity;
import com.zenralix.lazycat.entity.ResponAddAddressEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 功能：添加收货地址 修改收货地址
 * 
 */
public class AddAddressActivity extends BaseActivity {
	@AbIocView(id = R.id.edit_contact_name)
	private EditText edit_contact_name;
	@AbIocView(id = R.id.edit_contact_phone)
	private EditText edit_contact_phone;
	/**
	 * This label, the save button and the back arrow are all bound with click = "onClick", so
	 * their taps reach onClick(View) and are told apart by view id.
	 */
	@AbIocView(id = R.id.tv_location_city, click = "onClick")
	private TextView tv_location_city;
	@AbIocView(id = R.id.edit_detail_address)
	private EditText edit_detail_address;
	@AbIocView(id = R.id.edit_detail_menpai)
	private EditText edit_detail_menpai;
	@AbIocView(id = R.id.btn_save_address, click = "onClick")
	private Button btn_save_address;
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	@AbIocView(id = R.id.iv_right)
	private ImageView iv_right;

	/**
	 * Kept from onCreate so that edit() and the edit-mode save can read the prefilled extras and
	 * DeliverAddressID later.
	 */
	private Intent intent;
	private ChangeAddressDialog mChangeAddressDialog;
	private String username;
	/**
	 * Region state shared by edit(), the picker listener and the save step. The names are shown to
	 * the user, while the ids go into the request. The picker listener overwrites all six
	 * together.
	 */
	private String cityname = "";
	private String provincename;
	private String cityid;
	private String provinceid = "";
	private String AreaName;
	private String AreaId = "";
	/**
	 * The last bean sent. The add-success branch of handler reads its address, name, mobile and
	 * username, so it is set in onClick before the request starts.
	 */
	private AddAddressBean bean;
	/**
	 * Mode flag: "1" means edit and anything else means add. onCreate replaces this default with
	 * the "id" extra.
	 */
	private String id = "0";

	private String[] mProvinceDatas;

	/**
	 * Maps each province name to that province's city names, in server order. Its key set is the
	 * province list for the picker.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Receives replies for the province list request (24) and for the add-address request (18).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// This message carries the province and city list. A successful one is cached on
			// BaseApplication, so init() on later visits skips the request. The lookup maps are built
			// only on success.
			case 24:
				BaseApplication.propertiesCityEntity = (PropertiesCityEntity) msg.obj;
				if (BaseApplication.propertiesCityEntity != null
						&& BaseApplication.propertiesCityEntity.isSuccess()) {
					data();
				} else {
					BaseApplication.propertiesCityEntity = null;
				}
				break;
			// Add reply. On success, the new address is broadcast to "accept_address_active"
			// receivers with FLAG "ADD_SUCESS" and a bean built from the local region fields plus
			// the server's new id, then the screen closes. A null reply does nothing.
			case 18:
				ResponAddAddressEntity entity = (ResponAddAddressEntity) msg.obj;
				if (entity != null) {
					if (entity != null) {
						if (entity.isSuccess()) {
							Intent intent = new Intent("accept_address_active")
									.putExtra("FLAG", "ADD_SUCESS");
							AcceptAddressBean addressbean = new AcceptAddressBean();
							// In add mode, cityid starts as the stored "cityid" preference, which
							// defaults to "", and no city picked leaves it so: that gives 0.
							addressbean.setCityID(TextUtils.isEmpty(cityid) ? 0 : Long.parseLong(cityid));
							addressbean.setCityName(cityname);
							addressbean.setProvinceID(provinceid);
							addressbean.setProvinceName(provincename);
							// The address text is province, city and the typed street only; the
							// area and house number go in the request bean, not here.
							addressbean.setAddress(provincename + " " + cityname
									+ " " + bean.getAddress());
							addressbean.setRealName(bean.getRealname());
							addressbean.setMobile(bean.getMobile());
							addressbean.setIsDefault(false);
							addressbean.setUserName(bean.getUsername());
							addressbean.setDeliverAddressID(entity.getId());
							intent.putExtra("bean", addressbean);
							sendBroadcast(intent);
							finish();
						} else {
							CustomToast.createToast().showFaild(
									AddAddressActivity.this, "网络不给力");
						}
					}
				}
				break;
			}
		};
	};
	// 修改地址的回调
	private Handler handlerEdit = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Edit reply: success only closes the screen, with no broadcast. A failed reply shows
			// the server message from getM(), and no reply shows a generic network toast.
			case 100:
				BaseEntity entity = (BaseEntity) msg.obj;
				if (entity != null) {
					if (entity.isSuccess()) {
						finish();
					} else {
						CustomToast.createToast().showFaild(
								AddAddressActivity.this, entity.getM());
					}
				} else {
					CustomToast.createToast().showFaild(
							AddAddressActivity.this, "网络不给力");
				}
				break;
			}

		};
	};
	/**
	 * Maps a city name to its city value, used to turn the picked city back into cityid. Because
	 * keys are names, a city name repeated in two provinces keeps the value from the later one.
	 */
	private Map<String, String> mCitisDatasMaps = new HashMap<String, String>();
	private ArrayList<String> Value = new ArrayList<String>();
	/**
	 * Maps a province name to its province value, giving provinceid after a pick.
	 */
	private Map<String, String> mValue = new HashMap<String, String>();
	/**
	 * Maps a city name to its area names, the third column of the picker; a city with no areas
	 * gets no entry.
	 */
	private HashMap<String, String[]> mCountyDatasMap = new HashMap<String, String[]>();
	/**
	 * Maps an area name to its area value, giving AreaId after a pick. Areas with the same name in
	 * different cities share one entry, and the last one written wins.
	 */
	private HashMap<String, String> mCountyQusMap = new HashMap<String, String>();
	@AbIocView(id = R.id.iv_left, click = "onClick")
	private ImageView iv_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		BaseApplication.getInstance().add(this);
		intent = getIntent();
		id = intent.getStringExtra("id");
		init();
		edit();

	}

	/**
	 * Fills the form for the current mode. Edit mode takes every field from intent extras,
	 * including the area, so a save without a new pick resends the original ids.
	 */
	private void edit() {
		if (id.equals("1")) {
			edit_contact_name.setText(intent.getStringExtra("RealName"));
			edit_contact_phone.setText(intent.getStringExtra("Mobile"));
			edit_detail_address.setText(intent.getStringExtra("Address"));
			AreaId = intent.getStringExtra("AreaID");
			AreaName = intent.getStringExtra("AreaName");
			provinceid = intent.getStringExtra("ProvinceID");
			provincename = intent.getStringExtra("ProvinceName");
			String housenumber = intent.getStringExtra("housenumber");
			tv_title.setText("修改地址");
			cityid = intent.getStringExtra("CityID");
			cityname = intent.getStringExtra("CityName");
			cityname = intent.getStringExtra("CityName");
			cityname = intent.getStringExtra("CityName");
			edit_detail_menpai.setText(housenumber);

			tv_location_city.setText(provincename + " " + cityname + AreaName);
		} else {
			// Add mode starts from the region saved in preferences, and each missing key gives "".
			// AreaId stays "" and AreaName stays null until the user picks a region.
			cityid = SharedPreferencesUtil.getData(
					AddAddressActivity.this, "cityid", "").toString();
			cityname = SharedPreferencesUtil.getData(
					AddAddressActivity.this, "cityname", "").toString();
			provinceid = SharedPreferencesUtil.getData(
					AddAddressActivity.this, "provinceid", "").toString();
			provincename = SharedPreferencesUtil.getData(
					AddAddressActivity.this, "provincename", "").toString();

			tv_location_city.setText(provincename + " " + cityname);
			tv_title.setText("新增地址");
		}

	}

	/**
	 * Reuses the cached region tree when present. Otherwise it requests the tree, and data() runs
	 * later from handler case 24.
	 */
	private void init() {
		edit_contact_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		if (BaseApplication.propertiesCityEntity == null) {
			getProvinceCityInfo();
		} else {
			data();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location_city:
			getDataFromMap();
			break;
		case R.id.btn_save_address:
			String contactName = edit_contact_name.getText().toString().trim();
			String contactPhone = edit_contact_phone.getText().toString()
					.trim();
			String detailAddress = edit_detail_address.getText().toString()
					.trim();
			// The house number is neither trimmed nor required.
			String housenumber = edit_detail_menpai.getText().toString();
			// Every space is removed from the name, not only the ends, so "Li Ming" is saved as
			// "LiMing".
			contactName = contactName.replace(" ", "");
			// 做非空验证及手机号位数验证
			if (TextUtils.isEmpty(contactName)) {
				CustomToast.createToast().showFaild(this, "请输入收货人姓名");
				return;
			}
			// Only the length is checked after trimming: any 11 characters pass, while 10 or 12
			// fail.
			if (contactPhone.length() != 11) {
				CustomToast.createToast().showFaild(this, "请输入11位数的手机号码");
				return;
			}
			if (TextUtils.isEmpty(detailAddress)) {
				CustomToast.createToast().showFaild(this, "请输入收货地址");
				return;
			}
			// When no user is logged in, username keeps its last value, which starts as null.
			if (BaseApplication.isLogin && BaseApplication.userBean != null) {
				username = BaseApplication.userBean.getUsername();
			}
			bean = new AddAddressBean();
			bean.setUsername(username);
			bean.setAddress(detailAddress);
			bean.setCityid(cityid);
			bean.setCityname(cityname);
			bean.setProvinceid(provinceid);
			bean.setProvincename(provincename);
			bean.setMobile(contactPhone);
			bean.setRealname(contactName);
			// Both new and edited addresses are always sent as not default.
			bean.setIsdefault("0");
			bean.setAreaID(AreaId);
			bean.setAreaName(AreaName);
			bean.setHousenumber(housenumber);
			Log.e("TAG_cityid", cityid);
			Log.e("TAG_provinceid", provinceid);
			// Edit mode also carries the server id of the address being changed;
			// saveAcceptAddressInfo then picks the request by mode.
			if (id.equals("1")) {
				bean.setId(intent.getStringExtra("DeliverAddressID"));
				saveAcceptAddressInfo(bean);
			} else {
				saveAcceptAddressInfo(bean);
			}
			break;
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Chooses the request and reply handler by mode. Edit replies go to handlerEdit as message
	 * 100, and add replies go to handler as message 18.
	 */
	public void saveAcceptAddressInfo(AddAddressBean bean) {
		if (id.equals("1")) {
			HttpResult httpResult = new HttpResult(this, handlerEdit, "编辑保存..");
			httpResult.addAcceptProductEditAddress(bean);
		} else {
			HttpResult httpResult = new HttpResult(this, handler, "正在保存...");
			httpResult.addAcceptProductAddress(bean);
		}
	}

	/**
	 * 功能：获取省市信息
	 * 
	 */
	private void getProvinceCityInfo() {
		HttpResult httpResult = new HttpResult(AddAddressActivity.this,
				handler, "初始化省市列表", "");
		httpResult.getProvinceCity();

	}

	/**
	 * Walks the provinces, then their cities, then their areas in the cached tree and fills the
	 * name-keyed maps. It reads propertiesCityEntity without null checks, so both callers first
	 * make sure it is set. For a province with cities A and B, mCitisDatasMap gets that province
	 * mapped to {A, B}, and A and B each get their own area array in mCountyDatasMap.
	 */
	private void data() {
		for (int i = 0; i < BaseApplication.propertiesCityEntity.getProvinces()
				.size(); i++) {
			ArrayList<String> cityNamess = new ArrayList<String>();
			for (int j = 0; j < BaseApplication.propertiesCityEntity
					.getProvinces().get(i).getCitys().size(); j++) {
				cityNamess.add(BaseApplication.propertiesCityEntity
						.getProvinces().get(i).getCitys().get(j).getText());
				Value.add(BaseApplication.propertiesCityEntity.getProvinces()
						.get(i).getCitys().get(j).getValue()
						+ "");
				mCitisDatasMaps.put(
						BaseApplication.propertiesCityEntity.getProvinces()
								.get(i).getCitys().get(j).getText(),
						BaseApplication.propertiesCityEntity.getProvinces()
								.get(i).getCitys().get(j).getValue());
				// For each area, this rebuilds the full list of the city's area names and stores
				// it under the city name. Each pass replaces the previous one, which leaves one
				// array per city.
				for (int k = 0; k < BaseApplication.propertiesCityEntity
						.getProvinces().get(i).getCitys().get(j).getAreas()
						.size(); k++) {
					ArrayList<String> Values = new ArrayList<String>();
					for (int m = 0; m < BaseApplication.propertiesCityEntity
							.getProvinces().get(i).getCitys().get(j).getAreas()
							.size(); m++) {
						Values.add(BaseApplication.propertiesCityEntity
								.getProvinces().get(i).getCitys().get(j)
								.getAreas().get(m).getText());
						mCountyQusMap.put(
								BaseApplication.propertiesCityEntity
										.getProvinces().get(i).getCitys()
										.get(j).getAreas().get(m).getText(),
								BaseApplication.propertiesCityEntity
										.getProvinces().get(i).getCitys()
										.get(j).getAreas().get(m).getValue());
					}
					String[] cities = new String[Values.size()];
					Values.toArray(cities); // 区县列表
					mCountyDatasMap.put(BaseApplication.propertiesCityEntity
							.getProvinces().get(i).getCitys().get(j).getText(),
							cities);
				}
			}
			String[] cities = new String[cityNamess.size()];
			cityNamess.toArray(cities); // 城市列表
			mCitisDatasMap.put(BaseApplication.propertiesCityEntity
					.getProvinces().get(i).getText(), cities);
			mValue.put(BaseApplication.propertiesCityEntity.getProvinces()
					.get(i).getText(), BaseApplication.propertiesCityEntity
					.getProvinces().get(i).getValue());
		}
	}

	/**
	 * Builds a new picker from the current maps on every tap. Before the region tree has loaded,
	 * the maps are empty and the dialog gets no provinces.
	 */
	private void getDataFromMap() {
		Set<String> keys = mCitisDatasMap.keySet();
		// 从map中获取省份列表
		TreeSet<String> set = new TreeSet<String>(keys);
		// TreeSet orders province names by String.compareTo, which means by UTF-16 code unit and
		// not by server order.
		mProvinceDatas = new String[set.size()];
		set.toArray(mProvinceDatas);
		mChangeAddressDialog = new ChangeAddressDialog(this, mCitisDatasMap,
				mProvinceDatas, mCountyDatasMap);

		// Edit mode opens the picker on the saved region. Add mode always opens it on a fixed
		// default region, not the one loaded from preferences.
		if (id.equals("1")) {
			mChangeAddressDialog.setAddress(provincename, cityname, AreaName);
		} else {
			mChangeAddressDialog.setAddress("江苏省", "苏州市", "昆山市");
		}
		mChangeAddressDialog.show();

		// Attached after show(). Each pick sets all six region fields, and an id lookup for a name
		// missing from its map gives null.
		mChangeAddressDialog
				.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
					@Override
					public void onClick(String province, String city,
							String area) {
						tv_location_city
								.setText(province + " " + city + " " + area);
						// 给成员变量赋值
						cityname = city;
						provincename = province;
						AreaName = area;
						provinceid = mValue.get(province);
						cityid = mCitisDatasMaps.get(city);
						AreaId = mCountyQusMap.get(area);

					}
				});
	}
}
