/*
 * Cycles a TextView through the titles of a list of NoticeInfoEntity items, and opens a topic
 * screen when a matching one is clicked. A single-thread scheduled executor fires every two
 * seconds and only posts a message. The Handler then runs initData, which shows the next title and
 * stores its entity as the view's tag. The click listener reads that tag back, checks the entity's
 * URL and, if it qualifies, starts BBSTopicDetailActivity with a TopicEntity. Construct it on the
 * UI thread, call startExecutorService, and call stopExecutorService when done.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.business.home.entity.NoticeInfoEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import app.common.Dialogs;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoScrollTextView
{
    public static final String TAG = AutoScrollTextView.class.getSimpleName();

    /**
     * Matches thread anywhere in the URL in any letter case; (?i) turns on case-insensitivity for
     * the part after it.
     */
    private static final String REGULAR_CONDITION_THREAD = ".*(?i)thread";

    /**
     * Anchored by ^, so find() only accepts a URL that starts with an http or https scheme written
     * fully in lower or upper case.
     */
    private static final String URL_REGEX = "^(http|https|HTTP|HTTPS)://";

    /**
     * Used with find(), so any .huawei.com anywhere in the URL satisfies it, not only in the host.
     */
    private static final String HUAWEI_REGEX = ".*\\.huawei\\.com";

    private TextView textView;

    private List<NoticeInfoEntity> noticeInfoEntities;

    private Context context;

    private int index = 0;

    /**
     * Created once per instance and never replaced, so after stopExecutorService or
     * ChangeTextRunable shuts it down, a later startExecutorService is rejected with
     * RejectedExecutionException.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);

    private final int CHANGE_TEXT = 0x11;

    /**
     * The no-argument Handler uses the Looper of the constructing thread, so initData and its
     * TextView writes run there rather than on the executor thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case CHANGE_TEXT:
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    public AutoScrollTextView(Context context, TextView textView, List<NoticeInfoEntity> noticeInfoEntities)
    {
        this.context = context;
        this.textView = textView;
        this.noticeInfoEntities = noticeInfoEntities;
        init();
    }

    /**
     * Only swaps the list; index keeps its value, so call init to restart from the first entry.
     */
    public void setData(List<NoticeInfoEntity> noticeInfoEntities)
    {
        this.noticeInfoEntities = noticeInfoEntities;
    }

    public void init()
    {
        // Resetting index and sending the message at once shows the first title immediately
        // instead of after the first two-second tick.
        index = 0;
        if(context != null && noticeInfoEntities != null)
        {
            sendMessage();
        }
    }

    private void sendMessage()
    {
        handler.sendEmptyMessage(CHANGE_TEXT);
    }

    private void initData()
    {
        // The bound check keeps get from running past a list that setData made shorter; such a
        // tick changes nothing.
        if(index < noticeInfoEntities.size())
        {
            textView.setText(noticeInfoEntities.get(index).getTitle());
            // The tag is how the click listener learns which entity is currently on screen.
            textView.setTag(noticeInfoEntities.get(index));
            // With three entries index goes 0, 1, 2 and back to 0, so titles repeat in order.
            index++;
            if(index >= noticeInfoEntities.size())
            {
                index = 0;
            }
        }
    }

    public ExecutorService getExecutorService()
    {
        return executorService;
    }

    private ChangeTextRunable changeTextRunable;

    public void startExecutorService()
    {
        initListener();
        changeTextRunable = new ChangeTextRunable();
        // First run after 2 seconds, then every 2 seconds.
        executorService.scheduleAtFixedRate(changeTextRunable, 2, 2, TimeUnit.SECONDS);
    }

    private void initListener()
    {
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tag is null until a title has been shown; changeToThreadActivity returns on
                // a null entity.
                if (context != null && noticeInfoEntities != null && noticeInfoEntities.size() > 0)
                {
                    NoticeInfoEntity entity = (NoticeInfoEntity) textView.getTag();
                    changeToThreadActivity(entity);
                }
            }
        });
    }

    private void changeToThreadActivity(NoticeInfoEntity entity)
    {
        if (entity != null && StringUtils.isNoBlank(entity.getUrl()))
        {
            String result = entity.getUrl().trim();
            Pattern pattern = Pattern.compile(URL_REGEX);
            Matcher matcher = pattern.matcher(result);
            // The URL must pass three checks in turn, an http(s) scheme, .huawei.com and thread,
            // and any other URL is ignored without feedback.
            if (matcher.find())
            {
                Pattern huaweiPattern = Pattern.compile(HUAWEI_REGEX);
                Matcher huaweiMatcher = huaweiPattern.matcher(result);
                if (huaweiMatcher.find())
                {
                    Pattern threadPattern = Pattern.compile(REGULAR_CONDITION_THREAD);
                    Matcher threadMatcher = threadPattern.matcher(result);
                    if (threadMatcher.find())
                    {
                        try
                        {
                            // An empty string from getThreadId makes Integer.valueOf throw
                            // NumberFormatException, which is only logged. The cast below requires
                            // context to be an Activity.
                            int threadId = Integer.valueOf(getThreadId(context, result));
                            Intent intent = new Intent(context, BBSTopicDetailActivity.class);
                            TopicEntity topicEntity = new TopicEntity();
                            topicEntity.setTopicId(threadId);
                            topicEntity.setTopicTitle(entity.getTitle());
                            intent.putExtra("topicData", topicEntity);
                            ((Activity) context).startActivity(intent);
                        }
                        catch (NumberFormatException e)
                        {
                            LogUtils.getIns(getClass()).e(e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取threadId 后期如果格式有变要修改 要修改两次 REGULAR_CONDITION_THREAD and formatString
     */
    private static String getThreadId(Context context, String result)
    {
        // Takes the text from the first case-insensitive thread to the end of the line, drops its
        // first 7 characters, and returns the first run of digits after them.
        boolean stopTag = false;
        String tempString = "";
        String resultString = "";
        String formatString = "(?i)thread.*"; //Thread 之后的任意字符  注意：这里就会包含ThreadId的参数等。
        Pattern pattern = Pattern.compile(formatString);
        Matcher matcher = pattern.matcher(result);
        while (matcher.find())
        {
            if (!"".equals(matcher.group()))
            {
                tempString = matcher.group();
                stopTag = true;
                break;
            }
        }
        if (stopTag)
        {
            // The 7 characters are thread plus one separator: a tail of thread-123-1 becomes
            // 123-1, and the digit search returns 123.
            tempString = tempString.substring(7);
            String regex = "\\d+";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(tempString);
            while (m.find())
            {
                if (!"".equals(m.group()))
                {
                    resultString = m.group();
                    break;
                }
            }
        }
        else
        {
            // With no thread in the URL, a browser dialog is offered for it and the empty
            // resultString is returned.
            Dialogs.openBrowserDialog(context, result);
        }
        return resultString;
    }

    public void stopExecutorService()
    {
        // shutdownNow also interrupts a running tick, but a message already posted to the Handler
        // can still be delivered.
        executorService.shutdownNow();
    }

    private class ChangeTextRunable implements Runnable
    {
        @Override
        public void run()
        {
            // A null or empty list shuts the executor down for good, so supplying data later
            // through setData will not restart scrolling.
            if (noticeInfoEntities != null && noticeInfoEntities.size() > 0)
            {
                sendMessage();
            }
            else
            {
                executorService.shutdown();
            }
        }
    }


}
