/*
 * Resolves resource IDs by name at run time, under the package name that
 * SystemUtils.getPackageName returns. Resources.getIdentifier returns 0 when no resource of that
 * name and type exists.
 */
package com.obrinor.sdk.utils;

import android.content.Context;

public class ResourceUtils
{
	public static int getLayoutId(Context context,String name)
	{		
		// Each getter differs only in the resource type string passed to getIdentifier.
		return context.getResources().getIdentifier(name, "layout", SystemUtils.getPackageName(context));
	}
	
	public static int getViewId(Context context,String name)
	{
		return context.getResources().getIdentifier(name, "id", SystemUtils.getPackageName(context));
	}
	
	public static int getDrawableId(Context context,String name)
	{
		return context.getResources().getIdentifier(name, "drawable", SystemUtils.getPackageName(context));
	}
	
	public static int getAnimId(Context context,String name)
	{
		return context.getResources().getIdentifier(name, "anim", SystemUtils.getPackageName(context));
	}
	
	public static int getDimenId(Context context,String name)
	{
		return context.getResources().getIdentifier(name, "dimen", SystemUtils.getPackageName(context));
	}
	
	public static int getColorId(Context context,String name)
	{
		return context.getResources().getIdentifier(name, "color", SystemUtils.getPackageName(context));
	}
	
	public static int getStyleId(Context context,String name)
	{
		return context.getResources().getIdentifier(name, "style", SystemUtils.getPackageName(context));
	}
	
	public static int getStringId(Context context,String name)
	{
		return context.getResources().getIdentifier(name, "string", SystemUtils.getPackageName(context));
	}
	
	public static int getPluralsId(Context context , String name){
		// DateTimeUtils looks up its plurals by name here; a 0 result means no such plurals
		// resource exists.
		return context.getResources().getIdentifier(name , "plurals",SystemUtils.getPackageName(context));
	}
}
