/*
 * Builds the side-by-side comparison screen for two phonemes, `word` and `word2`, inside one
 * `unit`/`folder` directory under `SEYBDuiBiDetailActivity.sessionKey`. The constructor derives
 * every file path, inflates the layout and calls `initViews`, which wires the buttons and starts
 * `loadContent`. `loadContent` reads the two description texts and the pictures on a
 * `ThreadHelper` thread, stores them in fields, then posts message 100 to `loadHandler`. On the UI
 * thread, that handler creates the shared `AudioPlayer`, autoplays the first phoneme and fills the
 * text and image views. Every later play, record and tip action in `onClick` uses that one player
 * and those loaded fields.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.letterYB.SEYBDuiBiDetailActivity;
import com.tortator.initiation.second.AudioPlayer;
import com.tortator.initiation.ui.dialog.CommonDialog;
import com.tortator.initiation.ui.dialog.RecordingDialog;
import com.tortator.initiation.ui.view.widget.MyScaleImageView;
import com.lanrivel.pub.util.java.ToastUtil;
import com.geek.thread.ThreadHelper;

import java.io.File;

import phonetic.PhoneticUtil;

/**
 *  音标模块中 对比记忆中的音素界面
 */
public class YinBiaoItemView implements View.OnClickListener
{
	
	/**
	 * 文件存放路径
	 */
	String mp3Path;//发音
	/**
	 * Paths without a suffix belong to `unit`, and paths ending in 2 belong to `folder`; all of
	 * them sit in the same `unit_folder` directory.
	 */
	String recordPath;//录音
	String textPath;//文字描述
	String imagePath;//发音图片
	String mp3Path2;//发音2
	String recordPath2;//录音2
	String textPath2;//文字描述2
	String imagePath2;//发音图片2
	String combinedImagePath;//合并图片路径
	
	private ImageView playButton,playButton02;
	private ImageView playRecordButton,playRecordButton02;
	private ImageView recordButton,recordButton02;

	private Context context;
	private View view;
	private String unit;
	private String word,word2;
	private String folder;

	private TextView tipText,tipText02;
	private MyScaleImageView tipImage,tipImage02;
	private MyScaleImageView singlePicImage;
	private TextView yinTextView,yinTextView02;
	private TextView tipButton,tipButton02;
	private RelativeLayout singlePicLayout;
	private AudioPlayer player;
	/**
	 * `word` and `word2` are only shown in brackets. `unit` and `folder` decide every file name,
	 * so they must match the files on disk.
	 */
	public YinBiaoItemView(Context context, String word, String unit, String word2, String folder)
	{
		this.context = context;
		this.view = LayoutInflater.from(context).inflate(R.layout.seyyybview_duibi_yin, null);
		this.word = word;
		this.unit = unit;
		this.word2 = word2;
		this.folder = folder;
		// Example: unit "a", folder "b" gives sessionKey/a_b/a.mp3, a_record.amr, _a.txt (leading
		// underscore) and a.png. The second set is b.mp3 and so on, and the combined picture is
		// sessionKey/a_b/a_b.png.
		mp3Path = SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/"+unit+ ".mp3";
		recordPath = SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/"+unit+ "_record.amr";
		textPath = SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/_"+unit+ ".txt";
		imagePath= SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/"+ unit+".png";
		mp3Path2 = SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/"+folder+ ".mp3";
		recordPath2 = SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/"+folder+ "_record.amr";
		textPath2 = SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/_"+folder+ ".txt";
		imagePath2= SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/"+folder+".png";
		combinedImagePath=SEYBDuiBiDetailActivity.sessionKey + "/"+unit+"_"+folder+"/"+unit+"_"+folder+".png";

		// Must run after the paths are set, because `initViews` checks the recording files and
		// starts loading content from these paths.
		initViews();


	}
	
	private void initViews()
	{
		yinTextView = (TextView) view.findViewById(R.id.view_yinbiao_detail_yin_tv);
		playButton = (ImageView) view.findViewById(R.id.view_yinbiao_detail_yin_play);
		recordButton = (ImageView) view.findViewById(R.id.view_yinbiao_detail_yin_record);
		playRecordButton = (ImageView) view.findViewById(R.id.view_yinbiao_detail_yin_play_record);
		tipText = (TextView) view.findViewById(R.id.view_yinbiao_detail_yin_tip_tv);
		tipImage= (MyScaleImageView) view.findViewById(R.id.view_yinbiao_detail_yin_tip_iv);

		yinTextView02 = (TextView) view.findViewById(R.id.view_yinbiao_detail_yin_tv02);
		playButton02= (ImageView) view.findViewById(R.id.view_yinbiao_detail_yin_play02);
		recordButton02 = (ImageView) view.findViewById(R.id.view_yinbiao_detail_yin_record02);
		playRecordButton02 = (ImageView) view.findViewById(R.id.view_yinbiao_detail_yin_play_record02);
		tipText02 = (TextView) view.findViewById(R.id.view_yinbiao_detail_yin_tip_tv02);
		tipImage02= (MyScaleImageView) view.findViewById(R.id.view_yinbiao_detail_yin_tip_iv02);

		singlePicImage=(MyScaleImageView)view.findViewById(R.id.view_yinbiao_detail_yin_tip_single_pic);
		singlePicLayout=(RelativeLayout)view.findViewById(R.id.view_yinbiao_detail_yin_tip_single_pic_layout);

		tipButton = (TextView) view.findViewById(R.id.view_yinbiao_detail_yin_jiqiao_tipbtn);
		tipButton02= (TextView) view.findViewById(R.id.view_yinbiao_detail_yin_jiqiao_tipbtn02);
		tipButton.setText(Html.fromHtml("<u>发音技巧</u>"));
		tipButton02.setText(Html.fromHtml("<u>发音技巧</u>"));
		tipButton.setOnClickListener(this);
		tipButton02.setOnClickListener(this);

		playButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		playRecordButton.setOnClickListener(this);
		yinTextView.setText("["+word+"]");
		// The play-recording icon is grey when no recording exists yet. A finished recording later
		// switches it in the `onClick` callback.
		if(new File(recordPath).exists()){
			playRecordButton.setImageResource(R.drawable.seyyybbtn_play_record_kong_listitem_selector);
		}else {
			playRecordButton.setImageResource(R.drawable.seyyybic_play_record_kong_listitem_grey);
		}
		playButton02.setOnClickListener(this);
		recordButton02.setOnClickListener(this);
		playRecordButton02.setOnClickListener(this);
		yinTextView02.setText("["+word2+"]");
		if(new File(recordPath2).exists()){
			playRecordButton02.setImageResource(R.drawable.seyyybbtn_play_record_kong_listitem_selector);
		}else {
			playRecordButton02.setImageResource(R.drawable.seyyybic_play_record_kong_listitem_grey);
		}

		// Runs last, after all views are looked up, so the load handler can fill them.
		loadContent();
	}

	/**
	 * 后台读取文字描述和图片，完成后通知界面刷新
	 */
	private void loadContent(){
		// File reads and bitmap decoding happen off the UI thread. Results go through fields, and
		// the handler message below publishes them to the UI thread.
		ThreadHelper.execute(new Runnable() {
			@Override
			public void run() {
				String value=PhoneticUtil.readText(textPath);
				String value2=PhoneticUtil.readText(textPath2);
				// The text file holds the short description, then the marker "9999", then the tip
				// text. Example: "abc9999xyz" gives index 3, so `text` is "abc" and `tipContent`
				// is substring(7), "xyz". Without the marker, both get the whole text.
				int index9999=value.indexOf("9999");
				int index9999_2=value2.indexOf("9999");
				if(index9999!=-1){
					text=value.substring(0,index9999);
					tipContent=value.substring(index9999+4);
				}else {
					text=value;
					tipContent=value;
				}
				if(index9999_2!=-1){
					text02=value2.substring(0,index9999_2);
					tipContent02=value2.substring(index9999_2+4);
				}else {
					text02=value2;
					tipContent02=value2;
				}
				// A combined picture takes priority; only when it is absent are the two separate
				// pictures decoded. The handler uses `singlePicBitmap` being non-null to choose
				// the layout.
				if(new File(combinedImagePath).exists()){
					singlePicBitmap= BitmapFactory.decodeFile(combinedImagePath);
				}else{
					tipBitmap= BitmapFactory.decodeFile(imagePath);
					tipBitmap2= BitmapFactory.decodeFile(imagePath2);
				}
				// Message 100 is the only `what` value `loadHandler` acts on.
				loadHandler.sendEmptyMessage(100);
			}
		});
	}

	/**
	 * 释放资源
	 */
	public void release(){
		// `player` stays null until message 100 has been handled, hence the check.
		if(player!=null){
			player.stopMusic();
			player.stopEffect();
		}
	}
	
	/**
	 * 停止播放
	 */
	public void stopAll(){
		// `player` stays null until the load message has created it.
		if(player!=null){
			player.pauseMusic();
		}
	}

	/**
	 * 刷新播放状态
	 */
	public void refreshPlayState(){
		// Play buttons call this after `setSource`, so resuming starts the newly chosen file.
		player.resumeMusic();
	}
	
	/**
	 * The player needs a Handler, but no message from it is acted on here.
	 */
	private Handler emptyHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	/**
	 * Runs on the UI thread that created this object, so the view updates here are made where
	 * Android requires them.
	 */
	private Handler loadHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					// The player is created here, not in the constructor, so autoplay of the first
					// phoneme starts only once the content has loaded.
					player = new AudioPlayer(context, emptyHandler);
					player.playMusic(mp3Path, false);
					tipText.setText(text);
					tipText02.setText(text02);
					// With a combined picture, both single images are hidden and the
					// single-picture layout is shown; otherwise the layout is hidden and each half
					// gets its own bitmap.
					if(singlePicBitmap!=null){
						singlePicImage.setImageBitmap(singlePicBitmap);
						tipImage.setVisibility(View.GONE);
						tipImage02.setVisibility(View.GONE);
						singlePicLayout.setVisibility(View.VISIBLE);
					}else {
						singlePicLayout.setVisibility(View.GONE);
						tipImage.setImageBitmap(tipBitmap);
						tipImage02.setImageBitmap(tipBitmap2);
					}
					break;
			}
		}
	};

	/**
	 * Written by the loader thread and read by `loadHandler` and by the tip dialogs in `onClick`.
	 */
	private String text,text02;
	private String tipContent,tipContent02;
	private Bitmap tipBitmap,tipBitmap2,singlePicBitmap;
	/**
	 * OnClickListener
	 */
	public void onClick(View v)
	{
		// Cases come in pairs: ids without a suffix act on the first phoneme's paths, and ids
		// ending in 02 act on the second's.
		switch (v.getId()) {

			case R.id.view_yinbiao_detail_yin_shweitu_tipbtn:{
				new CommonDialog(context) {
					
					@Override
					public void onConfirm(Dialog Dialog) {
						
					}
				}.showImageDialog();
				break;
			}
			case R.id.view_yinbiao_detail_yin_shweitu_tipbtn02:{
				new CommonDialog(context) {

					@Override
					public void onConfirm(Dialog Dialog) {

					}
				}.showImageDialog();
				break;
			}
			//发音技巧
			case R.id.view_yinbiao_detail_yin_jiqiao_tipbtn:{
				// Shows the part after "9999", or the whole text when there is no marker. It stays
				// null until the loader has run.
				new CommonDialog(context) {
					
					@Override
					public void onConfirm(Dialog Dialog) {
						
					}
				}.showTip(tipContent, "确定");
				break;
			}
			case R.id.view_yinbiao_detail_yin_jiqiao_tipbtn02:{
				new CommonDialog(context) {

					@Override
					public void onConfirm(Dialog Dialog) {

					}
				}.showTip(tipContent02, "确定");
				break;
			}
			

			/**
			 * 发音
			 */
			case R.id.view_yinbiao_detail_yin_play:{
				// The file is checked before switching the source, so a missing MP3 only shows a
				// toast and leaves the player untouched.
				if(player==null) break;
				if(new File(mp3Path).exists()){
					player.setSource(mp3Path);
					refreshPlayState();
				}else {
					ToastUtil.showToast(context, "发音文件未找到");
				}
				break;
			}

			case R.id.view_yinbiao_detail_yin_play02:{
				if(player==null) break;
				if(new File(mp3Path2).exists()){
					player.setSource(mp3Path2);
					refreshPlayState();
				}else {
					ToastUtil.showToast(context, "发音文件未找到");
				}
				break;
			}

			// If no recording exists, the source is not changed and a toast is shown.
			case R.id.view_yinbiao_detail_yin_play_record:{
				if(player==null) break;
				if(new File(recordPath).exists()){
					player.setSource(recordPath);
					refreshPlayState();
				}else {
					ToastUtil.showToast(context, "录音文件未找到");
				}
				break;
			}

			case R.id.view_yinbiao_detail_yin_play_record02:{
				if(player==null) break;
				if(new File(recordPath2).exists()){
					player.setSource(recordPath2);
					refreshPlayState();
				}else {
					ToastUtil.showToast(context, "录音文件未找到");
				}
				break;
			}

			/**
			 * 录音
			 */
			case R.id.view_yinbiao_detail_yin_record:{
				// The dialog writes to the same path that the play-recording button and the icon
				// check in `initViews` read from.
				RecordingDialog dialog=new RecordingDialog(context,recordPath) {
					@Override
					public void onRecordingFinished(Dialog Dialog) {
						// After a recording, the icon switches to the full play-recording
						// selector.
						playRecordButton.setImageResource(R.drawable.seyyybbtn_play_record_selector);
					}
				};
				dialog.requestRecordPermission();
				break;
			}

			case R.id.view_yinbiao_detail_yin_record02:{
				RecordingDialog dialog=new RecordingDialog(context,recordPath2) {
					@Override
					public void onRecordingFinished(Dialog Dialog) {
						playRecordButton02.setImageResource(R.drawable.seyyybbtn_play_record_selector);
					}
				};
				dialog.requestRecordPermission();
				break;
			}

		}
	}

	/**
	 * Returns the root inflated in the constructor, for the caller to attach.
	 */
	public View getView()
	{
		return view;
	}
}
