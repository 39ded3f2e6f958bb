/*
 * Adapter for a menu list where each entry is either plain text or "#string/name #drawable/icon".
 * getView splits the entry, resolves each reference to a resource through the titles and icons
 * maps, and binds the text and icon to a recycled row. The list passed in is kept by reference, so
 * add, setItem and clear change the caller's list and then refresh the view.
 */
package app.ui.text.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends BaseAdapter {

	public LogUtils logUtil = LogUtils.getIns(MenuAdapter.class);
	public List<String> menuList;
	public LayoutInflater mInInflater;
	public Context ctx;

    /**
     * Only the names registered here resolve; any other name yields empty text or no icon.
     */
    public Map<String, Integer> titles = new HashMap<String, Integer>();
    public Map<String, Integer> icons = new HashMap<String, Integer>();
    public int styleId = 0;
	
	public MenuAdapter(Context c, List<String> menuList, int style){
		super();
		this.menuList = menuList;
		this.ctx = c;
		mInInflater = LayoutInflater.from(c);
		this.styleId = style;
        titles.put("person_info_button_save", R.string.person_info_button_save);
        titles.put("bbs_post_list_share", R.string.bbs_post_list_share);


        icons.put("qrcode_save",R.drawable.qrcode_save);
        icons.put("fenxiang",R.drawable.fenxiang);
	}
	
	@Override
	public int getCount() {
		return menuList == null ? 0 : menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static class ViewHolder {
		public ImageView iconView;
		public TextView textView;
	}
	   
	//#string/name  #drawable/icon
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// Rows are reused through ViewHolder tags, so each field below is set on every call, which
		// clears values left by an earlier row.
		ViewHolder holder = null;
		
		if (convertView == null) { 
			convertView = mInInflater.inflate(R.layout.commpoent_menu_item, parent, false); 
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.menu_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.menu_icon);
			convertView.setTag(holder); 
		} else { 
			holder = (ViewHolder) convertView.getTag(); 
		}
		
		String[] views = null;
		String menu = menuList.get(position);
		Drawable icon = null;
		// Entries containing '#' are split at the first space: "#string/bbs_post_list_share
		// #drawable/fenxiang" gives a text part and an icon part, while "Save" stays one part and
		// shows no icon.
		if (menu.indexOf("#") != -1) {
			views = menu.split(" ", 2);
		} else {
			views = new String[] {menu};
		}
				
		String text = views.length > 0 && StringUtils.isNoBlank(views[0]) ? resolveString(views[0]) : "";
		icon = views.length > 1 && StringUtils.isNoBlank(views[1]) ? resolveDrawable(views[1]) : null;
		
		if (icon != null) {
			holder.iconView.setImageDrawable(icon);
		} else {
			holder.iconView.setImageDrawable(null);
		}

		TextView view = holder.textView;
		// A positive style id sets the text appearance; otherwise the color_black_white state list
		// is used.
		if (styleId > 0) {
			view.setTextAppearance(ctx, styleId);
		} else {
			view.setTextColor(androidx.core.content.ContextCompat.getColorStateList(ctx,R.color.color_black_white));
		}
		view.setText(text);

		return convertView;
	}
	
	/**
	 * Returns plain text unchanged; a "#string/name" reference becomes the resource string, or ""
	 * when the name is unregistered or the lookup throws.
	 */
	public String resolveString(String text) {
		try {
			if (text.startsWith("#string/")) {
				String[] views = text.split("/");
				String refName = views[1];
				if (!titles.containsKey(refName)){
					return "";
				}
				int id = titles.get(refName);
				text =ctx.getResources().getString(id);
			}
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
		return text;
	}
	
	/**
	 * Returns the drawable for a registered "#drawable/name" reference; any other text, an unknown
	 * name or an exception gives null.
	 */
	public Drawable resolveDrawable(String icon) {
		try {
			if (icon.startsWith("#drawable/")) {
				String[] views = icon.split("/");
				String refName = views[1];
				if (!icons.containsKey(refName))
					return null;
				int id = icons.get(refName);
				return ctx.getResources().getDrawable(id);
			}
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
	public void add(String t) {
		menuList.add(t);
		notifyDataSetChanged();
	}
	
	public void setItem(int pos,String t) {
		menuList.set(pos, t);
		notifyDataSetChanged();
	}
	
	public void clear() {
		menuList.clear();
		notifyDataSetChanged();
	}
	
}
