/*
 * Shows a single video attachment full-screen and lets a reviewer approve it. onCreate reads the
 * intent extras into url, name and the review flags, then asks AttachmentPresenter to fetch the
 * video. On mobile data, if the url is not in the disk cache, a warning dialog asks first. The
 * presenter calls back through loading, loadDataSuccess and loadDataFail; success stores the local
 * path and a thumbnail and reveals the play button. Playing swaps the preview overlay for the
 * VideoView until completion swaps it back. The review button calls attachExamine, whose success
 * posts an EventBus message and closes the screen.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.MyVideoView;

import app.api.response.EventMessage;
import app.common.AppUtils;
import app.common.Dialogs;
import app.fragment.base.callback.ConfirmCallback;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.PatternUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.thread.presenter.AttachmentPresenter;
import app.topic.view.AttachExamineView;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放
 *
 */
public class GsVideoActivity extends EditableActivity implements AttachExamineView {
  /**
   * 日志
   */
  public LogUtils logUtils = LogUtils.getIns(GsVideoActivity.class);

  /**
   * 是否具有附件审核权限
   */
  public int hasCheckAttachPrivilege = 0;
  /**
   * 状态,帖子未审核0
   */
  public int status = 0;

  /**
   * 附件Id
   */
  public String attachId = "";
  /**
   * 视频文件的路径
   */
  public String path;

  /**
   * 视频view
   */
  public MyVideoView videoView;
  /**
   * 预览view
   */
  public ImageView preview;
  /**
   * 播放view
   */
  public ImageView playVideo;
  /**
   * 预览及播放按钮，审核按钮父容器
   */
  public RelativeLayout rl_preview, rl_operate;
  /**
   * Label inside rl_operate; loadDataSuccess sets its text to the examine string.
   */
  public TextView operate;
  /**
   * MediaController
   */
  public MediaController mc;

  /**
   * Set to this in onCreate and used for dialogs, resources and toasts.
   */
  public Context context;
  /**
   * 视频地址
   */
  public String url;
  /**
   * 视频名称
   */
  public String name;
  /**
   * 点击播放警告处理
   */
  public ConfirmCallback callback = new ConfirmCallback() {
    // Confirming the .mov warning dialog still plays the video.
    @Override
    public void confirm(String value) {
      startPlayVideo();
    }

    // Declining the .mov warning closes the whole screen rather than only the dialog.
    @Override
    public void cancel() {
      finish();
    }
  };

  /**
   * 附件操作presenter
   */
  public AttachmentPresenter presenter;

  /**
   * 设置视频数据
   */
  private void setData() {
    // Every missing piece calls loadDataFail and returns early, leaving name null, so setView's
    // blank-name check then stops before any fetch starts.
    Intent intent = getIntent();
    if (intent == null) {
      loadDataFail(null);
      return;
    }

    Bundle b = intent.getExtras();
    if (b == null) {
      loadDataFail(null);
      return;
    }
    url = b.getString("url");
    if (StringUtils.isBlank(url)) {
      loadDataFail(null);
      return;
    }
    // Used only when the "name" extra is absent, so a url with no name is treated as mp4.
    String fileName = ".mp4";
    if (b.containsKey("name")) {
      fileName = b.getString("name");
    }
    if (StringUtils.isBlank(fileName)) {
      loadDataFail(null);
      return;
    }
    // The extension is taken from the last dot, e.g. "clip.final.MOV" gives ".MOV"; a name with no
    // dot yields "" and fails.
    int dotIndex = fileName.lastIndexOf(".");
    String fileType = dotIndex < 0 ? "" : fileName.substring(dotIndex);
    if (StringUtils.isBlank(fileType)) {
      loadDataFail(null);
      return;
    }

    // name is the url plus the extension, e.g. url "u" and ".mp4" give "u.mp4". It is what
    // isVideoAttach checks and what the presenter receives.
    name = url + fileType;

    // Each optional extra keeps its field default (0, "", 0) when absent.
    if (intent.hasExtra("hasCheckAttachPrivilege")) {
      hasCheckAttachPrivilege = intent.getExtras().getInt("hasCheckAttachPrivilege");
    }
    if (intent.hasExtra("attachId")) {
      attachId = intent.getExtras().getString("attachId");
    }

    if (intent.hasExtra("status")) {
      status = intent.getExtras().getInt("status");
    }

  }

  private void setListener() {
    // 点击关闭activity
    rl_preview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // 审核事件
    rl_operate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The same status-0 and privilege-1 test that shows rl_operate also gates the request, so
        // a hidden or stale button does nothing.
        if (status == 0 && hasCheckAttachPrivilege == 1) {
          presenter.attachExamine(attachId, 1);
        }
      }
    });

    // 播放视频
    playVideo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // path is the local file set by loadDataSuccess. A .mov/.MOV extension only triggers a
        // warning, whose confirm still calls startPlayVideo.
        if (path.endsWith(".mov") || path.endsWith(".MOV")) {
          Dialogs.showTitleDialog(context, R.string.vedio_cannot_play_alert, callback);
        } else {
          startPlayVideo();
        }
      }
    });
    // 视频播放完毕事件
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      // 视频播放结束后执行
      @Override
      public void onCompletion(MediaPlayer mp) {
        // Completion restores the preview overlay and, when allowed, the review button. It also
        // hides the controller and the VideoView, so the play button can start playback again.
        if (status == 0 && hasCheckAttachPrivilege == 1) {
          rl_operate.setVisibility(View.VISIBLE);
        }
        rl_preview.setVisibility(View.VISIBLE);
        mc.hide();
        videoView.setVisibility(View.GONE);
      }
    });
  }

  private void setView() {
    rl_preview = (RelativeLayout) findViewById(R.id.rl_preview);
    playVideo = (ImageView) findViewById(R.id.iv_play);
    preview = (ImageView) findViewById(R.id.iv_preview);
    rl_operate = (RelativeLayout) findViewById(R.id.rl_operate);
    operate = (TextView) findViewById(R.id.operate);
    videoView = (MyVideoView) findViewById(R.id.gsVideo);
    // 创建一个控制器
    mc = new MediaController(GsVideoActivity.this) {
      @Override
      public void hide() {
        super.hide();
      }

      @Override
      public void show() {
        super.show();
      }
    };
    videoView.setMediaController(mc);


    // Rejects a blank name or one whose extension is not a video type before any network request
    // is made.
    if (StringUtils.isBlank(name) || !PatternUtils.isVideoAttach(name)) {
      loadDataFail(null);
      return;
    }
    setVideo();
  }

  private void setVideo() {
    // url was already checked in setData; this second check also rejects whatever
    // isNoBlankAndNullStr treats as a null string.
    if (StringUtils.isNoBlankAndNullStr(url)) {
      getVideo();
    }
  }

  private void getVideo() {
    // 移动网络时给出提示
    if (ConnState.isMobileData(GsVideoActivity.this)
        && !ImageLoader.isDiskCacheExist(url)) {
      // 流量提示框
      Dialogs.showCommonDialog(context, getString(R.string.mjet_alert_dialog_title_warn_error),
              getString(R.string.video_tips),
              getString(R.string.mjet_alert_dialog_ok),
              getString(R.string.mjet_alert_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // After confirmation, only a URL whose scheme is "http" or "https" (in any case) is
                  // fetched; a missing or other scheme leaves the dialog with nothing to fetch.
                  Uri uri = Uri.parse(url);
                  if (uri.getScheme() == null) {
                    return;
                  }
                  if (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https")) {
                    presenter.getVideo(url, name);
                  }
                }
              }, new DialogInterface.OnClickListener() {
        // Cancelling the mobile-data warning closes the screen, since nothing would be fetched.
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          finish();
        }
      }, null, 0, null);
    } else {
      // The presenter reports the outcome through loading, loadDataSuccess or loadDataFail.
      presenter.getVideo(url, name);
    }

  }

  /**
   * 开始播放
   */
  private void startPlayVideo() {
    // The overlays are hidden and the VideoView is made visible before the path is set and
    // playback starts.
    rl_operate.setVisibility(View.GONE);
    rl_preview.setVisibility(View.GONE);
    videoView.setVisibility(View.VISIBLE);
    videoView.setVideoPath(path);
    videoView.start();
  }

  @Override
  public boolean changeStatusBar() {
    return false;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The order matters: layout before setView's findViewById calls, presenter before setView
    // (which may call getVideo), and setData before setView (which needs name and url).
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gs_video);
    context = this;
    presenter = new AttachmentPresenter(this,this);
    setData();
    setView();
    setListener();
  }

  /**
   * 当activity的屏幕旋转
   *
   * @param newConfig 新的configuration
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back finishes on key release and consumes the event; every other key returns false.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      finish();
      return true;
    }
    return false;
  }

  @Override
  public void loading() {
    // Wrapped in runOnUiThread so the presenter can call it from any thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showProgressDialog();
      }
    });
  }

  @Override
  public void loadDataFail(final Bundle b) {
    // Failure only dismisses the progress dialog; the screen stays open, and this code does not
    // reveal the play button.
    this.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        cancelProgressDialog();

      }
    });

  }

  @Override
  public void loadDataSuccess(final Bundle b) {
    this.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        cancelProgressDialog();
        playVideo.setVisibility(View.VISIBLE);
        if (status == 0 && hasCheckAttachPrivilege == 1) {
          rl_operate.setVisibility(View.VISIBLE);
          operate.setText(context.getResources().getString(R.string.post_topic_examine));
        }
        // The local file path comes from the "path" key of the presenter's Bundle; a null
        // thumbnail leaves the preview image unchanged.
        path = b.getString("path");
        Bitmap bitmap = FileUtils.createVideoThumbnail(path);
        if (bitmap != null) {
          preview.setImageBitmap(bitmap);
        }
      }
    });
  }


  @Override
  public void attachExamineSuccess(String attachId) {
    // Posts code 20 with the attachId on the default EventBus so subscribers elsewhere can update,
    // then shows a toast and closes.
    cancelProgressDialog();

    EventMessage<String> msg = new EventMessage<String>();
    msg.setCode(20);
    msg.setData(attachId);
    EventBus.getDefault().post(msg);

    AppUtils.showMsg(context, context.getResources().getString(R.string.attach_examine_success));
    finish();
  }

  @Override
  public void attachExamineFail(Bundle b) {
    // On failure the screen stays open so the reviewer can retry via rl_operate.
    cancelProgressDialog();
    AppUtils.showMsg(context, context.getResources().getString(R.string.attach_examine_fail));
  }

}
