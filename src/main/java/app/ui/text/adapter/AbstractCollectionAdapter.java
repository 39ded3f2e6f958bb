/*
 * Base adapter for CollectionEntity lists that holds a view-idle flag set from outside and
 * forwards clear() to an optional Clearable; without one, clear() does nothing.
 */
package app.ui.text.adapter;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;

import app.fragment.base.DataListAdapter;

/**CollectionEntity 列表的适配器,抽象出一些公用的方法
 *
 */
public abstract class AbstractCollectionAdapter extends DataListAdapter<CollectionEntity>{
	
	/**列表视图是否处于空闲状态
	 */
	public boolean isViewIdle  = true;
	
	public void setViewIdle(boolean idle){
		isViewIdle = idle;
	}
	
	/**将要清空的接口
	 * 可将此接口的设置到Adapter中
	 */
	public Clearable clearListener ;
	
	/**清除存储的对象数据
	 *
	 */
	public void clear()
	{
		if(clearListener != null)
			clearListener.clear();
	}
	
	public void setOnClearListener(Clearable c)
	{
		clearListener = c;
	}
	
}
