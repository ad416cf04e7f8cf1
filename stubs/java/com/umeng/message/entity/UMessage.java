// Plain stand-in for the Umeng push service (not the real SDK, which is not available here),
// written for this project's callers. Only the fields the app reads.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public String title;
	public String text;
	public String custom;
	public int builder_id;
	public Map<String, String> extra = new HashMap<String, String>();
}
