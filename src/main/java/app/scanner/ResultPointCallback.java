package app.scanner;

import com.huawei.huaweiconnect.jdc.sdk.scanner.view.ViewfinderView;

import f.e.c.p;
import f.e.c.q;

/**
 * Forwards each possible result point unchanged to the viewfinder view given at construction.
 */
public final class ResultPointCallback implements q {

  public final ViewfinderView viewfinderView;

  public ResultPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(p point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
