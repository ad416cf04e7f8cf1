/*
 * Switches the tab fragments held in one container as the radio group's checked button changes.
 * The constructor adds and shows the starting fragment, checks its button, and only then starts
 * listening to the group. Each later check maps the button's child position to the same position
 * in the fragment list, adds that fragment on first use, and lets showFragment show it while
 * hiding the others. currentId is the shared state that tells onCheckedChanged which fragment to
 * pause, and the group's children must line up one to one with the fragment list.
 */
package com.elrivia.pregnant.doctor.activity.clinic.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Clinic twin of activity/main/FragmentAdapter: switches the tab fragments in one container.
 * Radio child i maps to fragments index i; every fragment is shown or hidden on a switch.
 */
public class FragmentIndex implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private FragmentActivity activity;
	private FragmentTransaction fTransaction;
	/**
	 * fgContentId is the container view for every add; currentId is the position of the shown
	 * fragment, starting at the constructor's first tab.
	 */
	private int fgContentId, currentId;
	private RadioGroup rGroup;

	public FragmentIndex(FragmentActivity activity, List<Fragment> fragments, int fgContentId,
			RadioGroup rGroup, Context context, int flg) {
		this.activity = activity;
		this.fragments = fragments;
		this.rGroup = rGroup;
		this.fgContentId = fgContentId;

		// A valid flg opens that tab once, then defaultFlg falls back to -1; otherwise tab 0.
		int first = 0;
		if (flg >= 0 && flg < fragments.size()) {
			first = flg;
			ClinicFragementActivity.defaultFlg = -1;
		}
		// Only the first fragment is added here; the rest wait until their tab is first checked.
		fTransaction = activity.getSupportFragmentManager().beginTransaction();
		fTransaction.add(fgContentId, fragments.get(first));
		fTransaction.show(fragments.get(first));
		((RadioButton) rGroup.getChildAt(first)).setChecked(true);
		currentId = first;
		fTransaction.commitAllowingStateLoss();
		// Registered after the initial setChecked, so that check does not fire onCheckedChanged.
		rGroup.setOnCheckedChangeListener(this);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is matched to a child position by comparing view ids; for example, if the
		// third child has checkedId, fragment 2 is chosen.
		for (int i = 0; i < rGroup.getChildCount(); i++) {
			if (rGroup.getChildAt(i).getId() == checkedId) {
				Fragment fragment = this.fragments.get(i);
				FragmentTransaction ft = obtainFragmentTransaction(i);

				// hide/show does not run fragment lifecycle callbacks, so onPause/onResume are
				// called by hand to tell fragments about the switch.
				if (getCurrentFragment().isAdded()) {
					getCurrentFragment().onPause();
				}

				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					ft.add(fgContentId, fragment);
				}
				// The add is committed before showFragment's own transactions, so a new fragment
				// is queued for adding before it is shown.
				ft.commitAllowingStateLoss();
				showFragment(i);
			}
		}
	}

	private void showFragment(int position) {
		// Covers every fragment, the last one included. Fragments never added are not hidden, so
		// their first add shows them without an extra onHiddenChanged(false) reload.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = this.fragments.get(i);
			FragmentTransaction ft = obtainFragmentTransaction(i);
			if (position == i) {
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
			ft.commitAllowingStateLoss();
		}
		// Updated last, so getCurrentFragment on the next switch returns the fragment just shown.
		currentId = position;
	}

	private Fragment getCurrentFragment() {
		return this.fragments.get(currentId);
	}

	/**
	 * index is not used; each call begins a new transaction.
	 */
	private FragmentTransaction obtainFragmentTransaction(int index) {
		return activity.getSupportFragmentManager().beginTransaction();
	}
}
