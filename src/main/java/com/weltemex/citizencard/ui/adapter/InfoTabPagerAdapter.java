/*
 * Hands a fixed, caller-built list of four fragments to a ViewPager and lets callers ask any one
 * of them to refresh. getItem returns the list's existing instances, so the state adapter gets the
 * same fragment objects back whenever it rebuilds a page. refreshFragment picks the refresh call
 * by position, so the list order must match the fragment types it expects.
 */
package com.weltemex.citizencard.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltemex.citizencard.ui.fragment.InfoAssistantFragment;
import com.weltemex.citizencard.ui.fragment.InfoHeadFragment;
import com.weltemex.citizencard.ui.fragment.InfoNewFragment;
import com.weltemex.citizencard.ui.fragment.InfoQuestionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：信息管家四个Fragment页面的ViewPager适配器
 */
public class InfoTabPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<String> titles;
	private FragmentManager fragmentManager ;
    ArrayList<Fragment> fragments;  
    
	public InfoTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragmentManager=fm;  
		this.fragments=fragments; 
		this.titles = new ArrayList<String>();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
public void refreshFragment(int NewMsgPosition) {
    Fragment fragment;
	// NewMsgPosition must be within the list, or get throws IndexOutOfBoundsException.
	fragment = fragments.get(NewMsgPosition);
	if(fragment!=null){
        // Positions 0 and 1 call reset on InfoHeadFragment and InfoNewFragment; positions 2 and 3
        // call reload on InfoAssistantFragment and InfoQuestionFragment. A mismatched type is
        // skipped quietly through the caught cast exception, and other positions do nothing.
        switch(NewMsgPosition){
        case 0:
            try {
            	((InfoHeadFragment) fragment).reset();
            } catch (ClassCastException e) {
                    // Avoid cast exception.
            }
            break;
        case 1:
            try {
            	((InfoNewFragment) fragment).reset();
            } catch (ClassCastException e) {
                    // Avoid cast exception.
            }
            break;
        case 2:
            try {
            	((InfoAssistantFragment) fragment).reload();
            } catch (ClassCastException e) {
                    // Avoid cast exception.
            }
            break;
        case 3:
            try {
            	((InfoQuestionFragment) fragment).reload();
            } catch (ClassCastException e) {
                    // Avoid cast exception.
            }
            break;            
        }
    }
  }
}
