/*
 * Builds ReportDialog's view with no choices and reads its visible texts in order. With a title
 * the texts are the title then 取消; with an empty title only 取消 remains, so an empty title is not
 * shown.
 */
package com.elrivia.pregnant.doctor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.model.Abandon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

	@Test
	public void titleIsShownAboveTheChoices() {
		Context context = RuntimeEnvironment.getApplication();
		// With no choices the only texts are the title and the cancel button, so the whole list
		// can be compared exactly.
		ArrayList<Abandon> none = new ArrayList<Abandon>();
		assertEquals(Arrays.asList("请选择原因", "取消"),
				AppTestSupport.visibleTexts(ReportDialog.initView(context, none, "请选择原因", null)));
		// QutstionDetails passes no title
		assertEquals(Arrays.asList("取消"), AppTestSupport.visibleTexts(ReportDialog.initView(context, none, "", null)));
	}
}
