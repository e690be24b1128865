/*
 * Full-screen swipe viewer over PhotoDetialActivity.photolist. It opens at the index passed in the
 * Intent and keeps a "current/total" counter up to date. All page views are created and start
 * loading before the pager is shown. Tapping the save label downloads the current page's image on
 * a worker thread and writes it as a PNG under external storage; the handler then shows a toast on
 * the main thread.
 */
package com.belrimex.huihang.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.adapter.ViewPagerAdapter;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.ui.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PhotoLunBoActivity extends BaseActivity {

	ViewPager mpage;
	ViewPagerAdapter adapter;
	List<ImageView> viewList;
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;
	
	TextView text_baocun;
	TextView text_textnum;
	
	/**
	 * Zero-based index of the grid cell that was tapped.
	 */
	int position=0;
	
	/**
	 * Copied on the UI thread before the worker starts, because the worker reads this field rather
	 * than the pager.
	 */
	int nowposition=0;
	
	boolean issdcard;
	
	/**
	 * Set for each tap before the worker runs; saveMyBitmap writes to this path.
	 */
	String myJpgPath;

	
	float width = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photolunbo);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		// Expects the decimal string sent by PhotoDetialActivity; "2" opens the third image.
		position=Integer.valueOf(getIntent().getStringExtra("position"));
		initview();
	}

	private void initview() {
		mpage = (ViewPager) findViewById(R.id.viewpageg_photo);
		text_baocun=(TextView) findViewById(R.id.text_baocun);
		text_textnum=(TextView) findViewById(R.id.text_textnum);
		// Shown one-based; position 2 in a list of 5 reads "3/5".
		text_textnum.setText((position+1)+"/"+PhotoDetialActivity.photolist.size());
		viewList = new ArrayList<>();
		for (int i = 0; i < PhotoDetialActivity.photolist.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(PhotoDetialActivity.photolist.get(i), imageView,options);
			viewList.add(imageView);
		}
		adapter = new ViewPagerAdapter(PhotoLunBoActivity.this, viewList);
		mpage.setAdapter(adapter);
		System.out.println("------------->"+position);
		// Must come after setAdapter so the pager has pages to jump to.
		mpage.setCurrentItem(position);
		mpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Uses the pager's current item plus one, the same one-based form as the first
				// counter.
				int curruntiterm = mpage.getCurrentItem() + 1;
				text_textnum
						.setText(curruntiterm + "/" + PhotoDetialActivity.photolist.size());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		text_baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nowposition=mpage.getCurrentItem();
				// A millisecond timestamp names each file, so repeated saves make new files rather
				// than overwriting.
				myJpgPath = Environment.getExternalStorageDirectory() + "/"
							+ ApiConfig.Save_RootFile + "/img"
							+ System.currentTimeMillis() + ".png";
				// The URL stream cannot be opened on the main thread, so the download and the file
				// write both run here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String url=PhotoDetialActivity.photolist.get(nowposition);
						try {
							InputStream is = new URL(url)
									.openStream();
							Bitmap tmpBitmap = BitmapFactory
									.decodeStream(is);
							saveMyBitmap("myBitmap", tmpBitmap);
							is.close();
							// Sent only if decoding and saving finish without an exception.
							// Failures are only printed, so the user gets no toast.
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * Created on the UI thread with the activity, so handleMessage runs there; it ignores the
	 * message contents.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ToastUtils.show("保存成功");
		}
	};
	public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		File tmp = new File(Environment.getExternalStorageDirectory() + "/"
				+ ApiConfig.Save_RootFile + "/img");
		if (!tmp.exists()) {
			// Also creates the Save_RootFile folder, where the image file goes.
			tmp.mkdirs();
		}
		File f = new File(myJpgPath);
		// Returns false if the file already exists; the timestamped name makes that unlikely.
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// PNG is lossless, so the quality value of 100 does not change the output.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
