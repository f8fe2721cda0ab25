/*
 * Base for fragments that keeps the attached Activity in context and drives subclasses through
 * setUpView, then setUpData, inside onCreateView. onCreateView returns the view field, not the
 * value setUpView returns, so setUpView must assign view itself. The intent, toast and
 * progress-dialog helpers all use context, so they work only after onAttach.
 */
package com.obrinor.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrinor.sdk.utils.DialogUtil;

/**
 * Fragment 基类: onCreateView calls setUpView, then setUpData, and returns view.
 */
public abstract class BaseFragment2 extends Fragment
{
	public String TAG = getClass().getSimpleName();
	public Activity context;
	protected View view;
	protected Dialog progressDialog;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Stored for the helpers below; it stays null until the fragment is attached.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setUpView(inflater);
		setUpData(savedInstanceState);
		return view;
	}

	public abstract View setUpView(LayoutInflater inflater);

	protected abstract void setUpData(Bundle savedInstanceState);

	protected abstract void setListenner();

	public void startActivity(Class<?> targetClass, Bundle bd)
	{
		Intent intent = new Intent(context, targetClass);
		if (bd != null)
		{
			intent.putExtras(bd);
		}
		startActivity(intent);
	}

	public void startActivitywithnoBundle(Class<?> cls)
	{
		startActivity(new Intent(context, cls));
	}

	public void showToastLong(String str)
	{
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	public void showToastShort(String str)
	{
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog()
	{
		// The dialog is built on first use and then reused, so repeated calls show the same
		// dialog.
		if (progressDialog == null)
		{
			progressDialog = DialogUtil.createProgressDialog(context);
		}
		progressDialog.show();
	}

	public void dismissProgressDialog()
	{
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
}
