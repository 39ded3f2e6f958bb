/*
 * Sends a POST request keyed by "URL_SEARCHNEWFRIEND" through the OkHttpManager singleton with the
 * caller's parameter map and progress flag, reporting to the given callback and tagging the
 * request with the context's class name.
 */
package com.huawei.huaweiconnect.jdc.business.contact.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * 联系人界面Modle
 */
public class SearchContactModel
{
	public Context context;

	public SearchContactModel(Context context)
	{
		this.context = context;
	}

	public void searchContact(Map<String, Object> params, boolean isprograss, OkHttpResponseCallback callBack)
	{
		OkHttpManager.getInstance().post("URL_SEARCHNEWFRIEND", null, params, isprograss, callBack, context.getClass().getName());
	}
}
