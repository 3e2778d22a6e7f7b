/*
 * Shows a chart of phonetic symbols as five grids plus a top menu, and opens a symbol's detail
 * screen once its archive is on disk. A tap goes through handleItemClick, which finds the symbol's
 * spelling group in flat tables by adding up earlier section sizes. If the archive is absent, a
 * worker thread reads the download size and posts it to DownloadMessageHandler, which asks the
 * user to confirm. startDownload then fetches the archive, and its listener sends progress,
 * completion and errors through updateDownloadProgress and showDownloadStatus into the shared
 * DownloadDialogManager dialog, with completedTasks and messageHandler as the state these steps
 * share.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.letterYB.SEYBDetailActivity;
import com.tortator.initiation.activity.letterYB.SEYBExamExplainUnitActivity;
import com.tortator.initiation.activity.letterYB.SEYBGroupZiMuActivity;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.model.yinbiao.YinBiaoDownloadInfo;
import com.tortator.initiation.server.ApiClient;
import com.tortator.initiation.server.ConnectionOpener;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbAdapter;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbTitleMenuAdapter;
import com.tortator.initiation.ui.dialog.DownloadDialogManager;
import com.tortator.initiation.util.PathUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.geek.thread.ThreadHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import util.FileExistenceChecker;
import network.NetworkUtil;
import app.config.ErrorReporter;
import app.zip.ZipUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SEYinBiaoMeiView extends RelativeLayout {
	private static final String TAG = "SEYinBiaoMeiView";
	/**
	 * Message codes for DownloadMessageHandler: one dismisses the dialog, the other carries a
	 * YinBiaoDownloadInfo from the worker thread.
	 */
	private static final int MSG_DISMISS_DIALOG = 0x102;
	private static final int MSG_DOWNLOAD_INFO = 0x101;
	/**
	 * Status scale for showDownloadStatus: values 1 to 100 are percentages, while 0 and the
	 * negative values select fixed messages and buttons.
	 */
	private static final int PROGRESS_COMPLETE = 100;
	private static final int PROGRESS_NOT_DOWNLOADED = 0;
	private static final int PROGRESS_PAUSED = -2;
	private static final int PROGRESS_ERROR = -3;
	private static final int PROGRESS_PREPARING = -1;

	private AppBaseActivity activity;
	/**
	 * Tasks finished in the current download; startDownload replaces it with an empty list, so it
	 * must have run before updateDownloadProgress reads it.
	 */
	private List<BaseDownloadTask> completedTasks;

	@BindView(R.id.main_grid_view_top_menu)
	GridView topMenu;
	@BindView(R.id.main_grid_view_yuanyin_chang)
	GridView longVowelGrid;
	@BindView(R.id.main_grid_view_yuanyin_duan)
	GridView shortVowelGrid;
	@BindView(R.id.main_grid_view_yuanyin_shuang)
	GridView diphthongGrid;
	@BindView(R.id.main_grid_view_fuyin_qing)
	GridView voicelessConsonantGrid;
	@BindView(R.id.main_grid_view_fuyin_zhuo)
	GridView voicedConsonantGrid;

	/**
	 * Spelling groups for every symbol, stored flat in grid order: vowelGroups holds 5 + 7 + 8 =
	 * 20 rows and consonantGroups 11 + 17 = 28 rows.
	 */
	private String[][] vowelGroups;
	private String[][] consonantGroups;
	/**
	 * Row counts of each grid section, used to turn a section and position into a flat group
	 * index; they must match the lengths of the symbol arrays.
	 */
	private int[] vowelSectionSizes;
	private int[] consonantSectionSizes;

	private String[] menuTitles = {"基础知识", "字母发音"};
	private SEYbTitleMenuAdapter titleMenuAdapter;
	private SEYbAdapter longVowelAdapter;
	private SEYbAdapter shortVowelAdapter;
	private SEYbAdapter diphthongAdapter;
	private SEYbAdapter voicelessConsonantAdapter;
	private SEYbAdapter voicedConsonantAdapter;

	/**
	 * Each symbol array runs parallel to the id array after it; the id at the same index is passed
	 * as fileId and names the archive to load.
	 */
	private String[] longVowelSymbols = {"i", "ɝ", "ɑ", "ɔ", "u"};
	private String[] longVowelIds = {"101", "102", "103", "104", "105"};

	private String[] shortVowelSymbols = {"ɪ", "ɛ", "æ", "ə", "ʌ", "ɑ", "ʊ"};
	private String[] shortVowelIds = {"106", "107", "108", "109", "110", "111", "112"};

	private String[] diphthongSymbols = {"e", "aɪ", "ɔɪ", "oʊ", "aʊ", "ɪr", "ɛr", "ʊr"};
	private String[] diphthongIds = {"113", "114", "115", "116", "117", "118", "119", "120"};

	private String[] voicelessConsonantSymbols = {"p", "t", "k", "f", "s", "ʃ", "θ", "h", "tʃ", "ts", "tr"};
	private String[] voicelessConsonantIds = {"121", "122", "123", "124", "125", "126", "127", "128", "129", "130", "131"};

	private String[] voicedConsonantSymbols = {"b", "d", "g", "v", "z", "ʒ", "ð", "r", "dʒ", "dz", "dr", "m", "n", "ŋ", "l", "w", "j"};
	private String[] voicedConsonantIds = {"132", "133", "134", "135", "136", "137", "138", "139", "140", "141", "142", "143", "144", "145", "146", "147", "148"};

	/**
	 * Created at field initialisation, so it binds to the looper of the thread that constructs the
	 * view and runs its messages there.
	 */
	private DownloadMessageHandler messageHandler = new DownloadMessageHandler();

	/**
	 * Shared by all five symbol grids; each adapter reports its own section number, so one handler
	 * serves every grid.
	 */
	private SEYbAdapter.OnItemClickListener itemClickListener = new SEYbAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(int section, int position, String word, String fileId) {
			handleItemClick(section, position, word, fileId);
		}
	};

	/**
	 * Position 0 opens the unit explanation screen with a bundle holding unit names and the first
	 * raw resource; position 1 opens the letter group screen; other positions do nothing.
	 */
	private SEYbTitleMenuAdapter.OnMenuClickListener titleMenuClickListener = new SEYbTitleMenuAdapter.OnMenuClickListener() {
		@Override
		public void onMenuClick(int position, String label) {
			switch (position) {
				case 0:
					Bundle examBundle = new Bundle();
					examBundle.putInt("term_index", 0);
					examBundle.putInt("term_add_value", 1500);
					examBundle.putStringArray("unit_name_array", getResources().getStringArray(R.array.unitNameArray_yinbiao_jichu_mei));
					examBundle.putInt("first_raw_id", R.raw.yinbiao_jichu_mei00);
					Intent examIntent = new Intent(getActivity(SEYinBiaoMeiView.this), SEYBExamExplainUnitActivity.class);
					examIntent.putExtras(examBundle);
					getActivity(SEYinBiaoMeiView.this).startActivity(examIntent);
					break;
				case 1:
					getActivity(SEYinBiaoMeiView.this).startActivity(
							new Intent(getActivity(SEYinBiaoMeiView.this), SEYBGroupZiMuActivity.class));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * initView must run first, since initAdapters sets adapters on the grids that view binding
	 * fills in.
	 */
	public SEYinBiaoMeiView(AppBaseActivity activity) {
		super(activity);
		this.activity = activity;
		initView();
		initAdapters();
	}

	private void handleItemClick(int section, int position, String word, String fileId) {
		String[] wordList;

		// Sections 0-2 are vowels, 3-4 consonants; the groups are stored flat, so add up the earlier section sizes
		if (section < 3) {
			// Example: section 1, position 2 gives index 5, so wordList is vowelGroups[7]; section
			// 4, position 0 skips the 11 voiceless rows and takes consonantGroups[11].
			int index = 0;
			for (int i = 0; i < section; i++) {
				index += vowelSectionSizes[i];
			}
			wordList = vowelGroups[index + position];
		} else {
			int index = 0;
			for (int i = 0, count = section - 3; i < count; i++) {
				index += consonantSectionSizes[i];
			}
			wordList = consonantGroups[index + position];
		}

		// When FileExistenceChecker reports the id present, make sure the archive is unpacked and
		// open the detail screen with the group, the symbol and its id.
		if (FileExistenceChecker.exists(fileId)) {
			String sourcePath = PathUtils.getYinBiaoArchivePath(MyApplication.getAppContext(), fileId);
			File destFile = new File(PathUtils.getYinBiaoPath(activity), fileId);
			// Unzips only when the entry named by fileId is not yet under the extraction path, so
			// repeated taps reuse what was extracted.
			if (!destFile.exists()) {
				try {
					ZipUtils.unzip(sourcePath, PathUtils.getYinBiaoPath(activity), false);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed unzip removes whatever was extracted and stops, so a half-unpacked
					// entry does not pass the existence check on the next tap.
					FileUtil.deleteDir(destFile.getPath());
					return;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putStringArray("wordzu", wordList);
			bundle.putString("yinbiao_show", word);
			bundle.putString("yinbiao_data", fileId);
			Intent intent = new Intent(activity, SEYBDetailActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			// Otherwise a loading indicator is shown and the archive is probed on a background
			// thread; the handler hides the indicator after the confirm dialog appears.
			activity.showLoading();
			ThreadHelper.execute(new Runnable() {
				@Override
				public void run() {
					YinBiaoDownloadInfo downloadInfo = new YinBiaoDownloadInfo(fileId);
					String downloadUrl = "http://res.example/static/english/yb/mei/" + fileId + ".zip";
					downloadInfo.setDownloadUrl(downloadUrl);
					// Opened only to read the content length; when the connection is null no
					// length is set. getContentLength returns -1 when the server sends no length.
					HttpURLConnection connection = ConnectionOpener.openConnection(downloadUrl, 1000);
					if (connection != null) {
						downloadInfo.setResLength(connection.getContentLength());
					}
					Logger.log(TAG + " doOnYinBiaoItemClick yinBiaoDownloadInfo=" + downloadInfo);
					// The result goes back through messageHandler so the dialog is shown on the
					// handler's thread rather than on the worker.
					Message msg = messageHandler.obtainMessage(MSG_DOWNLOAD_INFO);
					msg.obj = downloadInfo;
					messageHandler.sendMessage(msg);
					if (connection != null) {
						connection.disconnect();
					}
				}
			});
		}
	}

	/**
	 * Builds the group tables and binds each grid to an adapter with its section number 0 to 4,
	 * which comes back in item clicks for handleItemClick.
	 */
	private void initAdapters() {
		// Rows follow the order of the long, short and diphthong symbol arrays, so row n belongs
		// to the n-th vowel across those three grids.
		vowelGroups = new String[][]{
				{"e", "ee", "ea", "ei", "ie", "i"},
				{"er", "ear", "ir", "ur", "or", "our"},
				{"a", "al", "bianti", "ar", "ear", "er"},
				{"al", "au", "aw", "a", "ou", "o", "bianti", "or", "ar"},
				{"o", "oo", "ou"},
				{"i", "e", "o", "u", "y", "ui"},
				{"e", "ea", "a"},
				{"a"},
				{"a", "o", "bianti", "er", "ar", "or", "ure"},
				{"u", "o", "oo", "ou"},
				{"o", "a", "ow"},
				{"oo", "o", "oul", "u"},
				{"a", "ai", "ay", "ea", "ei", "ey"},
				{"i", "y", "uy"},
				{"oi", "oy"},
				{"o", "oa", "ou", "ow"},
				{"ou", "ow"},
				{"ear", "eer", "ere", "ier", "bianti", "ea"},
				{"are", "air", "ear", "eir", "ere"},
				{"oor", "our", "ure", "ur"}
		};

		// Rows follow the voiceless then the voiced symbol arrays in the same way.
		consonantGroups = new String[][]{
				{"p-", "-p", "-p-"},
				{"t-", "-t", "-t-", "-ed"},
				{"k-", "-k", "c", "ch", "ck", "qu"},
				{"f-", "-f", "ff", "ph", "gh"},
				{"s-", "-s", "ss", "-s-", "c-"},
				{"sh", "s", "-ss-", "-sc-", "-t-", "-c-", "ch"},
				{"th-", "-th", "-th-"},
				{"h-", "wh", "-h-"},
				{"ch", "tch", "-t-"},
				{"-ts"},
				{"tr"},
				{"b-", "-b", "-b-"},
				{"d-", "-d", "-d-", "-ed"},
				{"g-", "-g", "-g-"},
				{"v-", "-v", "f"},
				{"z", "s", "-s", "-ss-"},
				{"-s-", "-si-", "g"},
				{"th-", "-th", "-th-"},
				{"r", "-rr-", "rh-", "wr-"},
				{"j", "g", "dg", "d"},
				{"-ds"},
				{"dr"},
				{"m-", "-m", "-m-"},
				{"n-", "-n", "-n-", "kn-"},
				{"-ng", "n"},
				{"l-", "-l", "-l-"},
				{"w", "wh", "-u-"},
				{"y-", "i"}
		};

		vowelSectionSizes = new int[]{5, 7, 8};
		consonantSectionSizes = new int[]{11, 17};

		titleMenuAdapter = new SEYbTitleMenuAdapter(activity, menuTitles);
		titleMenuAdapter.setListener(titleMenuClickListener);
		topMenu.setAdapter(titleMenuAdapter);
		// A transparent selector removes the default highlight on touched cells; each grid gets
		// the same.
		topMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The last argument is the section number the adapter reports on clicks; it must match the
		// order handleItemClick assumes.
		longVowelAdapter = new SEYbAdapter(activity, longVowelSymbols, longVowelIds, 0);
		longVowelAdapter.setListener(itemClickListener);
		longVowelGrid.setAdapter(longVowelAdapter);
		longVowelGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		shortVowelAdapter = new SEYbAdapter(activity, shortVowelSymbols, shortVowelIds, 1);
		shortVowelAdapter.setListener(itemClickListener);
		shortVowelGrid.setAdapter(shortVowelAdapter);
		shortVowelGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		diphthongAdapter = new SEYbAdapter(activity, diphthongSymbols, diphthongIds, 2);
		diphthongAdapter.setListener(itemClickListener);
		diphthongGrid.setAdapter(diphthongAdapter);
		diphthongGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		voicelessConsonantAdapter = new SEYbAdapter(activity, voicelessConsonantSymbols, voicelessConsonantIds, 3);
		voicelessConsonantAdapter.setListener(itemClickListener);
		voicelessConsonantGrid.setAdapter(voicelessConsonantAdapter);
		voicelessConsonantGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		voicedConsonantAdapter = new SEYbAdapter(activity, voicedConsonantSymbols, voicedConsonantIds, 4);
		voicedConsonantAdapter.setListener(itemClickListener);
		voicedConsonantGrid.setAdapter(voicedConsonantAdapter);
		voicedConsonantGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View rootView = inflater.inflate(R.layout.seyyybact_yinbiao_mei, this, true);
		// Binds the @BindView grids against the inflated layout; until this runs the grid fields
		// are null.
		ButterKnife.bindTarget(this, rootView);
	}

	/**
	 * Adds bytes of finished tasks to the current task's bytes and shows a percentage. totalBytes
	 * is the probed length; when it is zero or negative, the finished bytes plus this task's own
	 * total are used instead.
	 */
	private void updateDownloadProgress(BaseDownloadTask task, int soFarBytes, long totalBytes) {
		int completedBytes = 0;
		for (BaseDownloadTask completedTask : completedTasks) {
			completedBytes += completedTask.getSmallFileSoFarBytes();
		}
		int totalDownloaded = soFarBytes + completedBytes;
		if (totalBytes <= 0) {
			totalBytes = completedBytes + task.getSmallFileTotalBytes();
		}
		// Example: 512000 of 1024000 bytes gives 50; the cast truncates toward zero, so the first
		// few bytes show as 0.
		int progress = totalBytes > 0 ? (int) (totalDownloaded * 1.0f / (totalBytes * 1.0f) * 100) : 0;
		Logger.log(TAG + " startDownLoadApp progress2 progress=" + progress + "  soFarBytes=" + totalDownloaded + " totalBytes=" + totalBytes);
		if (progress >= PROGRESS_COMPLETE) {
			progress = PROGRESS_COMPLETE;
		}
		// A zero percentage is shown as preparing rather than as not downloaded, so the dialog
		// shows no download button while a transfer is under way.
		if (progress <= PROGRESS_NOT_DOWNLOADED) {
			showDownloadStatus(PROGRESS_PREPARING);
		} else {
			showDownloadStatus(progress);
		}
	}

	/**
	 * Builds the confirmation text from the probed size and network type, then shows the download
	 * dialog; confirming calls startDownload and cancelling only closes it.
	 */
	private void showDownloadConfirm(final YinBiaoDownloadInfo downloadInfo) {
		// Bytes to megabytes: 2621440 bytes is 2.5 MB. A length of -1 or 0 gives a non-positive
		// size and the size line is left out.
		float sizeMB = downloadInfo.getResLength() / 1024f / 1024f;
		String sizeMessage = "";
		if (sizeMB > 0) {
			sizeMessage = "音标课件大小为：" + NumberFormatUtil.format(sizeMB) + "MB。\n";
		}
		if (NetworkUtil.isWifi(activity)) {
			sizeMessage += "当前为wifi网络，可放心下载。";
		} else {
			sizeMessage += "请留意手机流量";
		}

		DownloadDialogManager downloadDialog = DownloadDialogManager.getInstance();
		// A dialog already showing from the shared manager is closed before the new one is shown.
		if (downloadDialog.dialog != null && downloadDialog.dialog.isShowing()) {
			downloadDialog.dismiss();
		}
		downloadDialog.showDownloadDialog(activity, new DownloadDialogManager.DownloadListener() {
			@Override
			public void onConfirm(DialogAction action) {
				startDownload(downloadInfo);
			}

			@Override
			public void onCancel(DialogAction action) {
				if (action != null && action.dialog != null) {
					action.dialog.dismiss();
				}
			}
		});
		// Text and button labels are set on the same shared instance after the dialog is shown.
		DownloadDialogManager.getInstance().updateProgress(-100, sizeMessage, "下载", "返回");
	}

	/**
	 * Redraws every grid after a download finishes.
	 */
	private void notifyAllAdapters() {
		longVowelAdapter.notifyDataSetChanged();
		shortVowelAdapter.notifyDataSetChanged();
		diphthongAdapter.notifyDataSetChanged();
		voicelessConsonantAdapter.notifyDataSetChanged();
		voicedConsonantAdapter.notifyDataSetChanged();
	}

	/**
	 * Downloads one archive to the path from which handleItemClick later unzips it. resLength is
	 * captured for the progress callbacks, and completedTasks is reset so bytes from an earlier
	 * download are not counted.
	 */
	public void startDownload(final YinBiaoDownloadInfo downloadInfo) {
		String filePath = PathUtils.getYinBiaoArchivePath(activity, downloadInfo.getData());
		File targetFile = new File(filePath);
		// Creates the archive folder if missing so the download can write its target file.
		if (!targetFile.getParentFile().exists()) {
			targetFile.getParentFile().mkdirs();
		}
		final List<String> urlList = new ArrayList<>();
		urlList.add(downloadInfo.getDownloadUrl());
		List<String> pathList = new ArrayList<>();
		pathList.add(filePath);
		final long resLength = downloadInfo.getResLength();
		completedTasks = new ArrayList<>();
		DownloadHelper.download(urlList, pathList, true, 3, true, new FileDownloadListener() {
			@Override
			protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				Logger.log(TAG + " startDownLoadApp paused soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes + " task=" + task.getUrl());
			}

			@Override
			protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				Logger.log(TAG + " startDownLoadApp pending soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
			}

			@Override
			protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				Logger.log(TAG + " startDownLoadApp progress1 taskid=" + task.getId() + "  soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
				// Passes the probed length rather than the task's own total, so the percentage
				// uses the size shown in the confirm dialog when it is known.
				updateDownloadProgress(task, soFarBytes, resLength);
			}

			@Override
			protected void completed(BaseDownloadTask task) {
				Logger.log(TAG + " startDownLoadApp completed task=" + task);
				// Completion is counted per task; with one URL the first completed task finishes
				// the download, shows 100 and refreshes the grids.
				completedTasks.add(task);
				boolean allCompleted = completedTasks.size() >= urlList.size();
				if (allCompleted) {
					showDownloadStatus(PROGRESS_COMPLETE);
					notifyAllAdapters();
				}
			}

			@Override
			protected void error(BaseDownloadTask task, Throwable e) {
				Logger.log(TAG + " startDownLoadApp error task=" + task + " e=" + e);
				// Deletes the partial target file so a later tap does not find a broken archive,
				// then shows the error state and reports the URL list and stack trace.
				FileUtil.deleteFile(task.getTargetFilePath());
				showDownloadStatus(PROGRESS_ERROR);
				String errorMessage = "地址：" + urlList + " \n  异常：" + ApiClient.getStackTraceString(e);
				ErrorReporter.reportScriptException("下载异常", errorMessage);
			}

			@Override
			protected void warn(BaseDownloadTask task) {
				Logger.log(TAG + " startDownLoadApp warn task=" + task);
			}
		});
	}

	/**
	 * Maps a status from the progress scale to dialog text and button labels; preparing and
	 * in-progress values leave both labels null.
	 */
	public void showDownloadStatus(int status) {
		String message;
		String confirmText = null;
		String cancelText = null;
		if (status == PROGRESS_COMPLETE) {
			// Completion also schedules the dismiss message one second later, so the finished
			// state stays visible briefly before the dialog closes.
			messageHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
			message = "资源已下载";
			confirmText = "确定";
			cancelText = "返回";
		} else if (status == PROGRESS_ERROR) {
			// The message differs when the device is connected and on WiFi from every other case.
			message = NetworkUtil.isNetworkConnected(activity) && NetworkUtil.isWifi(activity) ? "资源下载异常，请关闭WiFi使用流量尝试，若多次失败可联系客服" : "资源下载异常，请检查网络重试或多次失败可联系客服";
			confirmText = "重试";
			cancelText = "返回";
		} else if (status == PROGRESS_PAUSED) {
			message = "已暂停下载";
			confirmText = "下载";
			cancelText = "返回";
		} else if (status == PROGRESS_NOT_DOWNLOADED) {
			message = "资源未下载";
			confirmText = "下载";
			cancelText = "返回";
		} else if (status == PROGRESS_PREPARING) {
			message = "下载准备中";
		} else {
			// Any other value, in practice 1 to 99, is shown as a percentage.
			message = "下载进行中，当前已下载：" + status + "%";
		}
		DownloadDialogManager.getInstance().updateProgress(status, message, confirmText, cancelText);
	}

	/**
	 * Runs on the looper it was bound to when the field was created; message codes other than the
	 * two constants are ignored.
	 */
	@SuppressLint("HandlerLeak")
	class DownloadMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_DISMISS_DIALOG:
					DownloadDialogManager.getInstance().dismiss();
					break;
				case MSG_DOWNLOAD_INFO:
					// Shows the confirm dialog first, then hides the loading indicator started in
					// handleItemClick.
					showDownloadConfirm((YinBiaoDownloadInfo) msg.obj);
					activity.hideLoading();
					break;
			}
		}
	}

	/**
	 * Package-level static accessors that forward to this instance's private fields and methods
	 * for callers in the same package.
	 */
	static AppBaseActivity getActivity(SEYinBiaoMeiView instance) {
		return instance.activity;
	}

	static String getLogTag() {
		return TAG;
	}

	static DownloadMessageHandler getMessageHandler(SEYinBiaoMeiView instance) {
		return instance.messageHandler;
	}

	static void dispatchItemClick(SEYinBiaoMeiView instance, int section, int position, String word, String fileId) {
		instance.handleItemClick(section, position, word, fileId);
	}

	static void forwardDownloadProgress(SEYinBiaoMeiView instance, BaseDownloadTask task, int soFarBytes, long totalBytes) {
		instance.updateDownloadProgress(task, soFarBytes, totalBytes);
	}

	static void onDownloadInfoReceived(SEYinBiaoMeiView instance, YinBiaoDownloadInfo info) {
		instance.showDownloadConfirm(info);
	}

	static void onDownloadCompleted(SEYinBiaoMeiView instance) {
		instance.notifyAllAdapters();
	}

	/**
	 * Returns null until startDownload has created the list.
	 */
	static List getCompletedTasks(SEYinBiaoMeiView instance) {
		return instance.completedTasks;
	}
}
