/*
 * Hands a fixed, caller-built list of fragments to a ViewPager and lets callers ask the first two
 * to reset. getItem returns the list's existing instances rather than creating new ones, so the
 * same fragment objects come back whenever the state adapter rebuilds a page.
 */
package com.weltemex.citizencard.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltemex.citizencard.ui.fragment.InfoGovernmentFragment;
import com.weltemex.citizencard.ui.fragment.InfoPeopleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：信息管家两个Fragment页面的ViewPager适配器
 */
public class InfoFragmentPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<String> titles;
	private FragmentManager fragmentManager ;
    ArrayList<Fragment> fragments;  
    
	public InfoFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
	        // Position 0 expects an InfoPeopleFragment and position 1 an InfoGovernmentFragment. A
	        // fragment of another type at those positions is quietly skipped through the caught
	        // cast exception, and any other position does nothing.
	        switch(NewMsgPosition){
	        case 0:
	            try {
	            	((InfoPeopleFragment) fragment).reset();
	            } catch (ClassCastException e) {
	                    // Avoid cast exception.
	            }
	            break;
	        case 1:
	            try {
	            	((InfoGovernmentFragment) fragment).reset();
	            } catch (ClassCastException e) {
	                    // Avoid cast exception.
	            }
	            break;          
	        }
	    }
    }
}
