/*
 * Adapts ZXing's result-point callback to the scanner's ViewfinderView: each candidate point the
 * decoder reports while looking for a code goes to the view's addPossibleResultPoint.
 */
package app.scanner;

import com.huawei.huaweiconnect.jdc.sdk.scanner.view.ViewfinderView;

import com.google.zxing.ResultPoint;

public final class ResultPointCallback implements com.google.zxing.ResultPointCallback {

  public final ViewfinderView viewfinderView;

  public ResultPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
