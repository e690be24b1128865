/*
 * Holds app-wide settings as statics: cache paths, timeouts, the paging size, the server base
 * address and the API endpoint. It also holds the mutable bisai flag that tells the WeChat
 * callback which flow to finish. The helpers build request URLs by appending query parameters to
 * the endpoint, and build resized-image URLs from a path.
 */
package com.belrimex.huihang.bean;

import android.os.Environment;

import com.belrimex.application.BaseApplication;
import com.belrimex.huihang.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class ApiConfig {

	/**缓冲区图片的大小*/
	public static final long IMAGE_MAXSIZE = 100;
	/**
	 * 800*1024 gives 819200.
	 */
	public static final long FILE_IMAGE_MAXSIZE = 800*1024;
	
	 /**
	  * WXPayEntryActivity reads this after a payment result and sets it back to 0 after a success.
	  */
	 public static int bisai = 1;//1 预定比赛 2比赛报名 3订单支付 用于微信支付完成后的回调验证
	 /**
	  * This is evaluated when the class first loads, so BaseApplication.getInstance() must already
	  * return the application before anything touches ApiConfig.
	  */
	 public static String Save_RootFile = BaseApplication.getInstance().getString(R.string.app_name_en) ;
	 /**
	  * The path is fixed once at class load, giving for example <external
	  * storage>/<app_name_en>/cache/save/.
	  */
	 public static final String CACHE_SAVE_IMG_PATH  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Save_RootFile + "/cache/save/";//缓存目录
	 public static final String CACHE_IMG_TEMP_PATH  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Save_RootFile + "/cache/temp/";//临时目录
	 public static final String AboutUsURL = " ";
	 
	 /**链接超时设置*/
	 public static int TimeoutConnection=5*1000;
	 public static int TimeoutSocket=5*1000;
	 public static int pageSize = 5;
	 
	/**api*/
	 static String apiVersion="v14";
	 static String apiVersionNumber = "14";
	 /**
	  * The address can be replaced with the huihang.uri system property. Every URL below is built
	  * by direct concatenation, so the value must end with "/".
	  */
	 static String uri = System.getProperty("huihang.uri", "http://203.0.113.10:8060/");
	 
	 
	 /**
	  * This URL already contains "?", which is why both helpers below add parameters with "&".
	  */
	 public static String	url=uri+apiVersion+"/ApiServiceUser.ashx?vsion="+apiVersionNumber+"&pkey=API_KEY_PLACEHOLDER";
	 public static String	baseUrl=uri+apiVersion;
	 public static String	webUrl=uri+apiVersion+"/pageUtil/racecontent.aspx?id=";
	 public static String updateUrl=uri+"android_user_update.txt"; //升级地址
	
	 
	/**
	 * Keys are added in the map's keySet order. Values are URL-encoded as UTF-8 but keys are not,
	 * and if encoding throws, the raw value is kept. Example: {name: "a b"} appends "&name=a+b". A
	 * null map returns the url unchanged.
	 */
	public static String getApiGetUrl(String url, Map<String,String> map) {
		if(map !=null) {
			for (String key : map.keySet()) {
				String value = map.get(key);
				try {
					value = URLEncoder.encode(map.get(key), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url+="&"+key+"="+value;
			}
		}
		System.out.println("url-->"+url);
		return url;
	}
	
	/**
	 * apiname is appended without encoding, for example "&mn=getList".
	 */
	public static String getApiPostUrl(String apiname) {
		String url = ApiConfig.url;
		url += "&mn=" + apiname;
		return url;
	}
	
	/**
	 * Note that height comes before width in the parameters. The URL is rewritten only if it
	 * contains "/", its last segment has a ".", and the extension is not .gif in any letter case.
	 * Example: width 200, height 100, "a/b.jpg", type 0 gives
	 * uri+"imageandroidapi.php?width=200&height=100&scale=0&path=a/b.jpg". Type 1 uses scale=1,
	 * type 2 returns the input unchanged, and any other type behaves like 0.
	 */
	public static String requestImageUrl(int imgheight, int imgwidth, String _url,
			int type) {

		if (_url.contains("/"))
		{
			String _str = _url.substring(_url.lastIndexOf('/') + 1);
			if (_str.contains("."))
			{
				String _extension = _str.substring(_str.lastIndexOf('.'));
				if(!_extension.equalsIgnoreCase(".gif")){
				switch (type) {
				case 0: {
					_url = uri
							+ "imageandroidapi.php?width="
							+ imgwidth
							+ "&height="
							+ imgheight
							+ "&scale=0&path=" + _url;
				}
					break;
				case 1: {
					_url = uri
							+ "imageandroidapi.php?width="
							+ imgwidth
							+ "&height="
							+ imgheight
							+ "&scale=1&path=" + _url;

				}
					break;
				case 2: {

				}
					break;
				default: {
					_url = uri
							+ "imageandroidapi.php?width="
							+ imgwidth
							+ "&height="
							+ imgheight
							+ "&scale=0&path=" + _url;
				}
					break;

				}
				}
			}
		}

		return _url;
	}

	
}
