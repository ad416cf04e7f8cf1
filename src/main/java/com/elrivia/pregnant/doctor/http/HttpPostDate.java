/*
 * Builds the request parameters for the doctor app's server calls. Each method starts from the
 * list that Util.getPublicParams returns and appends its own named pairs in a fixed order. Some
 * methods only return the pair list and leave posting to the caller. The others post it themselves
 * through NetDataFromService.PostFileByHttp, together with a list of tags, and return the reply
 * text. File-backed fields are added only when FileUtils.getFilePath returns true for the path,
 * and the uploading methods add a tag for each such field. Every method catches all exceptions,
 * prints them, and returns whatever it held at that moment, so a failure shows up as a partial
 * list or a null string, not as a thrown error.
 */
package com.elrivia.pregnant.doctor.http;

import android.content.Context;

import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.DesUtil;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

/**
 * All members are static and the class has no fields, so the only shared state is the class lock
 * taken by the synchronized methods. Those calls run one at a time against each other, while the
 * unsynchronized calls are never held back by that lock.
 */
public class HttpPostDate {
	/**
	 * 问题答复
	 * */
	public static ArrayList<NameValuePair> questionAnswer(Context mContext,
			String question_id, String question_answer_txt,
			String question_answer_aac_length, String question_answer_aac,
			String question_answer_pic) {
		// This empty list is returned only if Util.getPublicParams throws before its result is
		// assigned. Otherwise the list it returns replaces this one and is the one filled below.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			// Every method here starts from this call, so the shared parameters always come before
			// the method's own pairs in the posted order.
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("question_id", question_id));
			arrList.add(new NameValuePair("question_answer_txt",
					question_answer_txt));
			// The audio length and the audio path are added together under this one check, so a
			// length is never sent without its audio. A path that FileUtils.getFilePath rejects
			// drops both, while the text answer above is still added.
			if (FileUtils.getFilePath(question_answer_aac)) {
				arrList.add(new NameValuePair("question_answer_aac_length",
						question_answer_aac_length));
				arrList.add(new NameValuePair("question_answer_aac",
						question_answer_aac));

			}

			// 检查文件是否存在，并设置path
			if (FileUtils.getFilePath(question_answer_pic)) {
				// The picture is checked on its own, apart from the audio. An answer can therefore
				// go out as text only, text plus audio, text plus picture, or all three.
				arrList.add(new NameValuePair("question_answer_pic",
						question_answer_pic));
			}
		} catch (Exception e) {
			// An exception after some adds leaves those pairs in the list. The caller can then
			// receive a partly built list, with the printed trace as the only sign of the failure.
			e.printStackTrace();
		}
		return arrList;
	}
	/**
	 * 话题评论发送
	 * */
	public static ArrayList<NameValuePair> TopicSend(Context mContext,
			String type,String where_id,String topic_comment_id,
			String topic_comment_txt, String topic_comment_img) {
		// Builds the topic-comment parameters for the caller to post. No tag list comes back, so
		// whoever posts the list must treat topic_comment_img, when present, as a file field.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("type", type));
			arrList.add(new NameValuePair("where_id", where_id));
			arrList.add(new NameValuePair("topic_comment_id", topic_comment_id));
			arrList.add(new NameValuePair("topic_comment_txt",topic_comment_txt));
			// Only the image is optional. type, where_id, topic_comment_id and the text are added
			// whatever their values, including empty strings.
			if (FileUtils.getFilePath(topic_comment_img)) {
				arrList.add(new NameValuePair("topic_comment_img", topic_comment_img));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}
	/**
	 * 问题举报
	 * */
	public static ArrayList<NameValuePair> question_report(Context mContext,
			String question_id) {
		// The report request holds nothing beyond the public parameters except question_id.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("question_id", question_id));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 问题转退
	 * */
	public static ArrayList<NameValuePair> question_rollback(Context mContext,
			String question_id, String question_abandon_txt) {
		// The reason text goes under question_abandon_txt, after question_id and after the public
		// parameters.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("question_id", question_id));
			arrList.add(new NameValuePair("question_abandon_txt",
					question_abandon_txt));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 问题放弃
	 * */
	public static ArrayList<NameValuePair> question_abandon(Context mContext) {
		// No question id is added, so the request carries only what Util.getPublicParams supplies.
		// Any identification of the question has to come from those shared parameters.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 医生申请
	 * */
	public static ArrayList<NameValuePair> join(Context mContext,
			String join_name, String join_sex, String join_phone,
			String join_hospital, String join_office, String join_job,
			String code, String password, String office_tel, String adept,
			String photo, String qualification_card, String work_card,
			String user_memo) {
		// The eleven text fields are added in a fixed order whatever their values. Up to three
		// image paths follow, so an application without a usable image still carries every text
		// field.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("join_name", join_name));
			arrList.add(new NameValuePair("join_sex", join_sex));
			arrList.add(new NameValuePair("join_phone", join_phone));
			arrList.add(new NameValuePair("join_hospital", join_hospital));
			arrList.add(new NameValuePair("join_office", join_office));
			arrList.add(new NameValuePair("join_job", join_job));
			arrList.add(new NameValuePair("code", code));
			arrList.add(new NameValuePair("password", password));
			arrList.add(new NameValuePair("office_tel", office_tel));
			arrList.add(new NameValuePair("adept", adept));
			arrList.add(new NameValuePair("user_memo", user_memo));

			// Each image is checked on its own. For example, a valid photo path with rejected card
			// paths adds only photo among the three file fields, and the list ends after user_memo
			// and photo.
			if (FileUtils.getFilePath(photo)) {
				arrList.add(new NameValuePair("photo", photo));
			}

			if (FileUtils.getFilePath(qualification_card)) {
				arrList.add(new NameValuePair("qualification_card",
						qualification_card));
			}

			if (FileUtils.getFilePath(work_card)) {
				arrList.add(new NameValuePair("work_card", work_card));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 医生信息修改
	 * */
	public static ArrayList<NameValuePair> user_info_set(Context mContext,
			String user_job_adept, String user_photo, String user_outpatient,
			String user_outpatient_price, String user_memo) {
		// Handles the text side of a profile edit. Unlike user_info_set2, it returns the list for
		// the caller to post, and it includes user_photo only when the path is accepted.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("user_job_adept", user_job_adept));
			arrList.add(new NameValuePair("user_outpatient", user_outpatient));
			arrList.add(new NameValuePair("user_outpatient_price",
					user_outpatient_price));
			arrList.add(new NameValuePair("user_memo", user_memo));
			// 检查文件是否存在，并设置 path
			if (FileUtils.getFilePath(user_photo)) {
				arrList.add(new NameValuePair("user_photo", user_photo));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}
	
	/**
	 * 门诊信息设置
	 * */
	public static ArrayList<NameValuePair> clinic_user_info_set(Context mContext,
			String user_info, String disease_ids) {
		// disease_ids is forwarded as one string. Any joining of several ids into that string is
		// the caller's job.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("user_info", user_info));
			arrList.add(new NameValuePair("disease_ids", disease_ids));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}
	
	/**
	 * 医生信息修改
	 * */
	public static String user_info_set2(Context mContext,
			String user_photo, String doctor_certificate, String doctor_workphoto) {
		// json starts as null and stays null if anything in the try throws, including the upload
		// itself. Callers must treat a null return as a failed request.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		// tagList collects the names of the pairs that carry file paths. It is filled in step with
		// arrList, so every tag has a matching pair in the same call.
		ArrayList<String> tagList = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// For example, if only doctor_certificate passes the check, arrList ends with that one
			// file pair and tagList holds just "doctor_certificate". If none pass, both hold no
			// file entries and the post carries only the public parameters.
			if (FileUtils.getFilePath(user_photo)) {
				arrList.add(new NameValuePair("user_photo", user_photo));
				tagList.add("user_photo");
			}
			
			if (FileUtils.getFilePath(doctor_certificate)) {
				arrList.add(new NameValuePair("doctor_certificate", doctor_certificate));
				tagList.add("doctor_certificate");
			}
			
			if (FileUtils.getFilePath(doctor_workphoto)) {
				arrList.add(new NameValuePair("doctor_workphoto", doctor_workphoto));
				tagList.add("doctor_workphoto");
			}
			
			// Unlike the builder methods above, this one sends the request itself and hands back
			// the raw reply text.
			json = NetDataFromService.PostFileByHttp(
					"http://www.doctor-api.example/api/v6/user_info_set.php",arrList,tagList
					);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 修改密码
	 * */
	public static ArrayList<NameValuePair> user_set_password(
			Context mContext, String old_password, String password) {
		// Builds a password-change request from the current and the new password exactly as given;
		// the caller posts it.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("old_password", old_password));
			arrList.add(new NameValuePair("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 添加课堂
	 * */
	public static ArrayList<NameValuePair> classroom_add(
			Context mContext, String classroom_user, String classroom_name,
			String classroom_addcess, String classroom_info,
			String classroom_date, String classroom_end_date, String classroom_photo) {
		// Builds the new-class request for the caller to post. classroom_photo is the only field
		// that can be left out.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("classroom_user", classroom_user));
			arrList.add(new NameValuePair("classroom_name", classroom_name));
			arrList.add(new NameValuePair("classroom_addcess", classroom_addcess));
			// Only classroom_info passes through Util.encodeBase64, as it also does in
			// classroom_set, so the description arrives encoded while the other fields are plain.
			// If the encoding throws, the later fields and the photo are never added.
			arrList.add(new NameValuePair("classroom_info", Util.encodeBase64(classroom_info)));
			arrList.add(new NameValuePair("classroom_date", classroom_date));
			arrList.add(new NameValuePair("classroom_end_date", classroom_end_date));
			
			// The photo goes in as a path string, not as bytes. No tag list is produced here, so
			// the caller that posts this list must mark classroom_photo as a file field itself.
			if (FileUtils.getFilePath(classroom_photo)) {
				arrList.add(new NameValuePair("classroom_photo", classroom_photo));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 收入明细
	 * */
	public static ArrayList<NameValuePair> user_consumption_list(
			Context mContext, String start_num, String page_num) {
		// start_num and page_num are strings passed straight through with no numeric check. The
		// paging values are whatever the caller formats.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 医生信息获取
	 * */
	public static ArrayList<NameValuePair> clinic_user_Info(Context mContext) {
		// user_id is sent as an empty string, not as the stored user's id, the same as in
		// user_Info.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("user_id", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}
	
	/**
	 * Returns the public parameters with nothing added; the caller posts them.
	 */
	public static ArrayList<NameValuePair> hospital_doctor(Context mContext){
		
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;	
	}
	
	
	/**
	 * 身份验证
	 * */
	public static synchronized String userLogin(Context mContext,
			String username,String password){
		
		// Synchronized on the class, so a login cannot overlap another synchronized call such as
		// outLogin, user_get_password or user_Info.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("username", username));
			arrList.add(new NameValuePair("password", password));
			// usertype is fixed to "2" for every login made through this method, and the caller
			// cannot choose another value.
			arrList.add(new NameValuePair("usertype","2"));
			
			// An empty tag list means none of the pairs is named as a file field.
			ArrayList<String> tagList = new ArrayList<String>();
			
			json = NetDataFromService.PostFileByHttp("https://www.doctor-api.example/api/v6/user_login.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Posts a single password value on top of the public parameters and returns the reply, or null
	 * if anything throws.
	 */
	public static synchronized String getUserPassword(Context mContext,
			String password){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("password", password));
			
			ArrayList<String> tagList = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("https://www.doctor-api.example/api/v6/user_key.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 银行卡信息设置
	 * */
	public static synchronized String user_Bank(Context mContext,
			String user_name, String user_card_bank, String user_card_bank_address,
			String user_card_num, String user_document_num){
		
		// The holder name, bank, branch address, card number and document number go in one
		// request. All five are added whatever their values.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("user_name", user_name));
			arrList.add(new NameValuePair("user_card_bank", user_card_bank));
			arrList.add(new NameValuePair("user_card_bank_address", user_card_bank_address));
			arrList.add(new NameValuePair("user_card_num", user_card_num));
			arrList.add(new NameValuePair("user_document_num", user_document_num));
			
			ArrayList<String> tagList = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("https://www.doctor-api.example/api/v6/user_bank.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 推出登入
	 * */
	public static synchronized String outLogin(Context mContext){
		
		// Logout adds nothing to the public parameters, so the server can only tell who is logging
		// out from those shared values.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {
			arrList = Util.getPublicParams(mContext);
			ArrayList<String> tagList = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/user_loginout.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 获取验证码
	 * */
	public static String phoneSms(Context mContext,
			String phone,String type){
		
		// Unlike the other account calls here, this one is not synchronized, so an SMS request can
		// run alongside them.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("phone", phone));
			// type is forwarded unchanged, and this method does not limit it to any set of values.
			arrList.add(new NameValuePair("type", type));
			
			ArrayList<String> tagList = new ArrayList<String>();

			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/phone_sms.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 找回密码
	 * */
	public static synchronized String user_get_password(Context mContext,
			String username,String new_password,String code){
		
		// new_password goes out under the key password, the same key that userLogin and
		// user_set_password use.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("username", username));
			arrList.add(new NameValuePair("password", new_password));
			arrList.add(new NameValuePair("code", code));
			
			ArrayList<String> tagList = new ArrayList<String>();

			json = NetDataFromService.PostFileByHttp("https://www.doctor-api.example/api/v6/user_get_password.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 问题列表
	 * */
	public static String questionList(Context mContext,
			 String my, String qstate, String doctor, String disabled, 
			 String start_num, String page_num, String orderby, String star){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("my", my));
			arrList.add(new NameValuePair("qstate", qstate));
			// ys_id, hospital_id, appointment_id, interrogation_id and keyword are always sent as
			// empty strings, so this method cannot set them. Only my, qstate, doctor, disabled,
			// the paging pair, orderby and star vary per call.
			arrList.add(new NameValuePair("ys_id", ""));
			arrList.add(new NameValuePair("hospital_id", ""));
			arrList.add(new NameValuePair("doctor", doctor));
			arrList.add(new NameValuePair("appointment_id", ""));
			arrList.add(new NameValuePair("interrogation_id", ""));
			arrList.add(new NameValuePair("keyword", ""));
			arrList.add(new NameValuePair("disabled", disabled));
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
			arrList.add(new NameValuePair("orderby", orderby));
			arrList.add(new NameValuePair("star", star));
			
			ArrayList<String> tagList = new ArrayList<String>();

			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/question_list.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Fetches one question, paged by start_num and page_num, and returns the reply or null on any
	 * exception.
	 */
	public static String questionInfo(Context mContext,
			 String question_id, String start_num, String page_num){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("question_id", question_id));
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
			
			ArrayList<String> tagList = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/question_info.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 用户评价问题
	 * */
	public static String questionState(Context mContext,
			 String question_id, String questionstar, String questiontext){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("question_id", question_id));
			// The argument names differ from the keys: questionstar is sent as question_star and
			// questiontext as question_comment.
			arrList.add(new NameValuePair("question_star", questionstar));
			arrList.add(new NameValuePair("question_comment", questiontext));
			
			ArrayList<String> tagList = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/question_state.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 问题答复预判断
	 * */
	public static String questionAnswerForestall(Context mContext,
			 String question_id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {

			arrList = Util.getPublicParams(mContext);
			// Only this method passes the question id through DesUtil.encrypt before sending; the
			// other question calls send it as given. If encryption throws, the post is skipped and
			// null is returned.
			arrList.add(new NameValuePair("question_id", DesUtil.encrypt(question_id)));
			
			ArrayList<String> tagList = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/question_answer_forestall.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 医生信息获取
	 * */
	public static synchronized String user_Info(Context mContext){
		
		// Synchronized, so a profile fetch cannot overlap login, logout or the other synchronized
		// calls. As in clinic_user_Info, user_id is sent empty.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();

		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("user_id", ""));

			ArrayList<String> tagList = new ArrayList<String>();

			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6//user_info.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 医生收入 JSON
	 * **/
	public static String user_Income(Context mContext){
		// Carries only the public parameters and returns the income reply text, or null.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			ArrayList<String> tagList = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/user_income.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static String remind_List(Context mContext, String start_num, String page_num){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			// Unlike the question calls, this reads the stored user and sends its id explicitly.
			// If reading the user or its id throws, the catch below returns null and nothing is
			// posted.
			User user = MyPreferences.getUser(mContext);
			arrList.add(new NameValuePair("user_id", user.getUserid() ));
			arrList.add(new NameValuePair("start_num", start_num ));
			arrList.add(new NameValuePair("page_num", page_num ));
			
			ArrayList<String> tagList = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/remind_list.php",arrList,tagList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 医生添加提醒
	 * */
	public static ArrayList<NameValuePair> remind_Add(Context mContext, 
			String question_answer_txt, String question_answer_aac_length, 
			String question_answer_aac, String question_answer_pic){

		// Follows questionAnswer but writes the values under the remind_ keys and sends no
		// question id. The argument names are kept from that method even though the keys differ.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("remind_txt",question_answer_txt));

			// As in questionAnswer, the audio length is paired with the audio path and is dropped
			// whenever that path is rejected.
			if (FileUtils.getFilePath(question_answer_aac)) {
				arrList.add(new NameValuePair("remind_aac_length",
						question_answer_aac_length));
				arrList.add(new NameValuePair("remind_aac",
						question_answer_aac));

			}

			// 检查文件是否存在，并设置path
			if (FileUtils.getFilePath(question_answer_pic)) {
				// The picture is checked on its own, so a reminder can carry text with a picture
				// and no audio.
				arrList.add(new NameValuePair("remind_pic",question_answer_pic));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 获取消息数量
	 * */
	public static String getMessageNum(
			Context mContext){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		
		try {
			arrList = Util.getPublicParams(mContext);
			// sys_message_send_type is fixed to "1", so every count request asks with the same
			// value.
			arrList.add(new NameValuePair("sys_message_send_type", "1"));

			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/message_num.php",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取我的留言列表
	 * */
	public static String getMyMessageList(
			Context mContext,String type,String startNum,String pageNum){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);

			// type both picks the parameters and names the endpoint. For example, "message_my"
			// posts start_num and page_num to message_my.php, while any other value, say
			// "message_sys", posts type "1" with no paging to message_sys.php. A null type throws
			// here, is caught, and the method returns null.
			if(type.equals("message_my")){
				arrList.add(new NameValuePair("start_num", startNum));
				arrList.add(new NameValuePair("page_num", pageNum));
			}else{
				arrList.add(new NameValuePair("type", "1"));//系统消息
			}
			
			// The endpoint is built by appending type and ".php" to the v6 base, so type must be a
			// bare endpoint name with no path or extension.
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/"+type+".php",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	
	/**
	 * 删除留言
	 * */
	public static String delMyMessage(
			Context mContext,String type,String id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			// The stored user is read before the public parameters, but user_id is still added
			// after them. The posted order is therefore the public fields, user_id, type,
			// message_id.
			User userData = MyPreferences.getUser(mContext);
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("user_id", userData.getUserid()));
			// Only the exact string "message_my" maps to type "1". Every other value, including
			// one that differs only in letter case, maps to "0".
			if(type.equals("message_my")){
				arrList.add(new NameValuePair("type", "1"));//我的留言
			}else{
				arrList.add(new NameValuePair("type", "0"));//系统消息
			}
			arrList.add(new NameValuePair("message_id", id));

			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/message_del.php",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	
	/**
	 * 已读留言
	 * */
	public static String readMessage(
			Context mContext,String type,String id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			// This builds the same pairs as delMyMessage and differs only in the endpoint, so any
			// change to the type mapping has to be made in both methods.
			User userData = MyPreferences.getUser(mContext);
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("user_id", userData.getUserid()));
			if(type.equals("message_my")){
				arrList.add(new NameValuePair("type", "1"));//我的留言
			}else{
				arrList.add(new NameValuePair("type", "0"));//系统消息
			}
			arrList.add(new NameValuePair("message_id", id));

			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/message_read.php",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取文章分类
	 * */
	public static String newsClassList(
			Context mContext){
		
		// Carries only the public parameters; the reply holds the article categories, or null is
		// returned on failure.
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/news_class_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取文章列表
	 * */
	public static String newsList(
			Context mContext,String news_class_name, String start_num, String page_num){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			// The category is chosen by news_class_name, a name string, rather than by an id.
			arrList.add(new NameValuePair("news_class_name", news_class_name));
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/news_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 课堂列表
	 * */
	public static String classroom_List(
			Context mContext, String city_id, String my, String year, String month,
			String start_num, String page_num){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			User user = MyPreferences.getUser(mContext);
			
			arrList.add(new NameValuePair("my", my));
			arrList.add(new NameValuePair("city_id", city_id));
			// hospital_id comes from the stored user, not from the caller, while my, city_id and
			// the date and paging fields come from the arguments.
			arrList.add(new NameValuePair("hospital_id", user.getHospital_id()));
			arrList.add(new NameValuePair("year", year));
			arrList.add(new NameValuePair("month", month));
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/classroom_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 话题评论列表
	 * */
	public static ArrayList<NameValuePair> TopicCommentList(
			Context mContext, String where_id, String type, String order,
			String search, String start_num, String page_num){
		
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("where_id", where_id));
			arrList.add(new NameValuePair("type", type));
			arrList.add(new NameValuePair("order", order));
			arrList.add(new NameValuePair("search", search));
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 课堂签到列表
	 * */
	public static ArrayList<NameValuePair> getArrListSign(
			Context mContext, String classroom_id, String attendance,
			String start_num, String page_num){
		
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("classroom_id", classroom_id));
			arrList.add(new NameValuePair("attendance", attendance));
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 银行卡列表
	 * */
	public static String getUser_Bank_List(
			Context mContext){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			// Listing, adding and removing bank cards and withdrawing go to a separate v1 service,
			// unlike user_Bank, which posts to the v6 path.
			json = NetDataFromService.PostFileByHttp("https://visit.doctor-api.example/index.php?s=api/v1/user_bank_list",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 添加银行卡
	 * */
	public static String User_Bank_Add(
			Context mContext,String bank_name, String branch,
			String user_name,String card_number){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);

			arrList.add(new NameValuePair("bank_name", bank_name));
			arrList.add(new NameValuePair("branch", branch));
			arrList.add(new NameValuePair("user_name", user_name));
			arrList.add(new NameValuePair("card_number", card_number));
			
			json = NetDataFromService.PostFileByHttp("https://visit.doctor-api.example/index.php?s=api/v1/user_bank_add",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 删除银行卡
	 * */
	public static String User_Bank_Del(
			Context mContext,String bank_id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);

			arrList.add(new NameValuePair("bank_id", bank_id));
			
			json = NetDataFromService.PostFileByHttp("https://visit.doctor-api.example/index.php?s=api/v1/user_bank_del",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 用户提现
	 * */
	public static String User_Withdrawals(
			Context mContext,String bank_id,String price){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);

			arrList.add(new NameValuePair("bank_id", bank_id));

			arrList.add(new NameValuePair("price", price));
			
			// price is a string forwarded as given, with no amount check or formatting here.
			json = NetDataFromService.PostFileByHttp("https://visit.doctor-api.example/index.php?s=api/v1/user_withdrawals",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	
	/**
	 * 获取医院列表
	 * 
	 * city_id ,主键ID  
	 * */
	public static String hospital_List(
			Context mContext,String main_id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// The argument named main_id is sent under the key city_id. city_List, by contrast,
			// sends its main_id as main_id.
			arrList.add(new NameValuePair("city_id", main_id));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/hospital_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 获取医院用户
	 * */
	public static String hospital_User_List(
			Context mContext,String start_num,String page_num){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/hospital_user_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * 获取医生职称
	 * 
	 * */
	public static String job_List(
			Context mContext){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/job_title.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 获取科室
	 * 
	 * */
	public static String office_List(
			Context mContext){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/office_title.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 获取省份城市列表
	 * 
	 * */
	public static String city_List(
			Context mContext, String main_id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("main_id", main_id));
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/city_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	

	
	/**
	 * 学习班列表
	 * */
	public static String studyList(
			Context mContext, String study_class_id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			

			// Paging is fixed at start 0 and page size 10000, so a single call asks for the whole
			// study list at once, and callers cannot page it.
			arrList.add(new NameValuePair("study_class_id", study_class_id));
			arrList.add(new NameValuePair("start_num", "0"));
			arrList.add(new NameValuePair("page_num", "10000"));
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/study_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 课堂列表
	 * */
	public static String classroomList(
			Context mContext){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			 
			arrList = Util.getPublicParams(mContext);
			
			User user = MyPreferences.getUser(mContext);
			
			// Unlike classroom_List, this sends the stored user's id, leaves my and hospital_id
			// empty, and fixes both start_num and page_num to "0".
			arrList.add(new NameValuePair("user_id", user.getUserid()));
			arrList.add(new NameValuePair("my", ""));
			arrList.add(new NameValuePair("hospital_id", ""));
			arrList.add(new NameValuePair("start_num", "0"));
			arrList.add(new NameValuePair("page_num", "0"));
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/classroom_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * 学习班分类列表
	 * */
	public static String studyClassList(
			Context mContext, String main_id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// main_id is forwarded under the same key name that city_List uses.
			arrList.add(new NameValuePair("main_id", main_id));
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/study_class_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 意见反馈
	 * */
	public static synchronized String feedBack(
			Context mContext,String feedback_content,String feedback_qq,String feedback_phone){
        // Synchronized like the account calls. The pairs are added as content, phone, then qq,
        // which differs from the argument order of content, qq, phone.
        String json = null;
        ArrayList<NameValuePair> arrList = new ArrayList<>();
        ArrayList<String> arr = new ArrayList<>();
        try {
            arrList = Util.getPublicParams(mContext);
            arrList.add(new NameValuePair("feedback_content", feedback_content));
            arrList.add(new NameValuePair("feedback_phone", feedback_phone));
            arrList.add(new NameValuePair("feedback_qq", feedback_qq));

            json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/feedback.php",arrList,arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
	}

	/**
	 * 通知服务端用户结束
	 * */
	public static synchronized String userEnd(
			Context mContext){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {

			// Carries only the public parameters. It is synchronized, so the end notice cannot
			// overlap logout or the other synchronized calls.
			arrList = Util.getPublicParams(mContext);
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/end.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 学习班信息
	 * */
	public static String classroom_info(
			Context mContext, String classroom_id){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// Only classroom_id is added, so the reply describes that one class, or null is
			// returned on failure.
			arrList.add(new NameValuePair("classroom_id", classroom_id));
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/classroom_info.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 修改课堂
	 * */
	public static String classroom_set(
			Context mContext, String classroom_id, String classroom_name,
			String classroom_addcess, String classroom_info,
			String classroom_date, String classroom_end_date, byte[] classroom_photo){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("classroom_id", classroom_id));
			arrList.add(new NameValuePair("classroom_name", classroom_name));
			arrList.add(new NameValuePair("classroom_addcess", classroom_addcess));
			// As in classroom_add, only the description is Base64-encoded.
			arrList.add(new NameValuePair("classroom_info", Util.encodeBase64(classroom_info)));
			arrList.add(new NameValuePair("classroom_date", classroom_date));
			arrList.add(new NameValuePair("classroom_end_date", classroom_end_date));
			// The photo bytes go up as the file part classroom_photo, as in classroom_add.
			if (classroom_photo != null) {
				// The bytes are written to a fixed file name in the directory from
				// IOUtils.getExternalDirForRecord, so each call overwrites the file left by the
				// previous one. The pair carries that file's path, not the bytes.
				File file = new File(IOUtils.getExternalDirForRecord(), "classroom_set.jpg");
				FileOutputStream out = new FileOutputStream(file);
				out.write(classroom_photo);
				out.close();
				arrList.add(new NameValuePair("classroom_photo", file.getPath()));
				// The tag is added only together with the pair, so classroom_photo is named as a
				// file field exactly when bytes were given. A null array sends the text fields
				// alone.
				arr.add("classroom_photo");
			}
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/classroom_set.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 会议列表
	 * */
	public static String meetingList(
			Context mContext, List<NameValuePair> requestlist){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			// The caller's pairs are appended after the public parameters in their given order. A
			// duplicate name is not merged, so both copies are sent. A null requestlist throws
			// here, and the method returns null without posting.
			for (NameValuePair requestnvp: requestlist) {
				arrList.add(requestnvp);
			}
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/meeting_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * 会议详情
	 * */
	public static String meetingDetail(
			Context mContext, String type){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			// The argument named type is sent as meeting_id, as it is in meetingSignList and
			// meetingSignEmail.
			arrList.add(new NameValuePair("meeting_id", type));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/meeting_detial.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * 获取已签到列表
	 * */
	public static String meetingSignList(
			Context mContext, String type){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			arrList.add(new NameValuePair("meeting_id", type));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/meeting_sign_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}

	
	/**
	 * 签到
	 * */
	public static String meetingSignEmail(
			Context mContext, String type,String email){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			arrList.add(new NameValuePair("meeting_id", type));
			// The email is sent under the key "emial". Changing that key changes what the server
			// receives, so the key and the server must match.
			arrList.add(new NameValuePair("emial", email));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/meeting_sign_email.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}

	
	/**
	 * 会议评论
	 * */
	public static String meetingComment(
			Context mContext, String meetingId,String commentId,String commentTxt){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			arrList.add(new NameValuePair("meeting_id", meetingId));
			// commentId is forwarded as given, even when empty, between the meeting id and the
			// comment text.
			arrList.add(new NameValuePair("comment_id", commentId));
			arrList.add(new NameValuePair("comment_txt", commentTxt));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/meeting_comment_add.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}

	
	/**
	 * 获取会议评论列表
	 * */
	public static String meeting_comment_list(
			Context mContext, String meeting_id,String start_num,String page_num){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			// Paging for comments uses the same start_num and page_num strings as the other list
			// calls.
			arrList.add(new NameValuePair("meeting_id", meeting_id));
			arrList.add(new NameValuePair("start_num", start_num));
			arrList.add(new NameValuePair("page_num", page_num));
			
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/meeting_comment_list.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	
	/**
	 * 版本更新
	 * */
	public static String upVersion(
			Context mContext){
		
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			
			// This is the only call that goes to the common path rather than the v6 path, so a
			// change to the v6 base does not reach it.
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/common/version.php",arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	
	/**
	 * 文章详情，不带公共参数
	 * */
	public static String newsDetiles(
			Context mContext, String url){
		
		String json = null;
		// The list stays empty, with no public parameters. url is appended to the v6 base, so it
		// must be the relative remainder of the address.
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		try {
			ArrayList<String> arr = new ArrayList<String>();
			json = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/"+url,arrList,arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * This and the following visit, order and department calls post to the separate v1 service.
	 * today is sent under the key date.
	 */
	public static String getVisitList(Context mContext, String today){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("date", today));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/visit_list",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	public static String getVisitDate(Context mContext, String year){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// The year argument goes under the key date, the same key getVisitList uses for a
			// single day.
			arrList.add(new NameValuePair("date", year));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/visit_date",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	public static String getVisitHospital(Context mContext, String date,String time){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// date and time are sent as two separate keys and forwarded unchanged.
			arrList.add(new NameValuePair("date", date));
			arrList.add(new NameValuePair("time", time));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/visit_date_hospital",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	public static String getVisitDetial(Context mContext,String id){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// The id argument is sent as visit_id.
			arrList.add(new NameValuePair("visit_id", id));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/visit_detial",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	public static String visitAdd(Context mContext
			,String id,String starttime,String num,String night,String content){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// Argument names map to different keys: id to visit_hospital_id, starttime to
			// visit_starttime, num to visit_usercount, night to visit_time_limit and content to
			// visit_memo.
			arrList.add(new NameValuePair("visit_hospital_id", id));
			arrList.add(new NameValuePair("visit_starttime", starttime));
			arrList.add(new NameValuePair("visit_usercount", num));
			arrList.add(new NameValuePair("visit_time_limit", night));
			arrList.add(new NameValuePair("visit_memo", content));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/visit_add",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	public static String getOrderNum(Context mContext,String state, String month,String mOrderState){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// state is sent as order, month as date, and mOrderState as state, so the two
			// state-like arguments land on different keys.
			arrList.add(new NameValuePair("order", state));
			arrList.add(new NameValuePair("date", month));
			arrList.add(new NameValuePair("state", mOrderState));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/order_list",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	public static String getOrderDetail(Context mContext,String id){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// The id argument is sent as order_id, and the detail reply or null is returned.
			arrList.add(new NameValuePair("order_id", id));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/order_detial",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}
	public static String getOrderConfirm(Context mContext,String id){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// Uses the same order_id pair as getOrderDetail but posts to the order_visit route, so
			// only the endpoint tells confirming apart from viewing.
			arrList.add(new NameValuePair("order_id", id));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/order_visit",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	public static String getDepartmentList(Context mContext,String id){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			// The id argument is sent as pid.
			arrList.add(new NameValuePair("pid", id));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/department_list",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}

	public static String VisitDel(Context mContext,String id,String content){
		String json = null;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		ArrayList<String> arr = new ArrayList<String>();
		try {
			arrList = Util.getPublicParams(mContext);
			arrList.add(new NameValuePair("visit_id", id));
			// The cancel text is sent as visit_cancel, together with visit_id.
			arrList.add(new NameValuePair("visit_cancel", content));
			json = NetDataFromService.PostFileByHttp("http://visit.doctor-api.example/index.php?s=api/v1/visit_del",arrList,arr);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return json;
	}
}
