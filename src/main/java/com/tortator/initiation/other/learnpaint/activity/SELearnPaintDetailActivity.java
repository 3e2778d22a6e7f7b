/*
 * Shows one painting lesson as a pager of step pictures above a free-draw canvas, with buttons for
 * canvas actions, saving, paging and replaying each step's sound. onCreate first wires the canvas
 * buttons and the count listener, then creates the sound player, then reads the painting from the
 * launching intent, appends a blank final page and attaches the pager adapter. Every page change
 * goes through updateNavigation, which keeps currentPage in step with the pager and hides the
 * arrow at either end. Canvas count changes clear the saved flag, so leaving by back key or title
 * bar prompts to save while strokes remain. Saving takes a snapshot of the drawing layout's cache
 * and asks for storage permission first when it is missing.
 */
package com.tortator.initiation.other.learnpaint.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.other.learnpaint.model.SELearnPaint;
import com.tortator.initiation.other.learnpaint.model.SELearnPaintPicture;
import com.tortator.initiation.other.learnpaint.view.SELearnPaintButton;
import com.tortator.initiation.other.learnpaint.view.SELearnPaintButton.BtnType;
import com.tortator.initiation.other.view.widget.ScrollConsoleViewPager;
import com.tortator.initiation.ui.adapter.BaseFragmentPagerAdapter;
import com.tortator.initiation.ui.dialog.CustomDialogUtil;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;
import com.lanrivel.pub.util.phone.PermissionUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.hjq.permissions.OnPermissionCallback;
import com.rm.freedrawview.FreeDrawView;
import com.rm.freedrawview.PathRedoUndoCountChangeListener;

import app.asset.AssetUtils;
import app.bgmusic.BgMusicController;
import app.textstyle.TextStyleUtil;
import callback.DialogCallback;
import image.ImageSaver;

import java.io.IOException;
import java.util.List;

public class SELearnPaintDetailActivity extends AppBaseActivity implements View.OnClickListener {

	@BindView(R.id.rl_drawview)
	PercentRelativeLayout drawViewLayout;
	@BindView(R.id.rl_scrollviewpager)
	PercentRelativeLayout scrollPagerLayout;
	@BindView(R.id.tv_suggest)
	TextView suggestText;
	@BindView(R.id.btn_left)
	Button leftButton;
	@BindView(R.id.btn_right)
	Button rightButton;
	@BindView(R.id.btn_play_voice)
	Button playVoiceButton;

	@BindView(R.id.rl_ad)
	RelativeLayout adLayout;
	@BindView(R.id.rl_controller)
	RelativeLayout controllerLayout;
	@BindView(R.id.btn_back_up)
	SELearnPaintButton backUpButton;
	@BindView(R.id.btn_re_do)
	SELearnPaintButton redoButton;
	@BindView(R.id.btn_color)
	SELearnPaintButton colorButton;
	@BindView(R.id.btn_save)
	SELearnPaintButton saveButton;
	@BindView(R.id.btn_clear)
	SELearnPaintButton clearButton;
	@BindView(R.id.btn_share)
	SELearnPaintButton shareButton;

	private static final int FREE_DRAW_BRUSH_SIZE = 2;
	private static final int FREE_DRAW_ALPHA = 60;
	private static final int FREE_DRAW_ERASER_SIZE = 2;
	private static final int FREE_DRAW_LINE_WIDTH = 1;
	private static final int ALPHA_MAX = 255;

	/**
	 * Index of the shown page. Only updateNavigation and the arrow clicks set it, and the voice
	 * button reads it to pick a sound.
	 */
	private int currentPage;

	protected PlayerEngine soundPlayer;
	@BindView(R.id.tv_title)
	TextView titleText;
	@BindView(R.id.vp_paint)
	ScrollConsoleViewPager paintPager;
	/**
	 * Filled from the intent in loadPainting and then grown by one blank page, so count() includes
	 * that page.
	 */
	private SELearnPaint painting;

	@BindView(R.id.free_draw_view)
	FreeDrawView freeDrawView;
	/**
	 * Set once savePainting gets a snapshot. Any change to either canvas count clears it, and
	 * handleExit prompts only while it is false and the canvas has strokes.
	 */
	private boolean saved = false;

	private static final int SQUARE_SIZE = 5;
	public static final String KEY_PAINTING = "key_painting";

	/**
	 * Gives the pager a new PictureFragment for each page and passes that page's picture through
	 * the fragment arguments.
	 */
	public class PicturePagerAdapter extends BaseFragmentPagerAdapter {

		private SELearnPaint pictures;

		public PicturePagerAdapter(FragmentManager fm, SELearnPaint pictures) {
			super(fm);
			this.pictures = pictures;
		}

		@Override
		public int getCount() {
			// Includes the blank page appended in loadPainting.
			return pictures.count();
		}

		@Override
		public Fragment getItem(int position) {
			SELearnPaintPicture picture = pictures.get(position);
			Bundle data = new Bundle();
			data.putSerializable(PictureFragment.KEY_PICTURE, picture);
			Fragment fragment = new PictureFragment();
			fragment.setArguments(data);
			return fragment;
		}

	}

	/**
	 * Builds one step's image and numbered text entirely from its arguments, with no reference
	 * back to the activity.
	 */
	public static class PictureFragment extends Fragment {

		public static final String KEY_PICTURE = "picture";
		public static final String EXTRA_PAINTING_ACTIVITY = "paintingActivity";

		private Bitmap bitmap = null;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			Bundle data = getArguments();
			SELearnPaintPicture picture = (SELearnPaintPicture) data
					.getSerializable(KEY_PICTURE);
			View view = inflater.inflate(R.layout.fragment_picture,
					container, false);

			ImageView imageViewPicture = (ImageView) view
					.findViewById(R.id.imageViewPicture);

			try {
				getActivity().getAssets().open(picture.getImagePath()).close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// A picture with an empty image path gets the transparent placeholder instead of an
			// asset bitmap.
			if (!TextUtils.isEmpty(picture.getImagePath())) {
				bitmap = AssetUtils.loadBitmap(getActivity(),picture.getImagePath());

				imageViewPicture.setImageBitmap(bitmap);
			} else {
				imageViewPicture
						.setImageResource(R.drawable.lp_img_transparent);
			}

			TextView textViewPictureContent = (TextView) view
					.findViewById(R.id.textViewPictureContent);

			TextStyleUtil.applyCurrentStyle(textViewPictureContent);

			if (!TextUtils.isEmpty(picture.getContent())) {

				// A picture with order 3 and content "draw a circle" shows as "3. draw a circle".
				textViewPictureContent.setText(String.format("%d. %s", picture.getOrder(), picture.getContent()));

			} else {
				textViewPictureContent.setText("");
			}

			return view;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// The bitmap is recycled when the view is torn down. The checks cover pages that used
			// the placeholder and a repeated teardown.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
		}
	}

	/**
	 * Canvas count callback: onUndoCountChanged receives the count shown on the back-up button and onRedoCountChanged receives the
	 * count shown on the redo button. Both clear saved, since the drawing changed.
	 */
	private PathRedoUndoCountChangeListener undoListener = new PathRedoUndoCountChangeListener() {

		@Override
		public void onUndoCountChanged(int count) {
			backUpButton.setSmallText(count + "");

			// Here the hint returns only when that count drops to zero on the last page.
			// updateNavigation sets it on every page change.
			if (count == 0 && paintPager.getCurrentItem() == painting.count() - 1) {
				suggestText.setVisibility(View.VISIBLE);
			} else {
				suggestText.setVisibility(View.GONE);
			}

			saved = false;
		}

		@Override
		public void onRedoCountChanged(int count) {
			redoButton.setSmallText(count + "");
			saved = false;
		}

	};

	/**
	 * An empty canvas only shows a toast. Otherwise the layout's drawing cache becomes a bitmap
	 * written through ImageSaver, and when storage permission is missing the write waits for a
	 * dialog and a permission request. The branches shown disable the drawing cache again when
	 * they finish.
	 */
	private void savePainting() {

		if (freeDrawView.getUndoCount() == 0) {
			showShortToast("目前没有作品，不用保存");
			return;
		}

		// The layout gets a white background while the cache is taken, so the image has white
		// behind the strokes. The background is cleared again right after.
		drawViewLayout.setBackgroundColor(Color.WHITE);
		// enable the Drawing Cache
		drawViewLayout.setDrawingCacheEnabled(true);
		// Get the bitmap of the Drawing Cache
		final Bitmap bitmap = drawViewLayout.getDrawingCache();

		//recover the background color
		drawViewLayout.setBackgroundResource(0);

		// With no cache bitmap nothing is written and saved keeps its old value.
		if (bitmap == null) {
			drawViewLayout.setDrawingCacheEnabled(false);
			return;
		}

		saved = true;


		// Without permission the method returns after showing the dialog, and the write happens
		// only in the grant callback onGranted.
		if(!PermissionUtil.hasStoragePermission(activity)){
			CustomDialogUtil.AlertConfig config = new CustomDialogUtil.AlertConfig("保存图片功能需要存储空间访问权限\n为了保护您的隐私需要您点击‘确定’后同意权限申请我们才有权保存哟。"
					,true,true,true,true,new DialogCallback(){

				@Override
				public void onCancel(DialogAction dialog) {
					saved = false;
					drawViewLayout.setDrawingCacheEnabled(false);
				}

				@Override
				public void onConfirm(DialogAction dialog) {
					PermissionUtil.requestStoragePermission(activity,new OnPermissionCallback(){

						@Override
						public void onDenied(List<String> permissions,
									  boolean neverAsk) {
							ToastUtil.showTip(activity, "没打开存储权限我们无法保存图片");
							saved = false;
							drawViewLayout.setDrawingCacheEnabled(false);
						}

						@Override
						public void onGranted(List<String> permissions, boolean all) {
							String attachedFileName = ImageSaver.saveBitmap(activity,bitmap,null);

							// A result that begins with "error" is shown as a failure code. Any
							// other result is shown as the saved location.
							if(!attachedFileName.startsWith("error")){
								ToastUtil.show(activity, "图片已保存到目录："+attachedFileName);
							} else {
								ToastUtil.show(activity, "保存失败，错误码："+attachedFileName);
							}
							drawViewLayout.setDrawingCacheEnabled(false);
						}});
				}});
			CustomDialogUtil.showCustomDialog(activity,config);

			return;
		}



		String attachedFileName = ImageSaver.saveBitmap(activity,bitmap,null);

		if(!attachedFileName.startsWith("error")){
			ToastUtil.show(activity, "图片已保存到目录："+attachedFileName);
		} else {
			ToastUtil.show(activity, "保存失败，错误码："+attachedFileName);
		}
		drawViewLayout.setDrawingCacheEnabled(false);

	}

	private void sharePainting() {
	}


	/**
	 * Restores the default background music, then finishes at once unless the canvas has strokes
	 * and saved is false. In that case a dialog offers to save or to leave.
	 */
	private void handleExit() {

		BgMusicController.playDefaultBgMusic(activity);

		if (!saved && freeDrawView.getUndoCount()!=0) {

			CustomDialogUtil.AlertConfig config = new CustomDialogUtil.AlertConfig("您的作品没有保存\n需要保存吗？",
					true, true, true, true, new DialogCallback(){

				@Override
				public void onCancel(DialogAction dialog) {
					finish();
				}

				@Override
				public void onConfirm(DialogAction dialog) {
					// Choosing save does not finish. The next exit finishes directly, as long as
					// the save set saved and nothing was drawn since.
					savePainting();
				}});
			config.positiveText = "保存";
			config.negativeText = "不保存";
			CustomDialogUtil.showCustomDialog(activity,config);
		} else
			finish();


	}

	@Override
	public void backOnClick(View v) {
		handleExit();
	}

	/*
	 * load the painting and the pictures name, content, etc
	 */
	private void loadPainting() {
		// A missing painting ends the activity with a long toast. The rest assumes at least one
		// picture, because the blank page reads the last picture's order.
		painting = (SELearnPaint) getIntent()
				.getSerializableExtra(SELearnPaintDetailActivity.KEY_PAINTING);

		if (painting == null) {
			ToastUtil.showWithDuration(context,
					"无法获取绘图信息,请联系客服", Toast.LENGTH_LONG);
			finish();
			return;
		}

		//append an empty last page
		SELearnPaintPicture thankPicture = new SELearnPaintPicture(painting.get(painting.count()-1).getOrder()+1,"","","");
		painting.add(thankPicture);

		// Runs before the adapter is set, so the arrows and hint start correct. onPageSelected
		// keeps them updated after that.
		updateNavigation(0);

		titleText.setText(painting.getName());

		paintPager.setAdapter(new PicturePagerAdapter(getFragmentManager(),
				painting));
		paintPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						doNothing(arg0);
					}

					@Override
					public void onPageSelected(int arg0) {
						updateNavigation(arg0);

						playSound(painting.get(arg0).getSoundPath());
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						doNothing(state);
					}
				});

		// Page 0 is already current, so the first sound is started directly rather than through
		// onPageSelected.
		paintPager.setCurrentItem(0);
		playSound(painting.get(0).getSoundPath());

	}

	/**
	 * Creates the player only once. playSound also calls it, so a sound request never finds the
	 * player missing.
	 */
	private void initPlayer() {

		if (soundPlayer == null) {
			soundPlayer = new MediaPlayerEngine(this);
		}

	}
	private void initButtons() {

		backUpButton.setBtnType(BtnType.BACKUP);
		redoButton.setBtnType(BtnType.REDO);
		colorButton.setBtnType(BtnType.COLOR);
		saveButton.setBtnType(BtnType.SAVE);
		clearButton.setBtnType(BtnType.CLEAR);
		shareButton.setBtnType(BtnType.SHARE);

		freeDrawView.setPathRedoUndoCountChangeListener(undoListener);

		freeDrawView.setPaintColor(getResources().getColor(R.color.pen_blue));
	}

	/**
	 * Hides the left arrow on page 0 and the right arrow on the last page. For example, with 5
	 * pictures plus the blank page, index 5 hides the right arrow.
	 */
	private void updateNavigation(int index) {

		currentPage = index;

		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		if (currentPage <= 0)
			leftButton.setVisibility(View.INVISIBLE);

		if (currentPage >= painting.count() - 1)
			rightButton.setVisibility(View.INVISIBLE);

		//show the suggest text only when no painting is made
		if (freeDrawView.getUndoCount() == 0) {
			suggestText.setVisibility(View.VISIBLE);
		} else {
			suggestText.setVisibility(View.GONE);
		}


	}

	private void doNothing(int position) {

		return;
	}

	/**
	 * An empty path returns before stop, so any sound already playing keeps going. Otherwise the
	 * current sound stops before the new asset URL is loaded, so two sounds never overlap.
	 */
	protected void playSound(String voicePath) {
		if (TextUtils.isEmpty(voicePath))
			return;

		if (soundPlayer == null) {
			initPlayer();

		}

		soundPlayer.stop();

		soundPlayer.setUrl("file:///android_asset/" + voicePath);
		soundPlayer.play();
		Logger.debug(TAG + " startPlay********path=" + voicePath);
	}

	public SELearnPaintDetailActivity() {
		super();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_learn_paint_detail;
	}

	@OnClick({2131230780, 2131230804, 2131230785, 2131230808, 2131230783, 2131230810, 2131230788,
			2131230801, 2131230807})
	@Override
	public void onClick(View view) {

		// The back-up, redo and clear buttons call straight into the canvas. The arrow buttons
		// move currentPage and the pager together, and onPageSelected then repeats
		// updateNavigation with the same index.
		switch (view.getId()) {
		case R.id.btn_share:
			sharePainting();
			break;
		case R.id.btn_back_up:
			freeDrawView.undoLast();
			break;
		case R.id.btn_re_do:
			freeDrawView.redoLast();
			break;
		case R.id.btn_save:
			savePainting();
			break;
		case R.id.btn_clear:
			freeDrawView.undoAll();
			break;
		case R.id.btn_left:
			if (currentPage > 0)
				paintPager.setCurrentItem(--currentPage);
			break;
		case R.id.btn_right:
			// These guards keep ++currentPage within 0 to count-1.
			if (currentPage >= painting.count() - 1)
				return;
			if (currentPage < 0)
				return;

			paintPager.setCurrentItem(++currentPage);
			break;
		case R.id.btn_play_voice:
			// Replays the sound of currentPage, which follows the pager through updateNavigation.
			SELearnPaintPicture picture = painting.get(currentPage);
			String voicePath = picture.getSoundPath();
			playSound(voicePath);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initButtons();

		initPlayer();

		loadPainting();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops and releases the player created in initPlayer.
		soundPlayer.stop();
		soundPlayer.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A back key down is consumed and sent to handleExit, so unsaved strokes trigger the
		// prompt instead of closing the screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				handleExit();

				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The ad is removed on every pause and requested again on every resume.
		AdManager.getInstance().removeActivityAd(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();

		boolean showAd = AdManager.getInstance().showNativeExpressView(activity,
				adLayout);
		// The ad container stays visible only when the ad manager reports that it showed an ad.
		if (showAd) {

			adLayout.setVisibility(View.VISIBLE);
		} else {

			adLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Pauses the sound while the activity is not visible.
		soundPlayer.pause();
	}

}
