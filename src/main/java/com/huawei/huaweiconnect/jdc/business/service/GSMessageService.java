/*
 * Runs as a started Android service that regularly pulls topic, system and personal messages from
 * the server, stores them in the local message database, broadcasts their counts inside the app
 * and raises status-bar notifications. onCreate builds the shared state and schedules four
 * LoopTask jobs, one per MessageType, on a scheduled thread pool, plus loopRunnable, which reports
 * locally read but unsynced message ids. The data controller is given messageHandler, and
 * updateSyncStatus handles the Messages that reach it, routing fetch replies to
 * getMessageFromResult. That method saves the parsed entities and calls sendMessageBroadCast,
 * which advances the per-user sync time kept in the sync-time fields and in preferences. The
 * MESSAGECOUNT job instead reads stored messages and notifies through getMessageStatistics, which
 * runs only when alerts are on and isCurTimeAllowed accepts the current time.
 */
package com.huawei.huaweiconnect.jdc.business.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.manager.CommonObtainDataController;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.message.entity.ChatMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;
import com.huawei.huaweiconnect.jdc.common.db.MessageDB;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.message.loader.MessageLoader;
import app.message.loader.NotifyTypeResolver;
import app.common.JsonUtils;
import app.common.AppUtils;
import app.common.GroupSpaceConstants;
import app.common.DateUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.database.BaseDao;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GSMessageService extends Service {

    /**
     * Returns null, so the service cannot be bound; it is driven only through onStartCommand and
     * its own schedule.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set in onCreate from the system NotificationManager; buildNotification and createChannel
     * post through it.
     */
    public NotificationManager nm = null;

    /**
     * Built when the class loads and returned by getInstance; it is a different object from any
     * instance the system creates and starts, so fields filled in onCreate are set on it only if
     * its own onCreate runs.
     */
    public static final GSMessageService instance = new GSMessageService();

    public LogUtils logUtil = LogUtils.getIns(GSMessageService.class);

    /**
     * Set to the service itself in onCreate and used as the Context for the database, resources,
     * preferences and local broadcasts.
     */
    public Context ctx;

    /**
     * One job per MessageType, created in onCreate; each is both scheduled at a fixed rate and,
     * for the first three, run on demand from onStartCommand.
     */
    public LoopTask taskSys, taskTopic, taskPersonal, taskMessageCount;

    public Runnable taskSetTag;

    /**
     * Current sync point of each fetched type, written by formatSyncTime and keepSyncTime and
     * saved to preferences in onDestroy; each stays null until a run sets it, and a null one is
     * not saved.
     */
    public String topicSyncTime = null, sysSyncTime = null, personalSyncTime = null;

    public GsPreferences pref; // 与系统通用配置

    /**
     * Time in milliseconds of the last notification that was allowed to ring or vibrate, 0 until
     * the first; buildNotification measures its 30-second window from it.
     */
    public long lastNotifyTime = 0L;
    /**
     * In-memory copies of the alert, sound and vibration preferences, read in onCreate with true
     * as default and changed later through the setters near the end of the class.
     */
    public boolean setting_message_alert = false;
    public boolean setting_message_sound = false;
    public boolean setting_message_vibration = false;
    /**
     * Next notification id; buildNotification increments it each time, so every notification is
     * posted under its own id instead of replacing the previous one.
     */
    public int ids = 1;

    /**
     * Pool of MESSAGE_LOOP_SPACE threads that runs the four LoopTasks and loopRunnable; shut down
     * in onDestroy and stopService.
     */
    public ScheduledExecutorService executorService;

    public static final int MESSAGE_LOOP_SPACE = 4;

    /** The notification channel of the app's message notifications (NotificationHelper's too). */
    public static final String CHANNEL_ID = "groupspace_message";

    /** Android 8+ shows a notification only on a channel: creates CHANNEL_ID (again is a no-op). */
    public static void createChannel(Context ctx, NotificationManager nm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    ctx.getResources().getString(R.string.message_system_notice), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Network controller built in onCreate with messageHandler as its target; LoopTask and
     * loopRunnable send their requests through it.
     */
    public CommonObtainDataController updateReadMsgController;

    public MessageDB messageDb;

    /**
     * Ids of messages read locally but not yet synced, one field per scope, as
     * MessageDB.getReadUnSyncMsgs returns them. loopRunnable overwrites them on each run, and the
     * "update" branch of updateSyncStatus marks whatever they hold at that moment as synced.
     */
    public String unSyncTopicMsgIds="",unSyncSysNotificationIds="",unSyncPersonalMsgIds="";

    public GSMessageService() {
        super();
    }

    /**
     * Made with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the service object, which for a service the system starts is the main thread.
     * Each Message goes to updateSyncStatus, and a JSONException there is only logged.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                updateSyncStatus(msg);
            } catch (JSONException e) {
                LogUtils.getIns(getClass()).e(e.getMessage());
            }

        }
    };
  /**
   * Runs every 30 seconds after a 25-second delay on a pool thread: reads the read-but-unsynced
   * ids for topic, system and personal scopes and, when at least one list is non-blank, posts one
   * URL_UPDATEREADMSG request carrying all three lists, blank ones included.
   */
  public Runnable loopRunnable = new Runnable() {
      
      @Override
      public void run() {
         String unReadUnSyncTopicMsgs = messageDb.getReadUnSyncMsgs(GroupSpaceConstants.TopicScope.TOPIC);
         unSyncTopicMsgIds = unReadUnSyncTopicMsgs;
         String unReadUnSyncSysMsgs = messageDb.getReadUnSyncMsgs(GroupSpaceConstants.TopicScope.SYSTEM);
         unSyncSysNotificationIds = unReadUnSyncSysMsgs;
         String unReadUnSyncPersonalMsgs = messageDb.getReadUnSyncMsgs(GroupSpaceConstants.TopicScope.PERSONAL);
         unSyncPersonalMsgIds = unReadUnSyncPersonalMsgs;
         if(!StringUtils.isBlank(unSyncTopicMsgIds) || !StringUtils.isBlank(unSyncSysNotificationIds)
             || !StringUtils.isBlank(unSyncPersonalMsgIds)){
             Map<String, Object> map = new HashMap<String, Object>();
             map.put("topicMsg", unSyncTopicMsgIds);
             map.put("sysNotification", unSyncSysNotificationIds);
             map.put("personalMsg", unSyncPersonalMsgIds);
         // sent from the main looper (as getMessage does), where the response callback finds a Looper
         messageHandler.post(() -> updateReadMsgController.obtainData("URL_UPDATEREADMSG",map, 0, false));
         }
      }
  };
  
  /**
   * Each constant bundles its request action, the preference key prefix for its sync time, the
   * broadcast key sent as MESSAGE_TYPE, and its polling period; onCreate reads the period in
   * seconds, so 4 * 60 gives 240 seconds for every type.
   */
  public enum MessageType {
      /***
       * actionFlag: 请求消息网络接口参数， timeKey： 查询时间 ，使用在时间缓存key， broadKey转播key，period请求周期
       */
      SYSMSG("getSysNotification", "SYS_SYNC_TIME", "SYS_MSG", 4 * 60L), TOPICMSG("getTopicMsgs", "TOPIC_SYNC_TIME", "TOPIC_MSG", 4 * 60L), PERSONAL("getPersonalMsgs",
              "PERSONAL_SYNC_TIME", "PERSONAL_MSG", 4 * 60L), MESSAGECOUNT("getCountMessage", "COUNT_MESSAGE_TIME", "COUNT_MESSAGE", 4 * 60L);

      public String actionFlag;

      public String timeKey;

      public String broadKey;

      public long period;

      MessageType(String actionFlag, String timeKey, String broadKey, long period) {
          this.actionFlag = actionFlag;
          this.timeKey = timeKey;
          this.broadKey = broadKey;
          this.period = period;
      }

      public static long getPeriod(MessageType type) {
          return type.period;
      }
  }
  
  /**
   * Polling job for one MessageType. Its running flag makes a run that starts while another is in
   * progress return at once, which matters because the same object is both scheduled and executed
   * on demand from onStartCommand.
   */
  public class LoopTask implements Runnable {

        public boolean running = false;

        public MessageType messageType;

        public String currentSyncTime;
        /**
         * When set, replaces the stored sync time on every run; the one-argument constructor
         * leaves it null, so the time comes from preferences.
         */
        public String initialSyncTime;

        public LoopTask(MessageType messageType) {
            this.messageType = messageType;
        }

        public LoopTask(MessageType messageType,String  initialSyncTime){
        	this.initialSyncTime=initialSyncTime;
        	this.messageType=messageType;
        }
        public boolean isRunning() {
        	
            return running;
        }

        @Override
        public void run() {
        	logUtil.d("LoopMessage:run:" + messageType+"............running:"+running);
            if (running) {
                return;
            }

            running = true;
           // A given initial time becomes the sync point directly; otherwise the per-user stored
           // time is read, under a key such as TOPIC_SYNC_TIME_ followed by the user name, and
           // formatSyncTime supplies a default when none is stored.
           if(StringUtils.isNoBlank(initialSyncTime)){
        	   keepSyncTime(messageType, initialSyncTime);
        	   currentSyncTime=initialSyncTime;
           }else{
        	   String secondKey = messageType.timeKey + "_" + GroupSpaceApplication.getCurrentUserName();
        	   String curTime = getCreateTimeFromPrefrence(secondKey);
        	   currentSyncTime = formatSyncTime(messageType, curTime);
           }
			
            logUtil.d("轮询私信及系统消息：查询时间参数：" + DateUtil.getStringByFormat("yyyy/MM/dd HH:mm:ss") + " " + currentSyncTime);

            // For MESSAGECOUNT the time is only checked for null; getMessageStatistics reads its
            // own stored times.
            if (currentSyncTime != null) {
                // The three fetch types request the first page (start 0, size 100) from the type's
                // sync time, with PERSONAL on the default URL key; the broadKey passed along lets
                // updateSyncStatus match the reply to its type.
                if (messageType != MessageType.MESSAGECOUNT) {
                    String url = "URL_RESTFUL_USER_MESSAGE";
                    if (messageType == MessageType.TOPICMSG){
                    	url = "URL_RESTFUL_USER_ACTIVITY";
                    }
                    else if (messageType == MessageType.SYSMSG){
                    	url = "URL_RESTFUL_USER_NOTIFICATION";
                    }

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("syncTime", currentSyncTime);
                    map.put("start", 0);
                    map.put("size", 100);
                    updateReadMsgController.getMessage(url, map, messageType.broadKey);
                } else {
                    getMessageStatistics(messageType);
                }
            }

            // Cleared as soon as getMessage or getMessageStatistics returns, so the guard covers
            // only this method and not any later handling of the reply on messageHandler.
            running = false;
        }
    }
  
    /**
     * Returns the static object made at class load, not the instance the system sets up through
     * onCreate.
     */
    public static GSMessageService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        logUtil.d("GSMessageService:::onCreate======");
        pref = new GsPreferences(this);
        ctx = this;
        nm = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        setting_message_alert = pref.getBoolean("setting_message_alert", true);
        setting_message_sound = pref.getBoolean("setting_message_sound", true);
        setting_message_vibration = pref.getBoolean("setting_message_vibration", true);
        super.onCreate();
        updateReadMsgController = new CommonObtainDataController(ctx, messageHandler);
        executorService = Executors.newScheduledThreadPool(MESSAGE_LOOP_SPACE);
        messageDb = new MessageDB(ctx);

        taskTopic = new LoopTask(MessageType.TOPICMSG);
        taskSys = new LoopTask(MessageType.SYSMSG);
        taskPersonal = new LoopTask(MessageType.PERSONAL);
        taskMessageCount = new LoopTask(MessageType.MESSAGECOUNT);

        // Initial delays of 5, 10, 15 and 20 seconds, then 25 for loopRunnable, spread the first
        // runs five seconds apart; after that each job repeats at its type's period.
        executorService.scheduleAtFixedRate(taskPersonal, 5, MessageType.getPeriod(MessageType.PERSONAL), TimeUnit.SECONDS);
        executorService.scheduleAtFixedRate(taskTopic, 10, MessageType.getPeriod(MessageType.TOPICMSG), TimeUnit.SECONDS);
        executorService.scheduleAtFixedRate(taskSys, 15, MessageType.getPeriod(MessageType.SYSMSG), TimeUnit.SECONDS);
        executorService.scheduleAtFixedRate(taskMessageCount, 20, MessageType.getPeriod(MessageType.MESSAGECOUNT), TimeUnit.SECONDS);
        executorService.scheduleAtFixedRate(loopRunnable, 25, 30, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        // Each sync point is saved under its per-user key before the executor stops; shutdown then
        // keeps the periodic jobs from running again.
        saveCreateTimeToPrefrence(MessageType.PERSONAL.timeKey + "_" + GroupSpaceApplication.getCurrentUserName(), personalSyncTime);

        saveCreateTimeToPrefrence(MessageType.SYSMSG.timeKey + "_" + GroupSpaceApplication.getCurrentUserName(), sysSyncTime);

        saveCreateTimeToPrefrence(MessageType.TOPICMSG.timeKey + "_" + GroupSpaceApplication.getCurrentUserName(), topicSyncTime);

        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it restarts a sticky service, is replaced so
        // the extras check below works without a null check on the intent.
        if (intent == null) {
            intent = new Intent();
        }
        logUtil.d("GSMessageService:::onStartCommand======");

        // An extra MESSAGE_TYPE equal to a type's broadKey runs that job now, on top of its
        // schedule, unless it is already running; MESSAGECOUNT and other values start nothing.
        if (intent.getExtras() != null && intent.getExtras().containsKey("MESSAGE_TYPE")) {
            if (intent.getExtras().getString("MESSAGE_TYPE").equals(MessageType.SYSMSG.broadKey)) {
                if (taskSys.isRunning()) {
                    // do nothing
                } else {
                    executorService.execute(taskSys);
                }
            } else if (intent.getExtras().getString("MESSAGE_TYPE").equals(MessageType.TOPICMSG.broadKey)) {
                if (taskTopic.isRunning()) {

                } else {
                    executorService.execute(taskTopic);
                }
            } else if (intent.getExtras().getString("MESSAGE_TYPE").equals(MessageType.PERSONAL.broadKey)) {
                if (taskPersonal.isRunning()) {

                } else {
                    executorService.execute(taskPersonal);
                }
            }
        }
        
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Hour and minute pair compared hour first, then minute; isCurTimeAllowed writes the end of
     * the day as 24:00.
     */
    public static class TimeOfDay {
        public int hour;

        public int minute;

        public TimeOfDay(int h, int m) {
            hour = h;
            minute = m;
        }

        /**
         * True when this time is earlier than or the same as another: 9:30 against 10:00 gives
         * true, 10:15 against 10:05 false, 10:05 against 10:05 true, the last case reaching the
         * final branch only for equal minutes.
         */
        public boolean isBeforeOrEqual(TimeOfDay another) {
            if (hour < another.hour) {
                return true;
            } else if (hour > another.hour) {
                return false;
            } else {
                if (minute < another.minute) {
                    return true;
                } else if (minute > another.minute) {
                    return false;
                } else {
                    return minute <= another.minute;
                }
            }
        }

        /**
         * Overloads rather than overrides Object.equals, so it is used only when the argument's
         * static type is TimeOfDay.
         */
        public boolean equals(TimeOfDay another) {
            return hour == another.hour && minute == another.minute;
        }
    }

    private void getMessageStatistics(MessageType messageType) {
    	
    	// Reads stored topic and system messages from MessageDB using the stored sync times and
    	// notifies about them, but only when alerts are on and the current time is inside the
    	// allowed window.
    	MessageDB db = new MessageDB(ctx);

        if (setting_message_alert && isCurTimeAllowed()) {

            // Personal messages are not loaded here; this list stays empty, so the count and the
            // personal calls below cover topic and system messages only.
            List<PersonalMessageEntity> pmsgs = new ArrayList<PersonalMessageEntity>();
            List<TopicMessageEntity> tmsgs = db.getTopicMessageEntity(getCreateTimeFromPrefrence(MessageType.TOPICMSG.timeKey + "_" + GroupSpaceApplication.getCurrentUserName()));
            List<SysMessageEntity> smsgs = db.getSystemMessage(getCreateTimeFromPrefrence(MessageType.SYSMSG.timeKey + "_" + GroupSpaceApplication.getCurrentUserName()));

            int lastMessageCount = pmsgs.size() + tmsgs.size() + smsgs.size();

            // Example: 3 topic and 2 system messages give 5, so all five are marked noticed and a
            // single notification shows the summary text with [xx] replaced by 5. Notifications
            // appear only when the app is in the background or the screen is locked, but the marks
            // are written either way.
            if (lastMessageCount >= MESSAGE_COUNT_POLYMERIZE) {
                changePersonalMessageNotice(pmsgs, db);
                changeTopicMessageEntityNotice(tmsgs, db);
                changeSysMessageEntityNotice(smsgs, db);
                String notificationContent = ctx.getResources().getString(R.string.message_notification_system_message).replace("[xx]", lastMessageCount + "");
                if (!AppUtils.isAppOnForeground(ctx) || AppUtils.isLockScreen(ctx))
                    buildNotification(notificationContent, messageType);
            } else {
                // With nothing stored, no notification is built and nothing is marked.
                if (lastMessageCount == 0) {
                    return;
                }
                notificationPersonalMessage(pmsgs, db, messageType);
                notificationTopicMessage(tmsgs, db, messageType);
                notificationSysMessage(smsgs, db, messageType);

                // By now smsgs holds only the messages notificationSysMessage did not remove.
                // Example: 2 system messages, one of them a system notification, give one
                // notification of its own and one summary with [xx] as 1.
                if (smsgs.size() > 0) {
                    String notificationContent = ctx.getResources().getString(R.string.message_notification_system_message).replace("[xx]", smsgs.size() + "");
                    for (SysMessageEntity sim : smsgs) {
                        sim.setNotice("1");
                        db.changeSysMessageEntityNotice(sim);
                    }

                    if (!AppUtils.isAppOnForeground(ctx) || AppUtils.isLockScreen(ctx))
                        buildNotification(notificationContent, messageType);
                }
            }
        }
      
    }
    
    /**
     * Takes system-notification messages out of the caller's list through the iterator, which
     * allows removal during the walk, then marks and notifies each one whose MessageLoader text is
     * non-blank; ones with blank text are neither marked nor shown.
     */
    private void notificationSysMessage(List<SysMessageEntity> msgs, MessageDB db, MessageType messageType) {
        List<SysMessageEntity> systemNotificationList = new ArrayList<SysMessageEntity>();
        // 系统通知从msgs中移出，剩下的由调用方汇总提示
        Iterator<SysMessageEntity> iterator = msgs.iterator();
        while (iterator.hasNext()) {
            SysMessageEntity msg = iterator.next();
            if (MessageLoader.getInstance(ctx).isSystemNotification(msg)) {
                systemNotificationList.add(msg);
                iterator.remove();
            }
        }
        for (SysMessageEntity msg : systemNotificationList) {
            String notificationContent = MessageLoader.getInstance(ctx).getSystemContent(msg);
            if (StringUtils.isNoBlank(notificationContent)) {
                msg.setNotice("1");
                db.changeSysMessageEntityNotice(msg);
                if (!AppUtils.isAppOnForeground(ctx) || AppUtils.isLockScreen(ctx))
                    buildNotification(notificationContent, messageType);
            }
        }
    }
    /**
     * Notifies each topic message whose notify type resolves to non-blank text, shown as the
     * sender, a space, then that text; messages without text keep their notice value.
     */
    private void notificationTopicMessage(List<TopicMessageEntity> msgs, MessageDB db, MessageType messageType) {
        for (TopicMessageEntity msg : msgs) {
            String content = NotifyTypeResolver.getInstance().getContentByNotifyType(msg.getNotifyType(), ctx);
            if (StringUtils.isNoBlank(content)) {
                String notificationContent = msg.getFromUser() + " " + content;
                msg.setNotice("1");
                db.changeTopicMessageEntityNotice(msg);
                if (!AppUtils.isAppOnForeground(ctx) || AppUtils.isLockScreen(ctx))
                    buildNotification(notificationContent, messageType);
            }
        }
    }
    /**
     * Every personal message is marked and notified as nickname, colon, last content, with no
     * blank check on either part.
     */
    private void notificationPersonalMessage(List<PersonalMessageEntity> msgs, MessageDB db, MessageType messageType) {
        for (PersonalMessageEntity msg : msgs) {
            String notificationContent = msg.getSenderNickname() + ":" + msg.getLastMessageContent();
            msg.setNotice("1");
            db.changePersonalMessageNotice(msg);
            if (!AppUtils.isAppOnForeground(ctx) || AppUtils.isLockScreen(ctx))
                buildNotification(notificationContent, messageType);
        }
    }
    /**
     * Marks messages as noticed without notifying; the summary path in getMessageStatistics uses
     * this and its two siblings below.
     */
    private void changeTopicMessageEntityNotice(List<TopicMessageEntity> msgs, MessageDB db) {
        for (TopicMessageEntity msg : msgs) {
            msg.setNotice("1");
            db.changeTopicMessageEntityNotice(msg);
        }
    }
    
    private void changeSysMessageEntityNotice(List<SysMessageEntity> msgs, MessageDB db) {
        for (SysMessageEntity msg : msgs) {
            msg.setNotice("1");
            db.changeSysMessageEntityNotice(msg);
        }
    }
    
    private void changePersonalMessageNotice(List<PersonalMessageEntity> msgs, MessageDB db) {
        for (PersonalMessageEntity msg : msgs) {
            msg.setNotice("1");
            db.changePersonalMessageNotice(msg);
        }
    }
    
	/**
	 * 覆盖修改，要判断
	 * @param result webservice有成功返回结果后执行数据库和广播的操作
	 * @param messageType 操作对象：话题，系统，个人
	 * @throws JSONException
	 */
	private void getMessageFromResult(String result, MessageType messageType) throws JSONException{
		// Reads the success flag through JsonUtils; any value other than "true" sends a count of 0
		// for the type, so listeners still get a broadcast for a failed fetch.
		String resultInfo = JsonUtils.fromObj(result).getValue("success").toString();
		logUtil.d("LoopMessage:result:" + resultInfo+" "+messageType.actionFlag);
		if ("true".equals(resultInfo)) {
			JSONObject obj = new JSONObject(result);
			String data = obj.getString("data");
			String lastTime="";
			int messageCount=0;

			// PERSONAL is stored and broadcast inside updatePersonalMessageEntity, which sends
			// nothing for an empty list; SYSMSG and TOPICMSG broadcast even with no data, with
			// count 0 and an empty lastTime that leaves the sync time unchanged.
			if (messageType==MessageType.PERSONAL) {
				updatePersonalMessageEntity(data,messageType);
			} else if (messageType == MessageType.SYSMSG) {
				Gson jsonParser = new Gson();
				Type listType = new TypeToken<List<SysMessageEntity>>(){}.getType();
				List<SysMessageEntity> sysMessageEntitys = jsonParser.fromJson(data, listType);
				if(sysMessageEntitys!=null && !sysMessageEntitys.isEmpty()){
					messageCount=sysMessageEntitys.size();
					// The first element's createTime becomes the new sync point handed to
					// sendMessageBroadCast.
					lastTime=sysMessageEntitys.get(0).getCreateTime();
					//直接覆盖更新,ID是主键，不会重复
					MessageDB messageDB= new MessageDB(ctx);
					messageDB.saveOrUpdataSysMessageList(sysMessageEntitys);
				}
				sendMessageBroadCast(messageType,messageCount,lastTime);
			} else if (messageType == MessageType.TOPICMSG) {

				Gson jsonParser = new Gson();
				Type listType = new TypeToken<List<TopicMessageEntity>>(){}.getType();
				List<TopicMessageEntity> topicMessageEntities = jsonParser.fromJson(data, listType);
				if(topicMessageEntities!=null && !topicMessageEntities.isEmpty()){
					messageCount=topicMessageEntities.size();
					lastTime=topicMessageEntities.get(0).getCreateTime();
					//直接覆盖更新,ID是主键，不会重复
					MessageDB messageDB= new MessageDB(ctx);
					messageDB.saveOrUpdateAllTopicMessage(topicMessageEntities);
				}				
				sendMessageBroadCast(messageType,messageCount,lastTime);
				
			} 
		} else {
			Intent intent = new Intent("ACTION_SERVICE_MSG");
			intent.putExtra("MESSAGE_TYPE", messageType.broadKey);
    		intent.putExtra("MESSAGE_COUNT",0);
    		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
		}
	}
	/**
	 * PersonalMessageEntity的修改
	 */
	private void updatePersonalMessageEntity(String dataList,MessageType messageType){
		// Parses the list and returns without any broadcast when it is empty; otherwise stores
		// each conversation keyed by plid and broadcasts how many counted as new, with the first
		// element's createTime as lastTime.
		Gson jsonParser = new Gson();
		Type listType = new TypeToken<List<PersonalMessageEntity>>(){}.getType();
		List<PersonalMessageEntity> personalMessageEntities = jsonParser.fromJson(dataList, listType);
		if(personalMessageEntities==null || personalMessageEntities.isEmpty()){
			return;
		}
		int messageCount=personalMessageEntities.size();
		String lastTime=personalMessageEntities.get(0).getCreateTime();
		for(PersonalMessageEntity entity : personalMessageEntities){
			//往服务器取的时候默认设置为已读，然后后标记是否isSync
			entity.setFlags(entity.getIsRead());
			entity.setIsSync("0");
			try {
				// Integer.valueOf throws on a non-numeric plid; that and any database error are
				// caught below, logged, and skip only this entity, which still counts in
				// messageCount.
				PersonalMessageEntity temp = BaseDao.with(PersonalMessageEntity.class).getEntityBykey(
						"_id", Integer.valueOf(entity.getPlid()));
				//DB中有
				Map<String, Object> head = new HashMap<String, Object>();
				if (temp != null) {
					// For a stored conversation, the entity's time is compared with the chat
					// message this query returns: a newer entity overwrites every column through
					// saveEntity, an older or equal one only refreshes names and avatars and is
					// taken off the count. Example: 3 entities, one stored and older, broadcast a
					// count of 2.
					ChatMessageEntity resentMsg = BaseDao.with(ChatMessageEntity.class).getEntityBykey("", null,1, "createTime",
							1L);

					if (resentMsg != null) {
						long recentTime = DateUtil.getTimeByString(resentMsg.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
						long messageTime = DateUtil.getTimeByString(entity.getCreateTime(), "yyyy-MM-dd HH:mm:ss");

						if(messageTime>recentTime){
							saveEntity(entity, head);
						}else{
							//值变的慢的不需要更新
							messageCount--;
							head.put("senderNickname",entity.getSenderNickname());
							head.put("senderImageUrl",entity.getSenderImageUrl());
							head.put("receiverNickname",entity.getReceiverNickname());
							head.put("receiverImageUrl",entity.getReceiverImageUrl());
						}
						
						BaseDao.with(PersonalMessageEntity.class).updateColumns(entity, head);
					} else {
						// With no chat message to compare against, the stored row is overwritten
						// in full.
						saveEntity(entity, head);
						BaseDao.with(PersonalMessageEntity.class).updateColumns(entity, head);
					}
				} else {
					// A conversation not yet stored is inserted as received.
					BaseDao.with(PersonalMessageEntity.class).create(entity);
				}

			} catch (Exception e) {
				logUtil.e("private void getMessageFromResult: DbException ");
			}
		}
		
		sendMessageBroadCast(messageType,messageCount,lastTime);
	}
	/**
	 * 保持对象中所有字段和网络请求取来时一致
	 */
	private void saveEntity(PersonalMessageEntity entity,Map<String, Object> head)throws SQLException{
		// Resets isDel and notice to 0 on the entity, then lists every column with its value, so
		// updateColumns writes the row exactly as the server sent it, marked not yet notified.
		entity.setIsDel("0");
		entity.setNotice("0");
		head.put("sender",entity.getSender());
		head.put("senderId",entity.getSenderId());
		head.put("senderNickname",entity.getSenderNickname());
		head.put("senderImageUrl",entity.getSenderImageUrl());

		head.put("receiver",entity.getReceiver());
		head.put("receiverId",entity.getReceiverId());
		head.put("receiverNickname",entity.getReceiverNickname());
		head.put("receiverImageUrl",entity.getReceiverImageUrl());

		head.put("lastMessageContent",entity.getLastMessageContent());

		head.put("createTime",entity.getCreateTime());

		head.put("isDel",entity.getIsDel());
		head.put("notice",entity.getNotice());
		head.put("isSync",entity.getIsSync());
		head.put("flags",entity.getFlags());	
	}
	/**
	 * 轮询到消息后发送广播，并记录最后一条消息的时间
	 */
	private void sendMessageBroadCast(MessageType messageType,int messageCount,String lastTime){
		// Broadcasts ACTION_SERVICE_MSG locally with the type's broadKey and count, then, when
		// lastTime is present and the type is not MESSAGECOUNT, stores it under timeKey, an
		// underscore and the current user name, and keeps it in the field that onDestroy saves.
		logUtil.d("LoopMessage:result send broadcast :" + messageType.broadKey+" messageCount"+messageCount);
		Intent intent = new Intent("ACTION_SERVICE_MSG");
		intent.putExtra("MESSAGE_TYPE", messageType.broadKey);
		intent.putExtra("MESSAGE_COUNT", messageCount);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
		logUtil.d("LoopMessage:result:lastTime:" + lastTime);
		// 最后一个消息的时间
		if ( StringUtils.isNoBlankAndNullStr(lastTime) && !messageType.timeKey.equals(MessageType.MESSAGECOUNT.timeKey)) {
			String secondKey = messageType.timeKey + "_" + GroupSpaceApplication.getCurrentUserName();
			saveCreateTimeToPrefrence(secondKey, lastTime);
			keepSyncTime(messageType, lastTime);
		}
	}
	
	private String formatSyncTime(MessageType messageType,String curTime){
	// Returns the sync time to request with and records it in the type's field; for MESSAGECOUNT
	// the stored value comes back unchanged.
	String formatSyncTime=curTime;
	DateFormat longDateFormatter = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL,Locale.CHINA);
	SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	String currentLocalTimeByFormat;
	Date currentLocalTime;
		try {
			// Formats the current time in the FULL Chinese style and parses it back with
			// yyyy/MM/dd HH:mm:ss; when that parse fails, the current Date is used as is.
			currentLocalTimeByFormat = longDateFormatter.format(new Date());
			currentLocalTime=localDateFormat.parse(currentLocalTimeByFormat);
		} catch (ParseException e) {
			
			currentLocalTime=new Date();
		}
		if (messageType == MessageType.SYSMSG) {
			sysSyncTime = curTime;
			// A stored time that fails isNoBlankAndNullStr is replaced by
			// DateUtil.getStringByDateAndHour applied to the current local time with -168; the
			// same rule holds in the two branches below.
			if(!StringUtils.isNoBlankAndNullStr(curTime)){
				sysSyncTime=DateUtil.getStringByDateAndHour(currentLocalTime, -168);
			}
			formatSyncTime=sysSyncTime;
		} else if (messageType == MessageType.TOPICMSG) {
			topicSyncTime = curTime;
			if(!StringUtils.isNoBlankAndNullStr(curTime)){
				topicSyncTime=DateUtil.getStringByDateAndHour(currentLocalTime, -168);
			}
			formatSyncTime=topicSyncTime;
		} else if (messageType == MessageType.PERSONAL) {
			personalSyncTime = curTime;
			if(!StringUtils.isNoBlankAndNullStr(curTime)){
				personalSyncTime=DateUtil.getStringByDateAndHour(currentLocalTime, -168);
			}
			formatSyncTime=personalSyncTime;
		}		
		return formatSyncTime;
		
}

	    

		/**
		  * 通知栏提示显示消息处理
		  * 
		  * @param message
		  *            消息记录详情
		  */
		private void buildNotification(String message, MessageType messageType) {
			
			// A blank text posts nothing and leaves lastNotifyTime and ids untouched.
			if(StringUtils.isBlank(message)){
				return;
			}
			
			 // The channel is created before every build; repeating the call has no effect, and it
			 // must exist before the notification is posted on Android 8 and later.
			 createChannel(ctx, nm);
			 NotificationCompat.Builder notification = new NotificationCompat.Builder(
					         ctx.getApplicationContext(), CHANNEL_ID);
					
					 notification.setSmallIcon(R.drawable.ic_launcher_logo);
					 notification.setContentTitle( ctx.getResources().getString(R.string.main_title_name));
					 //设置通知的具体内容
					 notification.setContentText(message);
					 //设置提示文本
					 notification.setTicker(ctx.getResources().getString(R.string.message_system_notice));
					 notification.setAutoCancel(true);
					 // Tapping opens MainActivity with the type's actionFlag as the "type" extra;
					 // CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance instead
					 // of stacking a new one.
					 Intent intent = new Intent(ctx.getApplicationContext(), MainActivity.class);
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					 intent.setAction("MESSAGE_SYSTEM_NOTIFICATION");
					 intent.putExtra("type", messageType.actionFlag);
					 // A random request code gives each notification its own PendingIntent, so
					 // FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier one; Android
					 // 12 and later require a mutability flag such as FLAG_IMMUTABLE.
					 PendingIntent pi = PendingIntent.getActivity(ctx.getApplicationContext(), UUID.randomUUID().hashCode(), intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					 notification.setContentIntent(pi);
					 

			     // 30秒内再次通知时不响铃也不震动
			    if ((lastNotifyTime>0) && (System.currentTimeMillis() - lastNotifyTime < 30000L)) {
			        notification.setDefaults(Notification.DEFAULT_LIGHTS);
			    } else {
			        lastNotifyTime = System.currentTimeMillis();

			        //设置是否提示
			        if (setting_message_vibration && setting_message_sound) { // 声音和震动都打开
			            notification.setDefaults(Notification.DEFAULT_ALL);
			        } else if (setting_message_vibration) { // 只有震动
			        	notification.setDefaults(Notification.DEFAULT_VIBRATE);
			        } else if (setting_message_sound) { // 只有声音
			        	notification.setDefaults(Notification.DEFAULT_SOUND);
			        }
			    }
		     nm.notify(ids++, notification.build());
		}

    /**
     * Keeps time as the sync point of the type, which onDestroy persists. MESSAGECOUNT has none.
     */
    private void keepSyncTime(MessageType messageType, String time) {
        if (messageType == MessageType.SYSMSG) {
            sysSyncTime = time;
        } else if (messageType == MessageType.TOPICMSG) {
            topicSyncTime = time;
        } else if (messageType == MessageType.PERSONAL) {
            personalSyncTime = time;
        }
    }

    /**
     * A null time, a sync point that no run has set, leaves the stored time as it is.
     */
     private void saveCreateTimeToPrefrence(String secondKey, String time) {
        if (time == null) {
            return;
        }
        pref.edit().putString(secondKey, time);
        pref.edit().commit();
    }

    /**
     * Defaults to an empty string for a key not yet saved.
     */
    private String getCreateTimeFromPrefrence(String secondKey) {
        return pref.getString(secondKey, "");
    }
    
    private void updateSyncStatus(Message msg) throws JSONException{
       
        String data="";    
        String broadKey="";
        
        // The handling depends on what: 102 broadcasts a zero SYS_MSG count, 103 either marks
        // synced ids or carries a fetch reply, and any other code is ignored.
        switch (msg.what) {
        case 102: // 请求失败，通知界面消息数为0
            Intent intent = new Intent("ACTION_SERVICE_MSG");
            intent.putExtra("MESSAGE_TYPE", MessageType.SYSMSG.broadKey);
            intent.putExtra("MESSAGE_COUNT", 0);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
            break;
            
        case 103:
            String syncTypeBySysc=msg.getData().getString("type");
            if(syncTypeBySysc.equals("update")){
               // The "update" reply marks as synced the id lists that loopRunnable last stored,
               // one scope at a time.
               if(unSyncTopicMsgIds!=null){
                   messageDb.updateSyncStatus(unSyncTopicMsgIds, GroupSpaceConstants.TopicScope.TOPIC," in ");
               }
               if(unSyncSysNotificationIds!=null){
                   messageDb.updateSyncStatus(unSyncSysNotificationIds, GroupSpaceConstants.TopicScope.SYSTEM," in ");
               }
               if(unSyncPersonalMsgIds!=null){
                   messageDb.updateSyncStatus(unSyncPersonalMsgIds, GroupSpaceConstants.TopicScope.PERSONAL," in ");
               }
            } else {
               data=msg.getData().getString("data");
               broadKey=msg.getData().getString("broadKey");
               // A broadKey that matches no fetched type is handled as TOPICMSG.
               MessageType msgType=MessageType.TOPICMSG;
               if(broadKey.equals(MessageType.TOPICMSG.broadKey)){
                   msgType=MessageType.TOPICMSG;
               }else if(broadKey.equals(MessageType.SYSMSG.broadKey)){
                   msgType=MessageType.SYSMSG;
               }else if(broadKey.equals(MessageType.PERSONAL.broadKey)){
                   msgType=MessageType.PERSONAL;
               }
               getMessageFromResult(data, msgType);
            }
            break;

        default:
            break;
        }
    } 
    
    /**
     * Context.stopService stops the service named by the intent; this override also shuts down the
     * polling executor first.
     */
    @Override
    public boolean stopService(Intent name) {
        executorService.shutdown();
        return super.stopService(name);

    }
    
    /**
     * Checks the current clock time against the allowed window stored as H:M strings, both
     * defaulting to 00:00. Equal start and end allow any time; start before end allows the
     * inclusive range; otherwise the range wraps past midnight. Example: 22:00 to 07:00 allows
     * 23:30 through the first clause and 06:00 through the second, and rejects 12:00. A value
     * without a colon makes substring throw.
     */
    private boolean isCurTimeAllowed() {
        String startStr = pref.getString("setting_start_time", "00:00");
        String endStr = pref.getString("setting_end_time", "00:00");

        int index = startStr.indexOf(':');
        int startHours = Integer.parseInt(startStr.substring(0, index));
        int startMins = Integer.parseInt(startStr.substring(index + 1));
        index = endStr.indexOf(':');
        int endHours = Integer.parseInt(endStr.substring(0, index));
        int endMins = Integer.parseInt(endStr.substring(index + 1));
        Calendar calendar = Calendar.getInstance();
        int curHours = calendar.get(Calendar.HOUR_OF_DAY);
        int curMins = calendar.get(Calendar.MINUTE);

        TimeOfDay startTod = new TimeOfDay(startHours, startMins);
        TimeOfDay endTod = new TimeOfDay(endHours, endMins);
        TimeOfDay curTod = new TimeOfDay(curHours, curMins);

        TimeOfDay begin = new TimeOfDay(0, 0);
        TimeOfDay end = new TimeOfDay(24, 0);

        if (startTod.equals(endTod)) {
            return true;
        } else if (startTod.isBeforeOrEqual(endTod)) {
            return startTod.isBeforeOrEqual(curTod) && curTod.isBeforeOrEqual(endTod);
        } else {
            return (startTod.isBeforeOrEqual(curTod) && curTod.isBeforeOrEqual(end)) || (begin.isBeforeOrEqual(curTod) && curTod.isBeforeOrEqual(endTod));
        }

    }
    
    /**
     * These setters change only the in-memory settings read by later notifications; the
     * preferences are not written here.
     */
    public void setSettingMessageAlert(boolean setting_message_alert) {
        this.setting_message_alert = setting_message_alert;
    }
    public void setSettingMessageSound(boolean setting_message_sound) {
        this.setting_message_sound = setting_message_sound;
    }
    public void setSettingMessageVibration(boolean setting_message_vibration) {
        this.setting_message_vibration = setting_message_vibration;
    }
    /**
     * Message count at which getMessageStatistics switches from one notification per message to a
     * single summary notification.
     */
    public final int MESSAGE_COUNT_POLYMERIZE = 5;
}
