/*
 * Base for fragments that inflate their layout once, keep it in rootView and reuse it when the
 * view is recreated. onCreate passes the arguments bundle to initData. onCreateView then runs
 * bindViews, ButterKnife binding, restoreState, initViews and afterViews in that order, but only
 * on first inflation. The view helpers all look up ids in rootView, so they work only after
 * onCreateView and throw if the id is absent.
 */
package com.lanrivel.pub.ui.act;

import androidx.annotation.NonNull;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.pub.butterknife.ButterKnife;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {
    protected Context context;

    protected Bundle arguments;
    protected LayoutInflater inflater;
    protected View rootView;

    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Returns null when the fragment has no arguments or the key is missing; the cast is
     * unchecked, so a wrong T fails at the caller.
     */
    protected <T extends Serializable> T getSerializableArg(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) arguments.getSerializable(key);
    }



    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void afterViews() {
    }

    protected void initViews(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    protected <T extends View> T hideView(int id) {
        View view = findView(id);
        view.setVisibility(View.GONE);
        return (T) view;
    }

    protected void invisibleView(int id) {
        View view = findView(id);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Null or empty text leaves the view's current text unchanged.
     */
    protected void setTextIfNotEmpty(int id, String text) {
        TextView view = findView(id);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        view.setText(text);
    }

    protected void setTextOrDefault(int id, String text, String defaultText) {
        TextView view = findView(id);
        if(TextUtils.isEmpty(text)){
            view.setText(defaultText);
            return;
        }
        view.setText(text);
    }

    /**
     * Hides the view on empty text but never makes it visible again, so a later call with
     * non-empty text on a gone view sets the text while the view stays hidden.
     */
    protected void setTextOrGone(int id, String text){
        TextView view = findView(id);
        if(TextUtils.isEmpty(text)){
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
    }

    protected <T extends View> T showView(int id) {
        View view = findView(id);
        view.setVisibility(View.VISIBLE);
        return (T) view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = this.getArguments();
        // initData receives the arguments bundle, not savedInstanceState.
        initData(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained rootView may still be attached to the previous container; removing it first
        // avoids returning a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            final int layoutId = getLayoutId();
            rootView = inflater.inflate(layoutId, container, false);
            this.inflater = inflater;
            bindViews(rootView);
            ButterKnife.bindTarget(this, rootView);
            // restoreState runs only when there is saved state, and before initViews so the
            // initial setup can use the restored values.
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
            initViews(rootView);
            afterViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        arguments = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }
}
