/*
 * Loads emoji definitions from an XML asset chosen by environment name. It turns each code/path
 * line pair into an EmojiEntry and sorts them by index. It then cuts them into pages of 20, with a
 * delete entry at the end of each page. getFileText runs the read (getEmojiFile) and the parse
 * (ParseData) as one task on a single background thread. The results go into static lists that
 * getEmojis and getEmojiLists return directly, so callers see complete data only after that task
 * has finished. addFace separately builds a SpannableString that draws an emoji bitmap, scaled to
 * a fixed size, over its text.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox.emoji;

import app.chat.emoji.EmojiEntry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmojiHelper
{
    private static EmojiHelper instance = null;
    
    /**
     * Each ParseData call appends to this list and to emojiLists. Nothing in this class clears
     * either of them.
     */
    private static List<EmojiEntry> emojis = new ArrayList<EmojiEntry>();
    
    /**
     * Each inner list is one page: up to pageSize emojis followed by one delete entry.
     */
    private static List<List<EmojiEntry>> emojiLists = new ArrayList<List<EmojiEntry>>();
    
    /**
     * Set by ParseData as ceil(emojis.size() / 20.0). For example, 45 emojis give 3 pages.
     */
    private int pageCount;
    
    /**
     * getData slices by this field, but ParseData counts pages with the literal 20.0, so the two
     * values must be kept equal.
     */
    private int pageSize = 20;
    
    /**
     * A single worker, so queued getFileText loads run one after another and never in parallel.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    
    private LogUtils logUtils = LogUtils.getIns(this.getClass());
    
    /**
     * Environment name and ".xml" are appended to this to form the asset name.
     */
    private final String EMOJI_FILE_NAME = "discuz_smilies_emoji";
    
    private EmojiHelper()
    {
        
    }
    
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static EmojiHelper getInstance()
    {
        
        if (instance == null)
        {
            instance = new EmojiHelper();
        }
        return instance;
        
    }
    
    public List<EmojiEntry> getEmojis()
    {
        return emojis;
    }
    
    /**
     * 返回切割好的emojis
     */
    public List<List<EmojiEntry>> getEmojiLists()
    {
        return emojiLists;
    }
    
    /**
     * 文件读取
     */
    public void getFileText(final Context context)
    {
        
        // Reading and parsing run on the worker thread, so this method returns before any data is
        // loaded.
        executorService.execute(new Runnable()
        {
            
            @Override
            public void run()
            {
                ParseData(getEmojiFile(context), context);
            }
            
        });
        
    }
    
    /**
     * 能够处理的文件 
     *
     * @param context
     * @return
     */
    public List<String> getEmojiFile(Context context)
    {
        
        List<String> list = new ArrayList<String>();
        
        /*根据环境获取对应的xml文件*/
        String fileName = EMOJI_FILE_NAME +"_"+ HttpContext.getContext().getEnvName() + ".xml";
        
        InputStream in = null;
        
        InputStreamReader isr = null;
        
        ByteArrayOutputStream bos = null;
        
        try
        {
            in = context.getResources().getAssets().open(fileName);
            isr = new InputStreamReader(in, "UTF-8");// 控制文件编码
            // count totals the bytes read. The loop stops once it reaches 1048576, so anything
            // past that point in the asset is ignored.
            int count = 0;
            int len = -1;
            byte[] buf = new byte[512];
            bos = new ByteArrayOutputStream();
            // 读文件，先读入字节数组
            while (count < 1048576)
            {
                len = in.read(buf);
                if (len == -1)
                {
                    break;
                }
                bos.write(buf, 0, len);
                count += len;
            }
            // The whole byte array is decoded at once, so a multi-byte UTF-8 character split
            // across two 512-byte reads is still decoded correctly.
            byte[] bytes = bos.toByteArray();
            // 将IO读出来的字节转成UTF-8的字符串
            String data = new String(bytes, "UTF-8");
            // Start offset of the line currently being collected.
            int index = 0;
            // 每一行按/n切割读取
            for (int i = 0; i < data.length(); i++)
            {
                // Only '\n' ends a line, and the text after the last newline is never added. For
                // example, "a\nb" yields just ["a"]. A trailing '\r' stays in the line until
                // ParseData trims it.
                switch (data.charAt(i))
                {
                    case '\n':
                        // 每次读取到一个换行符，就将该行的内容添加到list中
                        list.add(data.substring(index, i));
                        // 下一次从换行符的下一个字符开始读取
                        index = i + 1;
                        break;
                    default:
                        break;
                }
                
            }
        }
        catch (IOException e)
        {
            // On a missing asset or a read error, the method logs and returns whatever lines were
            // collected. Usually that is an empty list, which ParseData ignores.
            logUtils.e(e.getMessage());
        }
        finally
        {
            closeStream(in, isr, bos);
        }
        return list;
    }
    
    /**
     * Each stream is closed in its own try and null streams are skipped, so one failed close does
     * not stop the others.
     */
    private void closeStream(InputStream is, InputStreamReader isr, ByteArrayOutputStream bos)
    {
        if (bos != null)
        {
            try
            {
                bos.close();
            }
            catch (IOException e)
            {
                logUtils.e(e.getMessage());
            }
        }
        if (isr != null)
        {
            try
            {
                isr.close();
            }
            catch (IOException e)
            {
                logUtils.e(e.getMessage());
            }
        }
        if (is != null)
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                logUtils.e(e.getMessage());
            }
        }
    }
    
    /**
     * 对于所读的文件进行解析
     * 
     * @param list
     * @param context
     */
    public void ParseData(List<String> list, Context context)
    {
        // Empty input leaves emojis, emojiLists and pageCount unchanged.
        if (list == null || list.size() == 0)
        {
            return;
        }
        
        for (int i = 0; i < list.size(); i++)
        {
            // Entries are expected as two consecutive lines: this code line, then the line holding
            // the image path.
            if (list.get(i).trim().startsWith("<item id=\"code\">"))
            {
                String code = list.get(i).trim();
                // The code is cut from the first '{' through the first '}', braces included. For
                // example, `<item id="code">{abc}</item>` gives "{abc}".
                int codeStartIndex = code.indexOf("{");
                int codeEndIndex = code.indexOf("}");
                if (codeStartIndex < 0 || codeEndIndex < 0)
                {
                    continue;
                }
                code = code.substring(codeStartIndex, codeEndIndex + 1);
                
                // Consumes the next line as the path. If the code line is the last line, list.get
                // throws IndexOutOfBoundsException.
                i++;
                String resPath = list.get(i).trim();
                // Takes the text from the first "emoji" up to, but not including, ".png". For
                // example, ".../emoji_12.png" gives "emoji_12", which is used as the drawable
                // name.
                int resPathStartIndex = resPath.indexOf("emoji");// 包含emoji的字符串起始index
                int resPathEndIndex = resPath.indexOf(".png");
                if (resPathStartIndex < 0 || resPathEndIndex < 0)
                {
                    continue;
                }
                resPath = resPath.substring(resPathStartIndex, resPathEndIndex);
                // The part after the first underscore, "12" in the example above. Integer.valueOf
                // throws NumberFormatException below if it is not numeric.
                String index = resPath.substring(resPath.indexOf("_") + 1);// 获取到该表情相对面的索引
                // getIdentifier returns 0 when no drawable has that name. Such entries are
                // dropped.
                int resID = context.getResources().getIdentifier(resPath, "drawable", context.getPackageName());
                if (resID != 0)
                {
                    EmojiEntry emojiEntity = new EmojiEntry();
                    emojiEntity.setFaceName(resPath);
                    emojiEntity.setCharacter(code);
                    emojiEntity.setId(resID);
                    emojiEntity.setIndex(Integer.valueOf(index));
                    emojis.add(emojiEntity);
                }
            }
        }
        
        // Sorting before paging makes the pages follow the index order rather than the file order.
        sortList();// 对已经存放的进行排序
        pageCount = (int) Math.ceil(emojis.size() / 20.0);// 获取切割的页数
        // 进行数据的填充
        for (int i = 0; i < pageCount; i++)
        {
            emojiLists.add(getData(i));// 顺序加入到集合中
        }
        
    }
    
    /**
     * 对原有的数据进行排序
     */
    private void sortList()
    {
        // 排序
        Comparator comp = new Comparator()
        {
            
            @Override
            public int compare(Object lhs, Object rhs)
            {
                EmojiEntry item1 = (EmojiEntry) lhs;
                EmojiEntry item2 = (EmojiEntry) rhs;
                int ret = 0;
                if (item1.getIndex() < item2.getIndex())
                {
                    ret = -1;
                }
                else if (item1.getIndex() > item2.getIndex())
                {
                    ret = 1;
                }
                return ret;
            }
        };
        Collections.sort(emojis, comp);
    }
    
    /**
     * 切割本地取出的数据，并在每页末尾加上删除按钮
     * 
     * @param page 需要获取的是第几页数据
     * @return
     */
    private List<EmojiEntry> getData(int page)
    {
        // Page 2 covers 40 to 60. The end is clamped so that the last page stops at emojis.size().
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;
        List<EmojiEntry> list = new ArrayList<EmojiEntry>();
        if (endIndex > emojis.size())
        {
            endIndex = emojis.size();
        }
        list.addAll(emojis.subList(startIndex, endIndex));
        
        // After slicing, list.size() is never more than pageSize, so every page, even a full one,
        // ends with this delete entry. A full page therefore holds 21 entries. The delete entry
        // carries only a drawable id.
        if (list.size() <= pageSize)
        {
            EmojiEntry object = new EmojiEntry();
            object.setId(R.drawable.face_del_icon);
            list.add(object);
        }
        return list;
    }
    
    public SpannableString addFace(Context context, int imgId, String spannableString)
    {
        // Empty or null text returns null instead of a span.
        if (TextUtils.isEmpty(spannableString))
        {
            return null;
        }
        // 将表情图片缩放到固定大小后再显示
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
        float def = context.getResources().getDimension(R.dimen.normall_30_dp);
        // Truncates the dimension and adds 1. For example, 45.0 px gives a 46x46 bitmap.
        int defSize = (int) def + 1;
        bitmap = Bitmap.createScaledBitmap(bitmap, defSize, defSize, true);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannable = new SpannableString(spannableString);
        // The image span covers the whole string, so all of the text is drawn as the single image.
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
        spannable.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
        
    }
    
}
