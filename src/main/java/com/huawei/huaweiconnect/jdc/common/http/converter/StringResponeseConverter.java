/*
 * Reads a whole InputStream as UTF-8 text. A null stream gives an empty string, and a decoding or
 * read failure is logged and gives null.
 */
package com.huawei.huaweiconnect.jdc.common.http.converter;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 流转换器
 */
public class StringResponeseConverter implements
		ResponseConverter<InputStream, String> {

	private LogUtils logUtil = LogUtils.getIns(StringResponeseConverter.class);

	/**
	 * 将输入流按UTF-8读取为字符串
	 * 
	 * @param content
	 *            content
	 * @return String
	 */
	@Override
	public String convert(InputStream content) {
		try {
			StringBuffer stringBuffer = new StringBuffer();
			if (content != null) {
				InputStreamReader inputreader = new InputStreamReader(content,
						"UTF-8");
				BufferedReader rd = new BufferedReader(inputreader);
				try {
					char[] line = new char[1024];
					int n;
					// Copies only the n chars actually read, so the last, partly filled 1024-char
					// chunk adds no stale characters. Closing rd in the finally block also closes
					// the wrapped stream.
					while ((n = rd.read(line)) != -1) {
						stringBuffer.append(line, 0, n);
					}
				} finally {
					rd.close();
				}
			}
			return stringBuffer.toString();
		} catch (UnsupportedEncodingException e) {
			logUtil.e(" UnsupportedEncodingException ");
		} catch (IOException e) {
			logUtil.e(" IOException ");
		}
		// Callers must handle null; JsonResponeseConverter runs a blank check on it.
		return null;
	}
}
