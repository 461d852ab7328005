/*
 * Receives push-service broadcasts and logs which of five actions arrived: registration with its
 * ID, custom message, notification click, notification received, or notification opened. It takes
 * no action beyond logging, and other actions are ignored. The static isTopActivity helper is
 * independent of onReceive and checks whether a given activity class sits on top of the first
 * running task.
 */
package com.peltevia.teacher.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class MyJPushMessageReceiver extends BroadcastReceiver {
	private String TAG="RECEIVER";
	@Override
	public void onReceive(Context context, Intent intent) {
		if ( "cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()) ) {
			// The registration ID is read from the intent extras under the push service's key and
			// is only logged.
			String regId = intent.getExtras().getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if( "cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()) ){
			Log.d(TAG, "[MyReceiver] 接收自定义消息");
		} else if("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION".equals(intent.getAction())){
			Log.d(TAG, "点击了通知");
		}else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())){
			Log.d(TAG, "收到了通知");
		}else if("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())){
			Log.d(TAG, "打开了通知");
		}
	}
	
	/**
	 * Returns true only if the top activity of the first running task has the class name className.
	 * Returns false when that name is null.
	 */
	public static boolean isTopActivity(String className,Context context){  
		  ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
		 // Integer.MAX_VALUE asks for as many tasks as the system will return, but only the first
		 // entry is used.
		 List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(Integer.MAX_VALUE);  
		  String topClassName = null;      
		 if(null != runningTaskInfos){  
		         topClassName = runningTaskInfos.get(0).topActivity.getClassName();  
		    } 
		 if(null == topClassName){  
		     return false;  
		  }
		 // getClassName returns the full class name, so className must be fully qualified to
		 // match.
		 return topClassName.equals(className);
		  }  
}
