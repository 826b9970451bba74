/*
 * Loads the app's Content from JSON: from the local file when there is no network, otherwise from
 * the server. It switches to the local file when the reply is "error" or empty, has neither ads
 * nor datas, or anything in the attempt throws. It also pulls a version string out of a server
 * reply.
 */
package com.elraro.zgstnyy.bll;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.elraro.zgstnyy.entity.Content;
import com.elraro.zgstnyy.util.FileHelper;
import com.elraro.zgstnyy.util.NetWorkHelper;
import com.elraro.zgstnyy.util.ResourcePool;
import com.elraro.zgstnyy.web.DataRetrieve;

public class DataProcess {

	/**
	 * 
	 * @param url
	 *            请求地址
	 * @param context
	 *            上下文(Activity)
	 * @return Content 解析后的数据
	 */
	public static Content getInfo(String url, Activity context) {
		Content data = null;
		try {
			String jsonString;
			/**
			 * 判断网络，如果没网络则走本地，有网络从服务端获取，如果服务端不可达，从本地获取
			 * */
			if (!NetWorkHelper.detectNetWork(context)) {
				jsonString = FileHelper.getJSONString(context);
			} else {
				jsonString = DataRetrieve.getServiceObjectString(url);
				if ("error".equals(jsonString) || "".equals(jsonString)) {
					jsonString = FileHelper.getJSONString(context);
				}
			}
			data = JSON.parseObject(jsonString, Content.class);
			// Stored before the check below, so a reply carrying only an end date still sets it
			// even though the local copy is then returned.
			ResourcePool.getInstance().setEmpireDate(data.getEnddate());
			if (data.getAds() == null && data.getDatas() == null) {
				data = JSON.parseObject(FileHelper.getJSONString(context),
						Content.class);
			}
		} catch (Exception e) {
			data = JSON.parseObject(FileHelper.getJSONString(context),
					Content.class);
		}
		return data;
	}

	/**
	 * 
	 * @param url
	 *            请求地址
	 * @return 返回内容中"#=#"之后的部分，没有则为null
	 */
	public static String getServerVersion(String url) {
		String data = DataRetrieve.getServiceObjectString(url).trim();
		// For "1.0#=#1.2 " the result is "1.2". A reply without the separator, or with nothing
		// after it, yields null.
		String[] result = data.split("#=#");
		if (result.length > 1) {
			data = result[1].trim();
		} else {
			data = null;
		}
		return data;
	}
}
