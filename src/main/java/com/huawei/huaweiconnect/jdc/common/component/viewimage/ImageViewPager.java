/*
 * Shows a full-screen, swipeable set of zoomable images built from a list of paths and remote URLs
 * passed in the launching intent. The int extra "type" decides the controls: 1 offers deletion
 * from the title bar, 3 loads every image at once and can send an attachment examine request
 * through the presenter, and other values hide the title bar. Each finished image load posts a
 * message to the handler, which labels and may reveal the bottom button. On leaving, the remaining
 * path list and a deletion flag are returned as the activity result.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.download.DownloadImageListener;
import app.download.examine.AttachExaminePresenter;
import app.fragment.base.callback.LoadDataCallback;
import app.common.AppUtils;
import app.common.Dialogs;
import app.groupspace.image.ImageUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageViewPager extends EditableActivity implements LoadDataCallback{
	public Context context;
	public OutrangViewPager viewPager;
	/**
	 * Holds one view per urlList entry in the same order, so a pager position indexes both lists;
	 * removeItselfGroup removes from both together to keep them aligned.
	 */
	public List<MyZoomImageView> imageViewList=new ArrayList<MyZoomImageView>();
	public ImagePagerAdapter adapter;
	
	/**
	 * Paths the pager shows and the list returned by sendIntent; httpUrlList supplies the remote
	 * URL for the same index.
	 */
	public List<String> urlList;
	public List<String> httpUrlList;

	public int imageIndex=0;
	public int type=0;
	public CustomTitleBar titleBar;
	public LayoutInflater inflater;
	public final int IMAGE_LOADING_FINSH=0;

	public TextView operate;
	public RelativeLayout rl_operate;
	public boolean isHead;
	/**
	 * These three values are read from the intent only when type is 3; otherwise they keep these
	 * defaults.
	 */
	public int hasCheckAttachPrivilege=0;
	public int status=0;
	public String attachId="";
	public boolean isDelete = false;
	public AttachExaminePresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);
		context = this;
		// The presenter reports back through loading, loadDataSuccess and loadDataFail below.
		presenter=new AttachExaminePresenter(this,this);

		// initUi must run first, because setData uses titleBar, inflater, adapter and viewPager.
		this.initUi();
		this.initData();
		this.setListener();
	}

	@Override
	public void onDestroy() {
		// Dropping queued load messages keeps the handler from touching views after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		context = null;
	}
	

	private void initData() {
		this.setData();
		if(type==1){
			titleBar.getRightTextButton().setText(R.string.groupspace_common_delete);
		} else {
			titleBar.setVisibility(View.GONE);
		}
		titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (type){
					case 1:
						// Setting the flag before deleting lets the returned result report that
						// something was removed.
						isDelete = true;
						deletePicture();
						break;
					case 2:
						savePicture();
						break;
				}
			}
		});
	}

	private void initUi() {
		operate = (TextView) findViewById(R.id.operate);
		rl_operate=(RelativeLayout) findViewById(R.id.rl_operate);
		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		inflater = LayoutInflater.from(context);
		
		viewPager = (OutrangViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
	}

	private void setListener() {
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    sendIntent();
				finish();
			}
		});
		
		rl_operate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A pending attachment (status 0) with privilege 1 sends an examine request for
				// attachId; any other case saves the current image.
				if(status==0&&hasCheckAttachPrivilege==1){
					presenter.postAttachExamine(attachId, 1);
				}else{
					savePicture();
				}
				
			}
		});
		
	}

	private void setData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("type")) {
					type=bundle.getInt("type");
					if(type==3){
						if(bundle.containsKey("hasCheckAttachPrivilege")){
							hasCheckAttachPrivilege=bundle.getInt("hasCheckAttachPrivilege");
						}
						if(bundle.containsKey("attachId")){
							attachId=bundle.getString("attachId");
						}
						if(bundle.containsKey("status")){
						    status=bundle.getInt("status");
						}
					}
				}
				if (bundle.containsKey("isHead")) {
					isHead=bundle.getBoolean("isHead", false);
				}
				urlList = bundle.getStringArrayList("urlList");
				httpUrlList = bundle.getStringArrayList("httpUrlList");
				imageIndex = bundle.getInt("imageIndex", 0);
				// A missing urlList, or an empty one while httpUrlList has entries, is replaced by
				// a copy of httpUrlList, e.g. empty and [a, b] gives [a, b].
				if(urlList==null){//url为空时由httpUrlList生成
					this.setUrlList();
				}else if(urlList.size()==0&&httpUrlList!=null&&httpUrlList.size()>0){
					setUrlList();
				}
			}
		}
		
		if(urlList!=null){
    		this.setImageViewList();
    		// The title is 1-based, so imageIndex 2 of 5 images reads "3/5".
    		titleBar.setTitleText((imageIndex + 1) + "/" + urlList.size());
		}
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(imageIndex);
	}
	
	private void setImageViewList(){
		imageViewList.clear();
		int j=0;
		// j pairs each path with httpUrlList at the same index; when that list is shorter or
		// absent, the view gets a null URL.
		for(String str:urlList){//其中可能存在没下载下来的图片也要显示
			MyZoomImageView imageView=(MyZoomImageView) inflater.inflate(R.layout.zoom_image_item, null);

			imageView.setDefaultHead(isHead);
    		imageView.setUrl(str);
    		String http=null;
    		if(httpUrlList!=null&&httpUrlList.size()>j){
    			http=httpUrlList.get(j);
    		}
    		imageView.setLoading(true, http);
    		imageView.setUrl(str);
    		// Only the starting image loads now, unless type is 3; e.g. imageIndex 1 with type 2
    		// loads only the second of three views, and the rest load when selected.
    		if(imageIndex==j || type == 3){//当前图片或type为3时立即加载
	    		imageView.startLoadingImg(new DownloadImageListener() {
	        		@Override
                    public void finshDownloadImage(boolean isSuc) {
                        //加载完成后刷新操作按钮
                        handler.sendEmptyMessage(IMAGE_LOADING_FINSH);
                    }
                });
    		}
    		imageViewList.add(imageView);
    		j++;
		}
	}
	
	private void setUrlList() {
		urlList=new ArrayList<String>();
		if(httpUrlList!=null){
    		for (String str : httpUrlList) {
    			urlList.add(str);
    		}
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * The old page's bitmap is reset before selected moves on, since selected still indexes
		 * the old page at that point; the new page then starts loading.
		 */
		public void onPageSelected(int position) {
			//滚动时，改变选中项目
			titleBar.setTitleText((position + 1) + "/" + urlList.size());
			//改变可拉伸视图图片
			imageViewList.get(selected).reSetmBitmap();
			selected = position;// 首先将新选中的和 与新下标图片相关的变量赋值
			imageViewList.get(selected).startLoadingImg(new DownloadImageListener() {
				@Override
				public void finshDownloadImage(boolean isSuc) {
					//加载完成后刷新操作按钮
					handler.sendEmptyMessage(IMAGE_LOADING_FINSH);
				}
			});
		}
	}

	/** 图片遍历适配器 */
	public class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Page count follows urlList, so a null list gives an empty pager.
			if (urlList != null) {
				return urlList.size();
			} else {
				return 0;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With type 1, deletion shifts imageViewList, so the passed object is removed instead
			// of the view now at that position.
			if(type == 1){
				((ViewPager) container).removeView((View) object);
			}else {
				((ViewPager) container).removeView((View) imageViewList.get(position));
			}
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) imageViewList.get(position));
			return imageViewList.get(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which a
			// deletion relies on.
			return PagerAdapter.POSITION_NONE;
		}
	}

	/**
	 *   图片加载完成后刷新操作按钮
	 * */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IMAGE_LOADING_FINSH://图片加载完成
				if(status == 0 && hasCheckAttachPrivilege == 1){//附件审核中且有权限时显示审核按钮
					operate.setText(getResources().getString(R.string.post_topic_examine));
				}else{
					operate.setText(getResources().getString(R.string.person_info_button_save));
				}
				// The bottom button is revealed only for types other than 0 and 1, and nothing
				// here hides it again.
				if(type!=1 && type != 0){//type为0或1时不显示操作按钮
					rl_operate.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Index of the shown page in urlList and imageViewList; savePicture, deletePicture and
	 * removeItselfGroup all read it.
	 */
	public int selected=0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the current list before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before finishing so the caller receives the current list; the
			// event still passes to the superclass.
			sendIntent();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void sendIntent(){
	    Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Returns the paths left after any deletions, plus the isDelete flag.
        bundle.putStringArrayList("COMPONENT_CHOOSE_IMG_RESULT", (ArrayList<String>)urlList);
        bundle.putBoolean("isDelete", isDelete);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
	}

	private void deletePicture() {
        // After removing the current image, the pager steps back one page; at the first page it
        // rebuilds all views with imageIndex 0 so the new first image loads. Example: three images
        // with selected 2 leaves two, selected 1 and title "2/2". An emptied list returns the
        // result and closes.
        if(urlList.size() > 0){
            removeItselfGroup();
			if(selected>0){
				selected=selected-1;
			}else{
				selected=0;
                imageIndex=selected;
				this.setImageViewList();
			}
			if(imageViewList.size() == 0){
			     sendIntent();
			     finish();
                 return ;
            }
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(selected);
            if(urlList.size() > 0){
                titleBar.setTitleText((selected + 1) + "/" + urlList.size());
            }else{
                titleBar.setTitleText("0/0");
            }
        }
	}
	
	/**
	 *    删除当前选中的图片路径及其对应的ImageView
	 * */
	private void removeItselfGroup() {
		// Walks both lists in step and removes the first pair whose path equals the selected path
		// and whose view carries that same path.
		Iterator<String> itUrl = urlList.iterator();
		Iterator<MyZoomImageView> itImage = imageViewList.iterator();
		while (itUrl.hasNext() && itImage.hasNext()) {
			String url = itUrl.next();
			String imageUrl = itImage.next().getUrl();
			if (url.equals(urlList.get(selected)) && url.equals(imageUrl)) {
				itUrl.remove();
				itImage.remove();
				break;
			}
		}
	}

	private void savePicture(){
		MyZoomImageView imageView = imageViewList.get(selected);
		 // Saving happens only once the view's load succeeded and it holds a bitmap; otherwise the
		 // tap does nothing.
		 if (imageView.isLoadingSuc() && imageView.getmBitmap() != null) {
			 ImageUtils.saveBitmap2Local(imageView.getmBitmap(), this);
		}
	}

	@Override
	public void loading() {
		showProgressDialog();
	}
	@Override
	public void loadDataSuccess(Bundle bundle) {
		cancelProgressDialog();
		// A successful examine returns success=true to the caller and closes the viewer.
		Intent intent = new Intent();
		intent.putExtra("success", true);
		setResult(RESULT_OK, intent);
		AppUtils.showMsg(context, getResources().getString(R.string.attach_examine_success));
		finish();
	}
	@Override
	public void loadDataFail(Bundle bundle) {
		cancelProgressDialog();
		// The server's "resultmsg" is shown when present, falling back to the default failure text
		// when blank.
		String failMessage = bundle.getString("resultmsg");
		if(StringUtils.isBlank(failMessage)){
			failMessage = getResources().getString(R.string.attach_examine_fail);
		}
		Dialogs.attachExamineDialog(context, failMessage);
	}
}
