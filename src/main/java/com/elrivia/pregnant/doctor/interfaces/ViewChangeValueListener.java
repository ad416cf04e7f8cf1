/*
 * One-method listener, so a page can follow every selection change with one anonymous class.
 */
package com.elrivia.pregnant.doctor.interfaces;

import com.elrivia.pregnant.doctor.model.ImageObjectVO;

import java.util.ArrayList;

/**
 * Told the current selection whenever a picture is selected or unselected.
 */
public interface ViewChangeValueListener {
	void viewChanged(ArrayList<ImageObjectVO> selected);
}
