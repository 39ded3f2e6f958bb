/*
 * Loads a user's avatar into an ImageView, and opens the contact detail screen for a given user
 * id.
 */
package app.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;

public class UserUtils {
  /**
   * 设置用户头像
   */
  public static void setAvator(String avatorUrl, ImageView avatorView){
    // The same default avatar is shown while the image loads and when loading fails.
    RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_user_2)
            .error(R.drawable.default_user_2);
    // Glide.with(view) ties the request to the view's lifecycle, and into replaces any earlier
    // request on the same view.
    RequestBuilder<Drawable> requestBuilder=Glide.with(avatorView).load(avatorUrl);
    requestBuilder.apply(options);
    requestBuilder.into(avatorView);

  }
  /**
   * 跳转到个人info页面
   */
  public static void toPersonInfoActivity(Context context,String uid){
      Intent intent = new Intent(context, ContactPersonInfoActivity.class);
      // The id is passed under the extra key uid, which the detail screen must read by that name.
      intent.putExtra("uid", uid);
      context.startActivity(intent);
  }
}
