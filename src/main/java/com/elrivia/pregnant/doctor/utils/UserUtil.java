/*
 * Handles an expired session by logging the user out, and checks the stored user's authority.
 * userPastDue reads the stored user and starts two background tasks on the push agent, one to
 * reset its tags and one to remove the user's alias. It then shows a toast, overwrites the stored
 * user with one whose key, id and hospital id are empty, and opens LoginActivity. The tasks
 * capture only the agent and the alias string, so replacing the stored user does not affect them.
 */
package com.elrivia.pregnant.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.activity.main.LoginActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.User;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

public class UserUtil {
    /**
     * 用退出登录一样的操作
     */
    public static void userPastDue(Context context ){
        User user = MyPreferences.getUser(context);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        new ResetTagTask(mPushAgent).execute();
        // The alias is the user key with dashes replaced by underscores, for example "a-b" becomes
        // "a_b", and it is removed under the alias type "user_key".
        new RemoveAliasTask(user.getUser_key().replace("-","_"), "user_key",mPushAgent).execute();

        ToolUtils.alertToast(context, "您的登录帐号已过期，请重新登录", Toast.LENGTH_LONG);
        // Storing a user with empty key, id and hospital id is how the logged-out state is
        // recorded.
        User loggedOut = new User();
        loggedOut.setUser_key("");
        loggedOut.setUserid("");
        loggedOut.setHospital_id("");
        MyPreferences.setUser(context, loggedOut);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }
    public static class ResetTagTask extends AsyncTask<Void, Void, String>{
        PushAgent mPushAgent;
        public ResetTagTask(PushAgent instance){
            mPushAgent = instance;
        }


        @Override
        protected String doInBackground(Void... params) {
            // Any exception is turned into the string "Fail", so the task never throws, and
            // onPostExecute ignores the result either way.
            try {  // 清空所有的tag
                TagManager.Result result = mPushAgent.getTagManager().reset();
                return result.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "Fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }


    public static class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasType;
        PushAgent mPushAgent;

        public RemoveAliasTask(String alias, String aliasType,PushAgent instance) {
            this.alias = alias;
            this.aliasType = aliasType;
            this.mPushAgent = instance;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The agent's result is returned as-is and any exception becomes false; the result
                // is not acted on afterwards.
                return mPushAgent.removeAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }

    }

    public static boolean getUser_authority(Context context)
    {
        User user = MyPreferences.getUser(context);
        String authority = user.getUser_authority();
        //后台对应的权限数字
        if(authority.equals("6") || authority.equals("7") ||authority.equals("8") || authority.equals("9")) {
            return true;
        }else
        {
            return false;
        }

    }
}
