/*
 * Builds the string to be signed. filterParams copies the input into a new map, dropping entries
 * whose value is null or empty and any key equal to sign in any letter case. buildQueryString then
 * sorts the keys and joins them as key=value pairs separated by &.
 */
package net.dorlevik.carmanager.http.sign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于处理签名字段
 * 
 */
public class SignParamBuilder
{

	/** 除去数组中的空值和签名参数 */
	public static Map<String, String> filterParams(Map<String, String> sArray) {

		Map<String, String> result = new HashMap<String, String>();

		if (sArray == null || sArray.size() <= 0) {
			return result;
		}

		for (String key : sArray.keySet()) {
			String value = sArray.get(key);
			if (value == null || value.equals("") || key.equalsIgnoreCase("sign")) {
				continue;
			}
			result.put(key, value);
		}

		return result;
	}

	/** 把数组所有元素排序，并按照“参数=参数值”的模式用“&”拼接成字符串 */
	public static String buildQueryString(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Sorting uses case-sensitive natural order, so keys b, A, a come out as A, a, b. An empty
		// map yields an empty string.
		Collections.sort(keys);
		String prestr = "";
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = params.get(key);
			// 最后一个字段后面不加&
			if (i == keys.size() - 1) {
				prestr = prestr + key + "=" + value;
			} else {
				prestr = prestr + key + "=" + value + "&";
			}
		}
		return prestr;
	}

}
