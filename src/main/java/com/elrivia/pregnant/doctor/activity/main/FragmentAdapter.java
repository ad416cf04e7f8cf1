/*
 * Switches tabs for a RadioGroup whose children map by index to fragments shown in one container.
 * The constructor commits a first transaction that adds and shows a starting fragment, checks the
 * matching radio button and then registers itself as the group's listener. The starting fragment
 * is the one at flg, or when flg is -1 it is fragment 0 or fragment 3 depending on
 * UserUtil.getUser_authority. On a check change it finds the child index, uses fragment 4 for tab
 * 0 when the authority flag is true, pauses the current fragment, adds the new one if needed and
 * shows only the chosen tab's fragment. currentId tracks the shown tab and is read by
 * getCurrentFragment.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elrivia.pregnant.doctor.activity.question.QutstionActivity;
import com.elrivia.pregnant.doctor.utils.UserUtil;

import java.util.List;

public class FragmentAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments; 
	private FragmentActivity activity;;
    private FragmentTransaction fTransaction;
    /**
     * currentId is a tab index, not a view id. It stays 0 unless flg, the authority branch or
     * showFragment sets it.
     */
    private int fgContentId,currentId;
    private RadioGroup rGroup;
	private Context context;
	Fragment qutstionActivity=new QutstionActivity();
    @SuppressLint("SimpleDateFormat")
	public FragmentAdapter(FragmentActivity activity, List<Fragment> fragments, int fgContentId,
                RadioGroup rGroup,Context context,int flg) {
        this.activity = activity;
        this.fragments = fragments;
        this.rGroup = rGroup;
        this.fgContentId = fgContentId;
        this.context=context;
        
        fTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Any flg other than -1 that falls outside 0 to size-1 adds nothing, checks no button and
        // leaves currentId at 0.
        if(flg!=-1){
        	if (flg>=0 && flg<fragments.size()){
        	 	fTransaction.add(fgContentId, fragments.get(flg));
        	 	fTransaction.show(fragments.get(flg));
        	 	((RadioButton) rGroup.getChildAt(flg)).setChecked(true);
        	 	currentId = flg;
        	 	// Clears the static defaultFlg once it has been used to pick the starting tab.
        	 	MainFragementActivity.defaultFlg = -1;
        	 }
        }else{
        	if(!UserUtil.getUser_authority(context)){
        		fTransaction.add(fgContentId, fragments.get(0));
                fTransaction.show(fragments.get(0));
                ((RadioButton) rGroup.getChildAt(0)).setChecked(true);
        	}else{
        		fTransaction.add(fgContentId, fragments.get(3));
                fTransaction.show(fragments.get(3));
                ((RadioButton) rGroup.getChildAt(3)).setChecked(true);
                currentId = 3;
        	}
        }
        
        // The initial add, show and check are committed as one transaction, with state loss
        // allowed.
        fTransaction.commitAllowingStateLoss();
        rGroup.setOnCheckedChangeListener(this);
    }

	public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < rGroup.getChildCount(); i++) {
            if (rGroup.getChildAt(i).getId() == checkedId) {
            	Fragment fragment = this.fragments.get(i);
            	// When the authority flag is true, tab 0 uses fragments.get(4) instead of
            	// fragments.get(0). getCurrentFragment and showFragment apply the same swap, so
            	// all three places must stay in step.
            	if(i==0 && UserUtil.getUser_authority(context)){
            		 fragment = this.fragments.get(4);
            	}
            	 FragmentTransaction ft = obtainFragmentTransaction(i);

                // This still returns the previous tab's fragment because showFragment updates
                // currentId only afterwards.
                getCurrentFragment().onPause();

                // A fragment that is already added is only resumed; otherwise it is added to the
                // container in this transaction.
                if(fragment.isAdded()){
                        fragment.onResume();
                }else{
                        ft.add(fgContentId, fragment);
                }
                showFragment(i);
                ft.commitAllowingStateLoss();

            }
        }
	}
	 private void showFragment(int position){
         // The loop stops before the last list entry, so with five fragments it visits indexes 0
         // to 3, and index 4 is reached only through the tab 0 swap.
         for(int i = 0; i < fragments.size()-1; i++){
        	 Fragment fragment = this.fragments.get(i);
         	if(i==0 && UserUtil.getUser_authority(context)){
         		 fragment = this.fragments.get(4);
         	}
                 // Each index gets its own transaction, which is committed at once at the end of
                 // the iteration.
                 FragmentTransaction ft = obtainFragmentTransaction(i);
                 if(position == i){
                         ft.show(fragment);
                 }else {
                         ft.hide(fragment);
                 }
                 ft.commitAllowingStateLoss();
         }
         currentId = position;
 }
	 private Fragment getCurrentFragment(){
			Fragment fragment ;
	    	if(currentId==0 && UserUtil.getUser_authority(context)){
        		 fragment = this.fragments.get(4);
        	}else{
        		fragment=this.fragments.get(currentId);
        	}
	        return fragment;
	}
	 private FragmentTransaction obtainFragmentTransaction(int index) {
	        return activity.getSupportFragmentManager()
	                        .beginTransaction();
	}
}
