// Plain stand-in for the Umeng push service (not the real SDK, which is not available here),
// written for this project's callers. It keeps the tags locally.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
	private final Set<String> tags = new LinkedHashSet<String>();

	/** Outcome of a tag call. */
	public static class Result {
		public String status;
		public int remain;

		public Result(String status, int remain) {
			this.status = status;
			this.remain = remain;
		}

		@Override
		public String toString() {
			return "status:" + status + ",remain:" + remain;
		}
	}

	public synchronized Result add(String... newTags) {
		for (String tag : newTags) {
			if (tag != null) {
				tags.add(tag);
			}
		}
		return new Result("ok", tags.size());
	}

	/** Removes every tag. */
	public synchronized Result reset() {
		tags.clear();
		return new Result("ok", 0);
	}

	public synchronized List<String> list() {
		return new ArrayList<String>(tags);
	}
}
