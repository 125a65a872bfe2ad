/*
 * Base for fragments whose view comes from a layout resource. onCreateView stores the host
 * activity as context and inflates the layout without attaching it. onViewCreated then runs the
 * subclass's initView, so subclasses can use context and find there.
 */
package com.lantetia.curriculum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates the layout from getLayoutId, then calls initView with context already set.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Holds the host activity. It is set in onCreateView, so it is null before that callback runs.
     */
    protected Context context;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    /**
     * Looks views up in the inflated root. It works only after onCreateView has run; before that,
     * rootView is null.
     */
    protected <T extends View> T find(int id) {
        return rootView.findViewById(id);
    }
}
