/*
 * Reuses the news detail page to show a system message by turning its SysMessageInfo extra into
 * the title and content extras.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;

import com.belrimex.huihang.bean.SysMessageInfo;

/**
 * 系统消息详情：把extra "SysMessageInfo"的标题和内容交给NewsDetialActivity显示
 */
public class MessageDetailActivity extends NewsDetialActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SysMessageInfo info = (SysMessageInfo) getIntent().getSerializableExtra("SysMessageInfo");
		getIntent().putExtra("tital", info.getMsg_title());
		getIntent().putExtra("context", info.getMsg_content());
		// The extras are written into this activity's own intent before super.onCreate, so they
		// are already in place while the parent is being created.
		super.onCreate(savedInstanceState);
	}
}
