/*
 * Adapter that turns a list of menu strings into rows, each with a text and an optional icon.
 * getView splits an entry into a text part and an icon part. getText and getDraw then resolve
 * parts written as resource references through reflection on the app's or the platform's R
 * classes. clear, add and setItem change the list passed to the constructor in place and notify
 * the view, so the caller's list changes too.
 */
package com.huawei.huaweiconnect.jdc.common.component.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.reflect.Field;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private LogUtils logUtil = LogUtils.getIns(MenuAdapter.class);
	private LayoutInflater mInInflater;
	private List<String> menuList;
	private Context ctx;
	/**
	 * Text appearance style resource; a value of 0 or less keeps the default color state list
	 * instead.
	 */
	private int styleId = 0;
	
	public MenuAdapter(Context ctx,List<String> menuList){
		this.menuList=menuList;
		this.ctx=ctx;
		mInInflater = LayoutInflater.from(ctx);
	}
	
	public MenuAdapter(Context ctx,List<String> menuList,int styleId){
		this.menuList=menuList;
		this.ctx=ctx;
		mInInflater = LayoutInflater.from(ctx);
		this.styleId=styleId;
	}

	public void clear(){
		menuList.clear();
		notifyDataSetChanged();
	}

	public void add(String v){
		menuList.add(v);
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return menuList.size();
	}

	public Object getItem(int position) {
		return menuList.get(position);
	}

	public void setItem(int position,String v){
		menuList.set(position,v);
		notifyDataSetChanged();
	}
	

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String menuStr=menuList.get(position);
		String menuAll[]=null;
		// 格式: "文字 图标"，含有 # 时按资源引用解析
		if(menuStr.indexOf("#")!=-1) {
			// Only the first space splits, so "#string/ok #drawable/ic" gives text "#string/ok"
			// and icon "#drawable/ic", while any later spaces stay in the icon part.
			menuAll = menuStr.split(" ", 2);
		}else{
			// Without a # the whole entry, spaces included, is shown as plain text.
			menuAll = new String[]{menuStr};
		}
		String menuText="";
		Drawable menuIcon=null;
		if(menuAll.length > 0 && StringUtils.isNoBlank(menuAll[0])){
			menuText=getText(menuAll[0]);
		}

		if(menuAll.length > 1 && StringUtils.isNoBlank(menuAll[1])){
			menuIcon=getDraw(menuAll[1]);
		}
		View menuLine = mInInflater.inflate(R.layout.commpoent_menu_item, parent, false);
		ImageView  iconView=(ImageView) menuLine.findViewById(R.id.menu_icon);
		// When no icon resolves, the image view keeps whatever the layout sets.
		if(menuIcon!=null) {
			iconView.setImageDrawable(menuIcon);
		}
		TextView  text=(TextView)menuLine.findViewById(R.id.menu_text);
		if(this.styleId > 0){
			text.setTextAppearance(ctx,this.styleId);
		}else {
			text.setTextColor(ContextCompat.getColorStateList(ctx, R.color.color_black_white));
		}
		text.setText(menuText);
		AutoUtils.autoSize(menuLine);
		return menuLine;
	}	
	
	 
	/**
	 * Resolves "#string/name" or "#android:string/name" to the string resource with that field
	 * name; other text comes back unchanged, and a missing field yields an empty string. For
	 * "#string/ok" the part after the slash, "ok", is looked up as a field of R.string.
	 */
	String getText(String v){
		try {
			if (v.startsWith("#string/")) {
				Class<R.string> c = R.string.class;
				String sid = v.split("/")[1];
				Field fid = c.getDeclaredField(sid);
				if (fid.getType() == int.class) {
					// The field is static, so the instance passed to getInt is not used to read
					// it.
					return ctx.getResources().getString(fid.getInt(R.class.newInstance()));
				}
				// A field of any type other than int falls back to an empty string.
				v = "";
			} else if (v.startsWith("#android:string/")) {
				Class<android.R.string> c = android.R.string.class;
				String sid = v.split("/")[1];
				Field fid = c.getDeclaredField(sid);
				if (fid.getType() == int.class) {
					return ctx.getResources().getString(fid.getInt(android.R.class.newInstance()));
				}
				v = "";
			}
		}catch (NoSuchFieldException e) {
			v = "";
			logUtil.d(" NoSuchFieldException ");
		} catch (IllegalAccessException e) {
			logUtil.d(" IllegalAccessException ");
			v ="";
		}catch (InstantiationException e) {
			logUtil.d(" InstantiationException ");
			v ="";
		}
		return v;
	}
	/**
	 * Same lookup as getText for drawables, with "#drawable/" and "#android:drawable/" prefixes;
	 * any other value or any caught failure returns null, so the row shows no icon.
	 */
	Drawable getDraw(String v){
		Drawable drawable=null;
		try {
			if(v.startsWith("#drawable/")){
				Class<R.drawable> c = R.drawable.class;
				String sid = v.split("/")[1];
				Field fid = c.getDeclaredField(sid);
				if (fid.getType() == int.class) {
					drawable= ContextCompat.getDrawable(ctx,fid.getInt(R.class.newInstance()));
				}
			}else if(v.startsWith("#android:drawable/")){
				Class<android.R.drawable> c = android.R.drawable.class;
				String sid = v.split("/")[1];
				Field fid = c.getDeclaredField(sid);
				if (fid.getType() == int.class) {
					drawable=ContextCompat.getDrawable(ctx,fid.getInt(android.R.class.newInstance()));
				}
			}
		}catch (IllegalAccessException e) {
			logUtil.e(" IllegalAccessException ");
		} catch (NoSuchFieldException e) {
			logUtil.e(" NoSuchFieldException ");
		} catch (Resources.NotFoundException e) {
			logUtil.e(" NotFoundException ");
		}catch (InstantiationException e) {
			logUtil.e(" InstantiationException ");
		} catch (IllegalArgumentException e) {
			logUtil.e(" IllegalArgumentException ");
		}
		return drawable;
	}

}
