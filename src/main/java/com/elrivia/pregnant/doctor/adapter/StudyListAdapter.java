/*
 * Copies each Study into a new Courseware and leaves all row binding to CoursewareListAdapter. The
 * copy is made once, in the constructor, so later changes to the studies list do not reach the
 * adapter.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;

import com.elrivia.pregnant.doctor.model.Courseware;
import com.elrivia.pregnant.doctor.model.Study;

import java.util.ArrayList;

/**
 * Course PDFs of one category. A Study row is the same studylist_itme row as a courseware (name,
 * photo), so each Study is bound through CoursewareListAdapter.
 */
public class StudyListAdapter extends CoursewareListAdapter {

	public StudyListAdapter(Context context, ArrayList<Study> studies) {
		super(context, toCoursewares(studies));
	}

	/**
	 * Maps id, name, photo and pdf field for field into a fresh list.
	 */
	private static ArrayList<Courseware> toCoursewares(ArrayList<Study> studies) {
		ArrayList<Courseware> coursewares = new ArrayList<Courseware>();
		// A null list gives an empty courseware list rather than a null one.
		if (studies != null) {
			for (Study study : studies) {
				Courseware courseware = new Courseware();
				courseware.setCourseware_id(study.getStudy_id());
				courseware.setCourseware_name(study.getStudy_name());
				courseware.setCourseware_photo(study.getStudy_photo());
				courseware.setCourseware_pdf(study.getStudy_pdf());
				// Study has no info field, so info is set to an empty string rather than left
				// unset.
				courseware.setCourseware_info("");
				coursewares.add(courseware);
			}
		}
		return coursewares;
	}
}
