package com.huawei.huaweiconnect.jdc.common.http.converter;

import com.huawei.huaweiconnect.jdc.common.http.async.HttpExecption;

/**
 * 响应转换器
 * 
 */
public interface ResponseConverter<S, T> {
	/**
	 * 转换
	 * 
	 * @param content
	 *            服务器返回内容
	 * @return 转换结果
	 * @throws HttpExecption
	 *             异常
	 */
	public T convert(S content) throws HttpExecption;
}
