/*
 * Plays a remote video full screen in landscape, from a path passed in the intent's url extra and
 * appended to the configured base URL. onCreate finds the views and reads the music stream volume
 * range. Playback then sets up the player callbacks, and OntouchListener wires the volume bar, the
 * progress bar and the buttons. The buffering callback drives most state: it dismisses the loading
 * dialog shown in onResume, refreshes the progress bar and elapsed time, and starts playback
 * unless userPaused is set. A Home press saves the position through LoginUtil, and the next
 * onResume seeks back to it and clears it; errors and completion both close the screen.
 */
package com.belrimex.huihang.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.HomeListener;
import com.belrimex.ui.LoadingDialog;
import com.belrimex.ui.ToastUtils;
import com.belrimex.ui.VerticalSeekBar;
import com.belrimex.util.LoginUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ControllerActivity extends Activity {

	protected LoadingDialog lDialog = null;
	private VideoView vv_video;
	LinearLayout right,bg;
	VerticalSeekBar voice;
	AudioManager mAudioManager;
	SeekBar seekbar_jd;
	/**
	 * max and current are the music stream's maximum and present volume, read in onCreate;
	 * currentPosition and duration are milliseconds taken from the VideoView.
	 */
	int max, current = 10, currentPosition, duration;
	int liangdu = 0, yingliang = 0;
	float left_x_first, left_x_second, chaju = 0f;
	/**
	 * True while the bg overlay is visible and its hide countdown runs, so a second tap cannot
	 * start another timer.
	 */
	boolean isshow = false;
	ImageView iv_control;
	TimerTask timerTask;
	Timer timer;
	/**
	 * Previous thumb value of the volume bar; it is only written and logged.
	 */
	int currentposition = 0;
	TextView text_nowname, text_allname;
	/**
	 * Countdown ticks left for the overlay timer; startCount resets it to 10 before each run.
	 */
	int count = 5;
	String fileUrlString = "";
	float left_y_first=0, left_y_second=0,right_y_first=0,right_y_second=0;
	boolean diglogisshow=true;
	/**
	 * Set when the user pauses with iv_control, so buffering updates do not restart playback.
	 */
	boolean userPaused = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why the title and
		// fullscreen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_controller);
	
		
		fileUrlString = getIntent().getStringExtra("url");
		mAudioManager = ((AudioManager) getSystemService("audio"));
		max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		vv_video = (VideoView) findViewById(R.id.vv_videoplaying);
		right = (LinearLayout) findViewById(R.id.button);
		voice = (VerticalSeekBar) findViewById(R.id.vsb_voice);
		bg = (LinearLayout)findViewById(R.id.bg);
		seekbar_jd = (SeekBar) findViewById(R.id.progress);
		text_nowname = (TextView) findViewById(R.id.text_nowname);
		text_allname = (TextView) findViewById(R.id.text_allname);
		iv_control = (ImageView) findViewById(R.id.iv_control);
		voice.setProgress(current);
		voice.setMax(max);

		// Sets the video source and callbacks, so loading begins here; the loading dialog is shown
		// later in onResume and closed by the first buffering update.
		Playback();
		OntouchListener();

	}

	/**
	 * Creates the loading dialog lazily; the buffering callback nulls lDialog after dismissing it,
	 * so the next call here builds a new one.
	 */
	public LoadingDialog getlDialog() {
		if (lDialog == null) {
			lDialog = new LoadingDialog(this);
		}
		return lDialog;
	}

	
	
	@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void OntouchListener() {
		voice.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int position,
					boolean fromUser) {
				// Each change sets the music stream volume to the thumb value. currentposition
				// holds the previous thumb value.
				current = position;
				System.out.println("current---->"+current);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
				System.out.println("currentposition---->"+currentposition);
				currentposition = position;
				System.out.println("position---->"+position);
			}
		});

		// Only the release is handled, so dragging moves the thumb without seeking until the
		// finger lifts; max and progress are kept in milliseconds by the buffering callback.
		seekbar_jd.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				System.out.println("11112------->"+seekbar.getProgress());
				int progress = seekbar.getProgress();
				// the seek bar's max is the duration, so its progress is already a position in ms
				int time = progress;
				vv_video.seekTo(time);
				System.out.println("11112------->"+seekbar.getProgress()+"time---->"+time);
			}
			

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		
		// Tapping the right panel shows the bg overlay and starts a countdown of about ten seconds
		// that hides it; taps while it is shown are ignored through isshow.
		right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isshow){
					isshow=true;
					bg.setVisibility(View.VISIBLE);
					startCount();
				}
				
			}
		});
		
		// Toggles pause and play and swaps the icon; userPaused records the choice for the
		// buffering callback.
		iv_control.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(vv_video.isPlaying()){
					userPaused = true;
					vv_video.pause();
					iv_control.setBackgroundResource(R.drawable.btn_bofang);
				}else{
					userPaused = false;
					iv_control.setBackgroundResource(R.drawable.btn_zanting);
					vv_video.start();
				}
				
			}
		});

	}

	@SuppressLint("NewApi")
	public void Playback() {
		// The intent path is appended directly to ApiConfig.baseUrl, so it has to be relative to
		// that base.
		final Uri uri = Uri.parse(ApiConfig.baseUrl + fileUrlString);
		vv_video.setVideoURI(uri);
		System.out.println("uri-  ---- -->"+uri);
		vv_video
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mediaplay) {
						mediaplay
								.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
									@Override
									public void onBufferingUpdate(
											MediaPlayer mp, int percent) {
										
										// Only the first update finds lDialog set; nulling it
										// keeps later updates from skipping the check and building
										// a new dialog through getlDialog.
										if(lDialog!= null){
											getlDialog().dismiss();
											lDialog = null;
										}
										currentPosition = vv_video.getCurrentPosition();
										duration = vv_video.getDuration();
										// Max is reset to the duration on every update, so
										// progress and seek positions share the same millisecond
										// scale.
										seekbar_jd.setMax(duration);
										seekbar_jd.setProgress(currentPosition);
										text_nowname.setText(getTime(currentPosition, 1));
										System.out.println("time---->"+currentPosition);
										System.out.println("vv_video.getDuration()---->"+duration);
										System.out.println("currentPosition---->"+currentPosition);
										// Playback is started here rather than in onPrepared. Any
										// buffering update that finds the video stopped starts it
										// again, unless the user paused it.
										if(!userPaused && !vv_video.isPlaying()){
											iv_control.setBackgroundResource(R.drawable.btn_zanting);
											vv_video.start();
										}
									}

								});
						// Total length is read once at prepare time and shown after a slash beside
						// the elapsed time.
						duration = vv_video.getDuration();
						text_allname.setText("/"+getTime(duration, 1));
						vv_video.requestFocus();
					}
				});

		// Returning true marks the error as handled, so MediaPlayer does not go on to the
		// completion callback; the screen closes after a toast.
		vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int first, int second) {
				System.out.println("first--->"+first+"second--->"+second);
				ToastUtils.show("播放失败");
				finish();
				return true;
			}
		});
		
		// When playback reaches the end, the screen closes after a toast.
		vv_video.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				ToastUtils.show("1111");
				finish();
			}
		});
	}
	
	/**
	 * Formats a time as hh:mm:ss, where type 1 means the input is milliseconds and any other type
	 * means seconds. Example: 3725000 with type 1 gives 3725 s, hh 1, mm (3725-3600)/60 = 2 and ss
	 * 5, so the result is "01:02:05".
	 */
	public String getTime(int time,int type)
	{
		String showtime = "";
		if(type == 1)
		{
			time = time/1000;
		}
		
		int hh = time/3600;  
	    int mm = (int) (time - hh * 3600) / 60;  
	    int ss = (time%60)%60;
	    if((int)hh<10){
	    	showtime = showtime+"0"+hh;
	    }else{
	    	showtime = showtime+":"+hh;
	    }
	    if((int)mm<10){
	    	showtime = showtime+":"+"0"+mm; 
	    }else{
	    	showtime = showtime+":"+mm;
	    }
	    if((int)ss<10){
	    	showtime = showtime+":"+"0"+ss;  
	    }else{
	    	showtime = showtime+":"+ss;
	    }
	    
		return showtime;
	}
	
	@Override
	protected void onResume() {
		// A new home listener is registered on each resume and stopped in onPause.
		registerHomeListener();
		// A non-empty saved time is the position stored by a Home press; the video seeks there and
		// resumes, and the value is then cleared so it applies only once.
		String noetimeString = LoginUtil.getCurrunttime();
		if(!noetimeString.equals("")){
			vv_video.seekTo(Integer.valueOf(noetimeString));
			vv_video.start();
			LoginUtil.saveCurrunttime("");
		}
		
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{	
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Shown on every resume and dismissed by the next buffering update.
		getlDialog().show();
		
		super.onResume();
	}
	
	
	
	
	
	 // 获取屏幕的亮度
    public static int getScreenBrightness(Activity activity)
    {
        // Reads the system-wide brightness setting, which Android keeps in a 0–255 range; returns
        // 0 if the setting is not found.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try
        {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (SettingNotFoundException e)
        {
        }
        return nowBrightnessValue;
    }
 
    // 设置屏幕亮度
    public static void setScreenBrightness(Activity activity,int value)
    {
        // Changes brightness for this window only, scaling 0–255 to the 0–1 float that the layout
        // params expect; for example, 128 gives about 0.502.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float f = value / 255.0F;
        lp.screenBrightness = f;
        window.setAttributes(lp );
    }
	
    
    /**
     * Receives the countdown ticks on the main thread; only tick 0 acts, hiding the overlay and
     * clearing isshow so the next tap can show it again.
     */
    private Handler handleremployee = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            int count = msg.what;
            switch (count) {
            case 0:
            	bg.setVisibility(View.INVISIBLE);
            	  isshow=false;
            	break;
            }
           

            super.handleMessage(msg);
        }
    };
 
    /**
     * Ticks once a second starting now: ticks 10 down to 0 go to the handler, so the overlay hides
     * about ten seconds after the tap, and the run after tick 0 finds -1 and cancels the timer.
     */
    public void startCount() {
    	count =10;
    	 timer = new Timer();
    	timerTask = new TimerTask() {
			
			@Override
			public void run() {
				if(count<0)
				{
					timer.cancel();
				}else{
					Message message = new Message();
	                message.what = count;
	                handleremployee.sendMessage(message);
		                count--;
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.out.println("---------asd------");
    	
    }
    
    
    /**
     * Replaced on each onResume; onPause stops the current one, so it relies on onResume having
     * run first.
     */
    HomeListener mHomeWatcher;
    private void registerHomeListener(){
		mHomeWatcher = new HomeListener(this);
		mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
			
			@Override
			public void onHomePressed() {
				// The position in milliseconds is stored as text so that onResume can seek back to
				// it on return.
				int time = vv_video.getCurrentPosition();
				LoginUtil.saveCurrunttime(time+"");
				Log.i("xsl",time+"");
			}
			
			@Override
			public void onHomeLongPressed() {
				Log.i("xsl","0000000000000");
			}
		});
		mHomeWatcher.startWatch();
	}
    
    protected void onPause() {
		mHomeWatcher.stopWatch();
		super.onPause();
	}
    
}
