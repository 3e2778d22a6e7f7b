/*
 * Shows a list of phrases and sentences for one unit, with keyword highlighting, playback of the
 * recorded audio and voice recording per row. The constructor reads `_word.txt` from each folder
 * in `folders` and adds its lines to `phrases`, while `types` records the source folder at the
 * same index. `PhraseListAdapter` parses each line when binding and builds file paths from the
 * unit, the row's folder and a file name derived from the phrase. All rows share one
 * `AudioPlayer`.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.letterYB.SEYBDetailActivity;
import com.tortator.initiation.second.AudioPlayer;
import com.tortator.initiation.ui.dialog.RecordingDialog;
import com.lanrivel.pub.util.java.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import phonetic.PhoneticUtil;

/**
 * 音标模块中 短语和句子列表界面
 */
public class YinBiaoPhraseView
{
	private Context context;
	private Typeface typeface;
	private int textSize;
	private String[] folders;
	private View view;
	private ListView listView;
	private PhraseListAdapter adapter;
	
	private AudioPlayer player;
	private int highlightColor;
	/**
	 * Parallel lists: `types.get(i)` is the folder that `phrases.get(i)` came from, and it is used
	 * both for the group header and for file paths.
	 */
	private ArrayList<String> phrases,types;
	public YinBiaoPhraseView(Context context, Typeface typeface, int textSize, String unitName,String[] folders)
	{
		this.context = context;
		this.typeface = typeface;
		this.textSize = textSize;
		this.folders=folders;
		this.view = LayoutInflater.from(context).inflate(R.layout.seyyybview_yinbiao_detail_duanyu, null);

		// Colour of the highlighted keywords in each phrase.
		highlightColor=context.getResources().getColor(R.color.word_red_color);
		phrases=new ArrayList<>();
		types=new ArrayList<>();
		this.unitName=unitName;
		// Folders are read in array order, so the rows of one folder stay contiguous and the
		// header logic can detect where a group starts. Example: folders {"duanyu","juzi"} with 3
		// and 2 lines gives `types` duanyu×3 then juzi×2.
		for (int k=0;k<this.folders.length;k++){
			ArrayList<String> data= PhoneticUtil.readWordList(SEYBDetailActivity.sessionKey+"/"+this.unitName+"/"+this.folders[k]+"/_word.txt");
			phrases.addAll(data);
			for (int l=0;l<data.size();l++){
				types.add(this.folders[k]);
			}
		}
		adapter = new PhraseListAdapter();
		listView = (ListView)view.findViewById(R.id.view_yinbiao_detail_duanyu_list);
		listView.setAdapter(adapter);
		// Created here, unlike the comparison view, so play buttons work as soon as the list is
		// shown.
		player = new AudioPlayer(context, messageHandler);
	}

	private String unitName;

	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			default:
				break;
			}
		}
	};
	
	class PhraseListAdapter extends BaseAdapter {
		/**
		 * The type of the last row bound, across all `getView` calls; a header is shown when the
		 * current row's type differs from the type of the row before it in the list.
		 */
		private String lastType;
		
		class PhraseViewHolder {
			@com.lanrivel.pub.butterknife.BindView(R.id.item_yinbiao_detail_duanyu_zu_name)
			TextView groupName;
			@com.lanrivel.pub.butterknife.BindView(R.id.item_yinbiao_detail_duanyu_tv_english)
			TextView englishText;
			@com.lanrivel.pub.butterknife.BindView(R.id.item_yinbiao_detail_duanyu_tv_chinese)
			TextView chineseText;
			@com.lanrivel.pub.butterknife.BindView(R.id.item_yinbiao_detail_duanyu_zu_space)
			ImageView spaceView;
			@com.lanrivel.pub.butterknife.BindView(R.id.view_yinbiao_detail_yin_play)
			ImageView playButton;
			@com.lanrivel.pub.butterknife.BindView(R.id.view_yinbiao_detail_yin_record)
			ImageView recordButton;
			@com.lanrivel.pub.butterknife.BindView(R.id.view_yinbiao_detail_yin_play_record)
			ImageView playRecordButton;
			
			/**
			 * Fills the annotated fields from the inflated row by their ids.
			 */
			PhraseViewHolder(View view) {
				com.lanrivel.pub.butterknife.ButterKnife.bindTarget(this, view);
			}
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return phrases==null?0:phrases.size();
		}

		@Override
		public Object getItem(int position) {
			return phrases==null?null:phrases.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PhraseViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_yinbiao_detail_duanyu,
				        parent, false);
				holder = new PhraseViewHolder(convertView);
				convertView.setTag(holder);
			}
			else {
				holder = (PhraseViewHolder) convertView.getTag();
			}
			final PhraseViewHolder temp=holder;
			temp.groupName.setTypeface(typeface);
			temp.groupName.setTextSize(textSize - 3);
			temp.englishText.setTypeface(typeface);
			temp.englishText.setTextSize(textSize);
			temp.chineseText.setTypeface(typeface);
			temp.chineseText.setTextSize(textSize - 3);
			
			// Reset first, because a recycled row may still show the header from earlier use.
			temp.groupName.setVisibility(View.GONE);
			temp.spaceView.setVisibility(View.GONE);
			String content0=phrases.get(position);
			String content2="";
			// Strips any byte-order-mark characters read from the text file, so they do not reach
			// the display or the file name.
			String content=content0.replaceAll("\ufeff","");
			String type=types.get(position);
			// 类别变化时显示分组标题
			if(position==0||!type.equals(types.get(position-1))){
				// "duanyu" is labelled 短语, and any other folder name is labelled 句子.
				temp.groupName.setVisibility(View.VISIBLE);
				temp.spaceView.setVisibility(View.VISIBLE);
				temp.groupName.setText("duanyu".equals(type)?"短语":"句子");
				lastType=type;
			}
			// "#" 之后为中文释义
			int cIndex=content.indexOf("#");
			// Everything after the first "#" is the translation and is removed from `content`.
			if(cIndex!=-1){
				content2=content.substring(cIndex+1);
				content=content.substring(0,cIndex);
			}
			// "_" 之前为以 "+" 分隔的高亮关键词编码
			int i=content.indexOf("_");
			// With no "_", i is -1 and substring(0) keeps the whole content as the phrase.
			String phrase=content.substring(i+1);//原短语
			String encode="";
			if(i!=-1){
				encode=content.substring(0,i);
				String[] keywords=encode.split("\\+");
				ArrayList<String> words=new ArrayList<>();
				ArrayList<Integer> numbs=new ArrayList<>();
				// Numeric codes become zero-based indices (for example "2" becomes 1), and the
				// others go through `PhoneticUtil.toText` into `words`.
				for (int k=0;k<keywords.length;k++){
					if(PhoneticUtil.isNumeric(keywords[k])){
						numbs.add(Integer.valueOf(keywords[k])-1);
					}else {
						words.add(PhoneticUtil.toWordText(keywords[k]));
					}
				}
				SpannableStringBuilder style=new SpannableStringBuilder(phrase);
				int currentIndex=0;
				for (int j=0;j<words.size();j++){
					// Each search starts where the previous match ended, so repeated words match
					// successive occurrences in order. A word that is not found leaves the search
					// position where it was.
					int startIndex=phrase.indexOf(words.get(j),currentIndex);
					if(startIndex!=-1){
						// Word j is found but left uncoloured when `containsIndex` matches j
						// against the numeric indices. Example: "2+x+y" gives numbs [1], so the
						// second word is skipped.
						if(!PhoneticUtil.containsIndex(j,numbs)){
							style.setSpan(new ForegroundColorSpan(highlightColor),startIndex,startIndex+words.get(j).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						startIndex += words.get(j).length();
						currentIndex=startIndex;
					}
				}
				temp.englishText.setVisibility(View.VISIBLE);
				temp.chineseText.setVisibility(View.VISIBLE);
				temp.englishText.setText(style);
				temp.chineseText.setText(content2);
			}else{
				temp.englishText.setVisibility(View.VISIBLE);
				temp.chineseText.setVisibility(View.VISIBLE);
				temp.englishText.setText(phrase);
				temp.chineseText.setText(content2);
			}

			// Audio and recording files are named from the phrase with its keyword prefix and
			// translation removed.
			final String wordName=PhoneticUtil.toFileName(phrase);
			final String recordPath=SEYBDetailActivity.sessionKey + "/"+unitName+"/"+types.get(position)+"/"+wordName+"_record.amr";
			// The row with an existing recording gets the active icon and a play listener;
			// otherwise it gets a grey icon and a "record first" toast.
			if(new File(recordPath).exists()){
				temp.playRecordButton.setImageResource(R.drawable.seyyybbtn_play_record_kong_listitem_selector);
				temp.playRecordButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						player.setSource(recordPath);
						player.resumeMusic();
					}
				});
			}else{
				temp.playRecordButton.setImageResource(R.drawable.seyyybic_play_record_kong_listitem_grey);
				temp.playRecordButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.showToast(context,"请先录音");
					}
				});
			}
			temp.playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The path is built when the button is clicked, and existence is checked then
					// too.
					String mp3Path = SEYBDetailActivity.sessionKey + "/"+unitName+"/"+types.get(position)+"/"+wordName+".mp3";
					if(new File(mp3Path).exists()){
						player.setSource(mp3Path);
						player.resumeMusic();
					}else {
						ToastUtil.showToast(context,"发音文件未找到");
					}
				}
			});
			temp.recordButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecordingDialog dialog=new RecordingDialog(context,recordPath) {
						@Override
						public void onRecordingFinished(Dialog Dialog) {
							// Re-binds the rows, so this row's play-recording button picks up the
							// new file and its active listener.
							adapter.notifyDataSetChanged();
						}
					};
					dialog.requestRecordPermission();
				}
			});
			return convertView;
		}

	}

	/**
	 * 获取界面视图
	 */
	public View getView() {
		// Returns the inflated root that holds the list.
		return view;
	}
}
