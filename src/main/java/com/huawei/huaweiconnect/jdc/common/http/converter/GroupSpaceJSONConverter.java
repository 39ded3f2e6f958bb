/*
 * Reads a server response as a JSONObject through the parent converter, then checks its "success"
 * flag and turns every non-success reply into an HttpExecption. Replies whose "success" is missing
 * or not "true" (in any letter case) go to resultCheck and then resultThrows, and every path
 * through those two methods throws. A JSONException raised while reading keys, such as a missing
 * "success" or "resultmsg", becomes code 30607.
 */
package com.huawei.huaweiconnect.jdc.common.http.converter;

import com.huawei.huaweiconnect.jdc.common.http.async.HttpExecption;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jsonobject　返回码判断类
 */
public class GroupSpaceJSONConverter extends JsonResponeseConverter {

	/**
	 * convert
	 * 
	 * @param content
	 *            content
	 * @return jsonobject
	 * @throws HttpExecption
	 *             异常
	 */
	@Override
	public JSONObject convert(InputStream content) throws HttpExecption {
		JSONObject result = super.convert(content);
		if (result == null) {
			throw new HttpExecption(30606, "");
		}
		try {
			if (!result.has("success")
					|| !"true".equalsIgnoreCase(result.getString("success"))) {
				resultCheck(result);
			}
		} catch (JSONException e) {
			throw new HttpExecption(30607, "");
		}
		return result;
	}

	/**
	 * JSONObject 解析
	 * 
	 * @param result
	 *            result
	 * @throws JSONException
	 *             异常
	 * @throws HttpExecption
	 *             异常
	 */
	private void resultCheck(JSONObject result) throws JSONException,
			HttpExecption {
		// A usable status takes priority: {"success":"false","status":"401"} throws code 401. A
		// status that is not numeric makes getInt fail, which becomes 30607.
		if (("false".equalsIgnoreCase(result.getString("success")))
				&& result.has("status")
				&& StringUtils.isNoBlank(result.getString("status"))
				&& !result.getString("status").equalsIgnoreCase("null")) {
			int status = result.getInt("status");
			throw new HttpExecption(status, "");
		}
		// Reached only when status is absent, blank or "null". A success value other than "false",
		// or a blank resultmsg, ends here with 30605 and an empty message.
		if (!"false".equalsIgnoreCase(result.getString("success"))
				|| !StringUtils.isNoBlank(result.getString("resultmsg"))) {
			throw new HttpExecption(30605, "");
		}
		resultThrows(result);
	}

	/**
	 * 抛出JSON解析异常
	 * 
	 * @param result
	 *            result
	 * @throws JSONException
	 *             异常
	 * @throws HttpExecption
	 *             异常
	 */
	private void resultThrows(JSONObject result) throws JSONException,
			HttpExecption {
		// Non-blank data puts the whole reply text into the message. Otherwise resultmsg is used,
		// with the status as the code only when it is present and not "null".
		if (result.has("data")) {
			if (StringUtils.isNoBlank(result.getString("data")))
				throw new HttpExecption(30605,
						result.toString());
			throw new HttpExecption(30605,
					result.getString("resultmsg"));
		} else if (!result.has("status")
				|| result.getString("status").equalsIgnoreCase("null")
				|| !result.has("success")) {
			throw new HttpExecption(30605,
					result.getString("resultmsg"));
		} else {
			throw new HttpExecption(result.getInt("status"),
					result.getString("resultmsg"));
		}
	}

}
