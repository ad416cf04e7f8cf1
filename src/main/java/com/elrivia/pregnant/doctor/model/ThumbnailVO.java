/*
 * Four public string fields, read and written directly, without accessors.
 */
package com.elrivia.pregnant.doctor.model;

public class ThumbnailVO {
	public String id;
	public String image_id;
	public String create_date;
	public String data;
}
