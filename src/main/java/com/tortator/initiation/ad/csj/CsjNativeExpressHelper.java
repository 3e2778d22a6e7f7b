/*
 * Helps list adapters show express ads as list rows. bindListAd attaches a listener that refreshes
 * the adapter once the ad has rendered, then starts rendering. getNativeView inflates or reuses a
 * row, binds a per-row download listener and puts the ad's rendered view into the row's container.
 * A static weak map records which download listener is current for each row holder. Listeners left
 * on ads from earlier bindings of a recycled row therefore ignore their events.
 */
package com.tortator.initiation.ad.csj;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanrivel.pub.util.java.Logger;
import com.tortator.initiation.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 模板广告
 */
public class CsjNativeExpressHelper {

    private static final String TAG = "ad-manager-" + CsjNativeExpressHelper.class.getSimpleName();

    /**
     * Latest download listener per row holder; weak keys let holders of discarded rows be
     * collected, and put replaces the earlier entry for a reused holder.
     */
    private static Map<ViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * 绑定模板广告的效果控制监听
     */
    public static void bindListAd(final TTNativeExpressAd ttNativeExpressAd, final BaseAdapter adapter) {
        // The listener is set before render() below so the render result reaches it.
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.debug(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.debug(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.debug(TAG, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.debug(TAG, "渲染成功 width=" + width + ", height=" + height);
                // On success the adapter is refreshed so getView runs again and can attach the
                // now-rendered view; a null adapter skips the refresh.
                if(adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ttNativeExpressAd.render();
    }



    private static void bindDownload(Context context, View adView, final ViewHolder viewHolder, TTNativeExpressAd ad) {
        //绑定下载
        if (ad.getInteractionType() != 4) {
            return;
        }
        attachDownloadListener(viewHolder, ad);
    }

    /**
     * Creates a listener bound to one row holder, sets it on the ad and registers it as that
     * holder's current listener.
     */
    private static void attachDownloadListener(final ViewHolder viewHolder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean downloadActive = false;

            // True only while this listener is still the one stored for its holder; once the
            // holder is bound to another download ad, the old listener falls silent.
            private boolean isCurrent() {
                return downloadListeners.get(viewHolder) == this;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                // Logs the active state once per listener rather than on every progress event.
                if (!downloadActive) {
                    downloadActive = true;
                    Logger.debug(TAG, appName + " 下载中，点击暂停");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                Logger.debug(TAG, appName + " 下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                Logger.debug(TAG, appName + " 下载失败，重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                Logger.debug(TAG, appName + " 下载成功，点击安装");
            }

            @Override
            public void onIdle() {
                if (!isCurrent()) {
                    return;
                }
                Logger.debug(TAG, "点击广告开始下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrent()) {
                    return;
                }
                Logger.debug(TAG, appName + " 安装完成，点击打开");
            }
        };
        ad.setDownloadListener(downloadListener);
        // Registering the listener makes it the one isCurrent compares against; a later bind for
        // the same holder replaces it.
        downloadListeners.put(viewHolder, downloadListener);
    }


    public static View getNativeView(Context context, View convertView, ViewGroup parent, @NonNull TTNativeExpressAd ttNativeExpressAd) {
        ViewHolder viewHolder = null;
        try {
            // A fresh row gets a new holder stored in its tag; a recycled row reuses the holder
            // from its tag, which keeps the download map keyed per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_native_express, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.adContainer = convertView.findViewById(R.id.iv_listitem_express);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            bindDownload(context, convertView, viewHolder, ttNativeExpressAd);
            if (viewHolder.adContainer != null) {
                //使用广告返回的view进行布局
                View adView = ttNativeExpressAd.getExpressAdView();
                // A view that already has a parent is not moved, and the container keeps its
                // current children; otherwise removeAllViews clears the previous ad from a
                // recycled row before adding.
                if (adView != null && adView.getParent() == null) {
                    viewHolder.adContainer.removeAllViews();//防止复用出现的view的被重复添加
                    viewHolder.adContainer.addView(adView);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the row view is returned as far as it got.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Per-row holder; it is also the key for the download listener map.
     */
    private static class ViewHolder {
        FrameLayout adContainer;
    }
}
