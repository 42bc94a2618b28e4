/*
 * Backs the delivery-address list shown in ChoiceAcceptAddressActivity. Addresses are appended by
 * setList or put at the front by InsertItem, and getView keeps one inflated row per position in
 * lmap instead of using the recycled view. Tapping a row sends a Message with what
 * SEL_ADDRESS_INFO and the address to the supplied Handler. The edit icon opens AddAddressActivity
 * with the address fields as extras and posts the mobile number under "Phone". The delete icon
 * asks for confirmation, sends a delete request through HttpResult, removes the item locally, and
 * sends a Message with what 26 to the Handler once the list is empty.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.AddAddressActivity;
import com.zenralix.lazycat.ChoiceAcceptAddressActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.AcceptAddressBean;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择地址
 */
public class AcceptAddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Row views keyed by list position, not by item. After an insert or removal a position keeps
     * its old View, but getView rebinds the data to it on every call.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Receives the selection message, the empty-list message and the HttpResult created in
     * deleteAcceptAddress.
     */
    private Handler handler = null;
    private ChoiceAcceptAddressActivity choiceAcceptAddressActivity;
    private List<AcceptAddressBean> list = new ArrayList<AcceptAddressBean>();

    public AcceptAddressAdapter(Context context,
                                Handler handler, ChoiceAcceptAddressActivity choiceAcceptAddressActivity) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.handler = handler;
        this.choiceAcceptAddressActivity = choiceAcceptAddressActivity;
    }

    //上拉加载的List
    public Boolean setList(AcceptAddressBean[] acceptAddressBeans) {
        // Appends in array order and calls notifyDataSetChanged once per element. It returns true
        // whatever the input, and an empty array changes nothing.
        for (int i = 0; i < acceptAddressBeans.length; i++) {
            list.add(acceptAddressBeans[i]);
            notifyDataSetChanged();
        }
        return true;
    }

    //    在最前面添加一个新的地址
    public void InsertItem(AcceptAddressBean module) {
        // Index 0 puts the new address at the top, so every existing item moves down one position.
        list.add(0, module);
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {

        ViewHolder holder;
        // The recycled view argument is ignored: a position's first call inflates and caches a
        // row, and later calls reuse that cached row.
        if (lmap.get(position) == null) {
            view = mInflater.inflate(R.layout.item_choice_address, null);
            holder = new ViewHolder();

            holder.tv_realname = (TextView) view.findViewById(R.id.tv_realname);
            holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            holder.tv_accept_address = (TextView) view.findViewById(R.id.tv_accept_address);
            holder.iv_editor = (ImageView) view.findViewById(R.id.iv_editor);
            holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            holder.ll_address_item = (LinearLayout) view.findViewById(R.id.ll_address_item);

            lmap.put(position, view);
            view.setTag(holder);
        } else {
            view = lmap.get(position);
            holder = (ViewHolder) view.getTag();
        }
        //EventBus的声明和注册--->begin
        EventBus.getDefault().register(context);
        //EventBus的声明和注册--->end
        //取出数据
        final AcceptAddressBean acceptAddressBeanItem = (AcceptAddressBean) getItem(position);

        holder.tv_realname.setText(acceptAddressBeanItem.getRealName());//联系人
        holder.tv_phone.setText(acceptAddressBeanItem.getMobile());//联系电话
        // The address line is province, space, city, two spaces, then area and street joined with
        // no separator, a space and the house number.
        holder.tv_accept_address.setText(acceptAddressBeanItem.getProvinceName() + " " + acceptAddressBeanItem.getCityName() +
                " " + " " + acceptAddressBeanItem.getAreaName() + acceptAddressBeanItem.getAddress() + " " + acceptAddressBeanItem.getHousenumber());

        SharedPreferencesUtil.getDefaultFlag(context);
        // One of two EventBus tags is posted depending on whether the list is empty; this runs on
        // every bind.
        if (list.size() < 1){
            EventBus.getDefault().post("", "20151019");
        }else {
            EventBus.getDefault().post("", "20151020");
        }

        //点击Item的地址
        holder.ll_address_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the position captured when the row was bound, so the item is
                // looked up again at click time.
                if (list.size()>0){
                    AcceptAddressBean object = list.get(position);
                    //更换handler的message
                    Message message =  new Message();
                    message.what = HttpConstant.SEL_ADDRESS_INFO;
                    message.obj = object;
                    handler.sendMessage(message);
                }
            }
        });

        //编辑地址，点击此按钮就应该跳转到编辑地址界面（AddAddressActivity）
        holder.iv_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address fields go to the editor as separate extras, and "id" "1" is also
                // passed.
                Intent intent = new Intent(choiceAcceptAddressActivity,AddAddressActivity.class);
                intent.putExtra("CityID", list.get(position).getCityID()+"");
                intent.putExtra("DeliverAddressID", list.get(position).getDeliverAddressID());
                intent.putExtra("UserName", list.get(position).getUserName());
                intent.putExtra("CityName", list.get(position).getCityName());
                intent.putExtra("ProvinceID", list.get(position).getProvinceID());
                intent.putExtra("Address", list.get(position).getAddress());
                intent.putExtra("RealName", list.get(position).getRealName());
                intent.putExtra("IsDefault_Ios", list.get(position).getIsDefault_Ios());
                intent.putExtra("Mobile", list.get(position).getMobile());
                intent.putExtra("ProvinceID", list.get(position).getProvinceID());
                intent.putExtra("ProvinceName", list.get(position).getProvinceName());
                intent.putExtra("AreaID", list.get(position).getAreaID());
                intent.putExtra("AreaName",list.get(position).getAreaName());
                intent.putExtra("housenumber",list.get(position).getHousenumber());
                intent.putExtra("id", "1");

                //当检测到点击某一个item时候将这个手机号的值通过EventBus传递出去。
                EventBus.getDefault().post(list.get(position).getMobile(),"Phone");

                choiceAcceptAddressActivity.startActivity(intent);
            }
        });
        notifyDataSetChanged();

        //删除地址
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only opens while the list has items; notifyDataSetChanged still runs
                // after it.
                if (list.size()>0){

                    Tools.commonDialogTwoBtn(context, "提示", "您确认要删除此地址吗", "确认",
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // The position is the one captured at bind time, and
                                            // the item is read before it is removed.
                                            AcceptAddressBean acceptAddressBean = (AcceptAddressBean) getItem(position);
                                            deleteAcceptAddress(acceptAddressBean.getDeliverAddressID()+"");

                                            // The local list is changed right after the request is
                                            // issued, without waiting for the server's answer.
                                            list.remove(position);
                                            notifyDataSetChanged();
                                            Log.i("last",list.size()+"个剩余");
                                            // Removing the last address sends what 26 to the
                                            // handler and dismisses the dialog here. Otherwise
                                            // control falls through to the negative-button case,
                                            // which dismisses it.
                                            if (list.size()==0){
                                                Message message = new Message();
                                                message.what = 26;
                                                handler.sendMessage(message);
                                                Log.i("last","已经发送最后一个消息");
                                                dialog.dismiss();
                                                notifyDataSetChanged();
                                                break;
                                            }
                                            // 还有剩余地址时继续执行下面的关闭对话框
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });

                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Holds the row's child views so a cached row is not searched again with findViewById.
     */
    class ViewHolder {
        public TextView tv_realname;
        public TextView tv_phone;
        public TextView tv_accept_address;
        public ImageView iv_editor;
        public ImageView iv_delete;
        public LinearLayout ll_address_item;

    }

    /**
     * 删除收货地址
     *
     * @param deliveraddressid
     */
    public void deleteAcceptAddress(String deliveraddressid) {
        HttpResult httpResult = new HttpResult(context, handler, "删除中...");
        httpResult.deleteAcceptProductAddress(deliveraddressid);
    }
}
