package app.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;

public class UserUtils {
  /**
   * 设置用户头像
   */
  public static void setAvator(String avatorUrl, ImageView avatorView){
    // The same default drawable is passed to both option calls.
    f.c.a.r.e_2 options = new f.c.a.r.e_2()
            .Z(R.drawable.default_user_2)
            .o(R.drawable.default_user_2);
    f.c.a.i_2<Drawable> requestBuilder=f.c.a.c_2.v(avatorView).k(avatorUrl);
    requestBuilder.b(options);
    requestBuilder.p(avatorView);

  }
  /**
   * 跳转到个人info页面
   */
  public static void toPersonInfoActivity(Context context,String uid){
      // The intent has no new-task flag, so context should be an activity.
      Intent intent = new Intent(context, ContactPersonInfoActivity.class);
      intent.putExtra("uid", uid);
      context.startActivity(intent);
  }
}
