/*
 * Base activity for the SDK's screens. onCreate stores the activity in context, which the
 * navigation and toast helpers then use. It creates one progress dialog the first time it is
 * needed and reuses it for later show and dismiss calls. Subclasses must provide setUpViews,
 * setUpDatas and setListenner; this class declares them but does not call them.
 */
package com.obrinor.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.obrinor.sdk.utils.DialogUtil;

public abstract class BaseActivity extends FragmentActivity
{

	public String TAG = getClass().getSimpleName();
	public Activity context;
	protected Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Until this runs, context is null, so the helpers below must only be called after
		// onCreate.
		context = this;
	}

	/**
	 * 跳转页面
	 */
	public void startActivity(Class<? extends Activity> targetClass, Bundle bd)
	{
		// A null context or target makes this a no-op, and a null bundle just starts the screen
		// without extras.
		if (context != null && targetClass != null)
		{
			Intent intent = new Intent(context, targetClass);
			if (null != bd)
			{
				intent.putExtras(bd);
			}
			startActivity(intent);
		}
	}

	/**
	 * 跳转页面
	 */
	public void startActivitywithnoBundle(Class<? extends Activity> cls)
	{
		// Unlike the overload above, this one has no null checks.
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}

	/**
	 * toast 长时间显示
	 * 
	 * @param str
	 *            内容
	 */
	public void showToastLong(String str)
	{
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * toast 短时间显示
	 * 
	 * @param str
	 *            内容
	 */
	public void showToastShort(String str)
	{
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	protected abstract void setUpViews();

	protected abstract void setUpDatas();

	protected abstract void setListenner();

	/**
	 * 显示dialog
	 */
	public void showProgressDialog()
	{
		try
		{
			// The dialog is built once and then reused; any exception from building or showing it
			// is printed and ignored.
			if (progressDialog == null)
			{
				progressDialog = DialogUtil.createProgressDialog(this);
			}
			progressDialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * dismiss
	 */
	public void dismissProgressDialog()
	{
		try
		{
			// Dismisses only a dialog that exists and is showing, so it can be called before any
			// show or more than once.
			if (null != progressDialog)
			{
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
