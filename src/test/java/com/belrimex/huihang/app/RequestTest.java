package com.belrimex.huihang.app;

import com.android.volley.VolleyError;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

/** The app's own request classes, through VolleyUtil, to the stand-in and back into a DataResult. */
public class RequestTest extends AppTest {

	static class Got<T> implements ResponseListener<DataResult<T>> {
		DataResult<T> result;
		VolleyError error;

		@Override
		public void onErrorResponse(VolleyError e) {
			error = e;
		}

		@Override
		public void onResponse(DataResult<T> r) {
			result = r;
		}
	}

	@Test
	public void getReadsTheSportCategoriesIntoDataResult() throws Exception {
		final Got<ArrayList<CateInfo>> got = new Got<ArrayList<CateInfo>>();
		VolleyUtil.getObjectApi(ApiConfig.getApiPostUrl("GetAllCateList"),
				new TypeToken<DataResult<ArrayList<CateInfo>>>() {}.getType(), true, got);
		assertTrue(until(() -> got.result != null || got.error != null));
		assertEquals("00", got.result.getRescode());
		assertTrue(got.result.getData().size() >= 8);
		assertNotNull(got.result.getData().get(0).getCate_name());
	}

	@Test
	public void postWithAWrongPasswordGetsTheServersRefusal() throws Exception {
		final Got<Object> got = new Got<Object>();
		Map<String, String> p = new HashMap<String, String>();
		p.put("resid", "13800138000");
		p.put("password", "wrong");
		p.put("pushid", "");
		VolleyUtil.postObjectApi(ApiConfig.getApiPostUrl("UserLogin"), p,
				new TypeToken<DataResult<Object>>() {}.getType(), got);
		assertTrue(until(() -> got.result != null || got.error != null));
		assertNotEquals("00", got.result.getRescode());
		assertEquals("0", got.result.getTotlecount());
	}
}
