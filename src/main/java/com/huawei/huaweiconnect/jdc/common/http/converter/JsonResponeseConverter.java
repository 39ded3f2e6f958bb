/*
 * Turns a response stream into a JSONObject by reading it as text with StringResponeseConverter
 * and then parsing that text with JsonUtils. A blank body gives code 30606, and any other failure
 * gives 10400.
 */
package com.huawei.huaweiconnect.jdc.common.http.converter;

import com.huawei.huaweiconnect.jdc.common.http.async.HttpExecption;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Stream转Json转换器
 */
public class JsonResponeseConverter implements
		ResponseConverter<InputStream, JSONObject> {

	/**
	 * convert
	 * 
	 * @param content
	 *            content
	 * @return JSONObject
	 * @throws HttpExecption
	 *             异常
	 */
	@Override
	public JSONObject convert(InputStream content) throws HttpExecption {
		try {
			ResponseConverter<InputStream, String> converter = new StringResponeseConverter();
			String result = converter.convert(content);
			if (StringUtils.isBlank(result)) {
				throw new HttpExecption(30606, "");
			}
			return JsonUtils.jsonObjectFormat(result);
		} catch (HttpExecption e) {
			// Rethrown unchanged so that the 30606 thrown above is not replaced by the catch-all
			// 10400 below.
			throw e;
		} catch (Exception e) {
			throw new HttpExecption(10400, "");
		}
	}
}
