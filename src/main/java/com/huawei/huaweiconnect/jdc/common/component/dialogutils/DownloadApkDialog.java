/*
 * Shows a download dialog with a progress bar, a downloaded/total size label and a bold percentage
 * label. setProgress and setMax store the value in mPro or mMax and send an empty message. The
 * handler then reads both fields and redraws all three views on the thread whose Looper it was
 * created with. Byte counts go through fromatProgress, and the ratio goes through a whole-number
 * percent format.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialogutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.utils.progressbar.SaundProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DownloadApkDialog extends Dialog{
    public SaundProgressBar mProgress;
    public TextView mProgressNumber;
    public TextView mProgressPercent;
    public Context mContext;
    public String mProgressNumberFormat;
    public int mPro;
    public int mMax;
    /**
     * Created with the no-argument Handler constructor, so messages are handled on the looper of
     * the thread that builds the dialog, whichever thread calls the setters.
     */
    public Handler mViewUpdateHandler;

    public DownloadApkDialog(Context context) {
        super(context, R.style.mjet_baseDialog);
        initFormats();
        this.mContext=context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both values are read when the message is handled, so several queued messages all
                // render the latest mPro and mMax.
                int progress=mPro;
                int Max=mMax;
                mProgress.setProgress(mPro);
                mProgress.setMax(mMax);
                double ratio=0;
                
                    if (mProgressNumberFormat != null) {
                         String NumberFormat = mProgressNumberFormat;
                         // Example: progress 1536 and max 2097152 yield 1.50KB/2.00M.
                         mProgressNumber.setText(String.format(NumberFormat, fromatProgress(progress),fromatProgress(Max)));
                     }
                    else {
                         mProgressNumber.setText("");
                     }
                    
                    NumberFormat  percentFormat=getPercentFormat();
                    if (percentFormat != null) {
                        // Example: progress 512 of max 1024 gives ratio 0.5, which is formatted
                        // with no fraction digits as 50% in an English locale.
                        ratio=(double)progress/(double)Max;
                        String percent_1=percentFormat.format(ratio);
                        SpannableString tmp = new SpannableString(percent_1);
                        // The span covers the whole string, so the entire percentage is bold.
                        tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mProgressPercent.setText(tmp);
                    }
                    else {
                        mProgressPercent.setText("");
                    }
                    
                }
        };
        View view = layoutInflater.inflate(R.layout.dialog_download_apk, null);
        mProgress=(SaundProgressBar)view.findViewById(R.id.regularprogressbar);
        mProgressNumber = (TextView) view.findViewById(R.id.progress);
        mProgressPercent = (TextView) view.findViewById(R.id.percent);
        setContentView(view);
    }
    
    /**
     * change the KB MB
     * 
     **/
    private String fromatProgress(int count) {
        StringBuilder strBuilder=new StringBuilder();
        // Negative counts are clamped to zero and shown as 0B.
        if(count<=0){
            count=0;
        }
        if(count<1024){
            return strBuilder.append(count).append("B").toString();
        }else{
            // Units step by 1024 with two decimals: 2048 gives 2.00KB, 1048576 gives 1.00M, and
            // Integer.MAX_VALUE reaches the G branch as 2.00G.
            DecimalFormat mDecimalFormat=new DecimalFormat("0.00");
            float pro=(float)count/(float)1024;
            if(pro<1024){
                return strBuilder.append(mDecimalFormat.format(pro)).append("KB").toString();
            }else{
                pro=pro/(float)1024;
                if(pro<1024){
                    return strBuilder.append(mDecimalFormat.format(pro)).append("M").toString();
                }else{
                    pro=pro/(float)1024;
                    if(pro>1) {
                        return strBuilder.append(mDecimalFormat.format(pro)).append("G").toString();
                    }
                }
            }
        }
        return "0";
    }
    
    /*
     * calculate the percent
     */ 
    private NumberFormat getPercentFormat() {
        // A new percent formatter is built on every call, using the default locale; with zero
        // fraction digits the ratio is rounded to a whole percent.
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
        return percentFormat;
    }
    
    
    private void initFormats() {
        // Two string placeholders, filled with the formatted progress and the formatted maximum.
        mProgressNumberFormat = "%1s/%2s";
    }

    public int getMax() {
        // Reads back from the progress bar, which only reflects setMax after the handler has run.
        return mProgress.getMax();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setProgress(int value) {
        // The value is stored only when the bar and handler exist; the views change later, in
        // handleMessage.
        if (mProgress != null && mViewUpdateHandler != null) {
            this.mPro=value;
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }
    
    public void setMax(int max) {
        if (mProgress != null && mViewUpdateHandler != null) {
            this.mMax=max;
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }
}
