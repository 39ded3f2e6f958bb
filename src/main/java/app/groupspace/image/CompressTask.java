/*
 * Compresses a list of image files on a background thread and hands the resulting canonical paths
 * to a ResultCallback on the main thread. The constructor stores the source paths and callback.
 * doInBackground compresses each file in order and collects the output paths. onPostExecute then
 * compares that count with the source list to choose success or failure.
 */
package app.groupspace.image;

import android.os.AsyncTask;
import android.util.Log;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.nanchen.compresshelper.CompressHelper;

import app.image.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompressTask extends AsyncTask<Integer, Integer, List<String>> {
    public ArrayList<String> sourcePath;
    public ResultCallback callback;
    public CompressHelper compressHelper;

    public CompressTask(String tag ,ArrayList<String> mDataSet, ResultCallback callback) {
        this.sourcePath = mDataSet;
        this.callback = callback;
        this.compressHelper = CompressHelper.getDefault(GroupSpaceApplication.getCtx());
    }

    @Override
    public List<String> doInBackground(Integer... params) {
        List<String> compressFilePaths = new ArrayList<>();
        // Any exception ends the loop early, so the list keeps only the paths finished before it,
        // and onPostExecute sees a shorter list.
        try {
            for (int i = 0; i < sourcePath.size(); i++) {
                File file = new File(sourcePath.get(i));
                File compressedImageFile = compressHelper.compressToFile(file);
                String absolutePath = compressedImageFile.getCanonicalPath();
                Log.i("TAG","doInBackground absolutePath: "+absolutePath);
                compressFilePaths.add(absolutePath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return compressFilePaths;
    }

    @Override
    public void onPostExecute(List<String> compressFilePaths) {
        // Success needs exactly one output path per source path; for example, three sources but
        // two collected paths calls failed with those two paths.
        if (compressFilePaths != null && compressFilePaths.size() == sourcePath.size()) {
            callback.successful(compressFilePaths);
        } else {
            callback.failed(compressFilePaths);
        }
    }
}
