/*
 * Loads emoji definitions from an XML asset, turns them into EmojiEntry objects sorted by index,
 * and splits them into pages of 20, each ending with a delete key; it also builds image spans that
 * show an emoji in place of its code text. getFileText runs getEmojiFile and then ParseData on one
 * background thread. The results go into static lists that getEmojis and getEmojiLists return, and
 * which are shared by every instance. ParseData appends to these lists.
 */
package app.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.huawei.huaweiconnect.jdc.R;

import app.base.AppConfig;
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

public class EmojiManager {
    public static EmojiManager instance;
    public static List<EmojiEntry> emojis = new ArrayList<>();
    /**
     * One inner list per grid page, in page order.
     */
    public static List<List<EmojiEntry>> emojiLists = new ArrayList<>();
    /**
     * The page count in ParseData divides by a literal 20.0 rather than by this field, so both
     * must change together.
     */
    public int pageSize = 20;
    public int pageCount;
    /**
     * A single thread runs load tasks one after another, never in parallel.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * The asset name is this base plus "_", the environment name and ".xml".
     */
    public final String EMOJI_FILE_NAME = "discuz_smilies_emoji" ;
    public LogUtils logUtils = LogUtils.getIns(EmojiManager.class);
    public EmojiManager(){

    }

    /**
     * 解析emoji数据
     */
    public void ParseData(List<String> emojiFile,Context context){
        if(emojiFile == null || emojiFile.size()== 0){
            return;
        }
        for(int i =0 ;i<emojiFile.size();i++) {
            // An emoji is described by two lines: a code line starting with this tag, then a line
            // holding the image file name.
            if(emojiFile.get(i).trim().startsWith("<item id=\"code\">")){
                EmojiEntry emojiEntry = null;
                String code = emojiFile.get(i).trim();
                // The code runs from the first "{" through the first "}", braces included; for
                // example "a{x}b" gives "{x}".
                int codeStartIndex = code.indexOf("{");
                int codeEndIndex = code.indexOf("}");
                if(codeStartIndex < 0 || codeEndIndex< 0){
                    continue;
                }
                code = code.substring(codeStartIndex,codeEndIndex+1);

                // Consumes the following line as the name line, so a code line must never be the
                // last line of the file.
                String faceName = emojiFile.get(++i).trim();
                int nameStartIndex = faceName.indexOf("emoji");
                int nameEndIndex = faceName.indexOf(".png");

                if(nameStartIndex < 0 || nameEndIndex < 0){
                    continue;
                }
                // The name runs from "emoji" up to, but not including, ".png"; for example
                // "emoji_12.png" gives "emoji_12" and index "12". The text after the first "_"
                // must be numeric, or Integer.valueOf throws.
                faceName = faceName.substring(nameStartIndex,nameEndIndex);
                String index = faceName.substring(faceName.indexOf("_")+1);
                // getIdentifier returns 0 when no drawable has this name, and such entries are
                // skipped.
                int resID = context.getResources().getIdentifier(faceName,"drawable",context.getPackageName());
                if(resID != 0) {
                    emojiEntry = new EmojiEntry();
                    emojiEntry.setFaceName(faceName);
                    emojiEntry.setCharacter(code);
                    emojiEntry.setId(resID);
                    emojiEntry.setIndex(Integer.valueOf(index));
                    emojis.add(emojiEntry);
                }
            }
        }
        EmojiManager.this.sortList();
        // For example, 45 entries give ceil(2.25) = 3 pages.
        pageCount = (int) Math.ceil(emojis.size() / 20.0);
        for(int i =0 ; i < pageCount ;i++){
            List<EmojiEntry> list = getData(i);
            emojiLists.add(list);
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static EmojiManager getInstance(){
        if(instance == null){
            instance = new EmojiManager();
        }
        return  instance;
    }

    /**
     * Each stream is closed in its own try, so a failing close does not stop the others from
     * closing; the error is only logged.
     */
    private void closeStream(InputStream fis, InputStreamReader inputStreamReader, ByteArrayOutputStream byteArrayOutputStream){
        if(byteArrayOutputStream != null){
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                logUtils.e(e.getMessage());
            }
        }

        if(inputStreamReader != null){
            try {
                inputStreamReader.close();
            } catch (IOException e) {
                logUtils.e(e.getMessage());
            }
        }

        if(fis != null){
            try {
                fis.close();
            } catch (IOException e) {
                logUtils.e(e.getMessage());
            }
        }
    }

    /**
     * 返回关键字的Spannable数据
     */
    public SpannableString addFace(Context context, int ImgId, String character) {
        // Returns null for an empty or null character, which callers must handle.
        if(TextUtils.isEmpty(character)){
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ImgId);
        int width = (int) context.getResources().getDimension(R.dimen.normall_30_dp);
        int height = width;
        // The image is scaled to a square one pixel larger than the dimension; for example, 30 px
        // gives 31 × 31.
        bitmap = Bitmap.createScaledBitmap(bitmap,width + 1, height + 1, true);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(character);
        // The span covers the whole code text, so the image is drawn in place of it.
        spannableString.setSpan(imageSpan, 0, character.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Orders entries by ascending index. Collections.sort is stable, so entries with equal indexes
     * keep their parsed order.
     */
    private void sortList() {
        Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                EmojiEntry s1 = (EmojiEntry) o1;
                EmojiEntry s2 = (EmojiEntry) o2;
                if (s1.getIndex() < s2.getIndex()) {
                    return -1;
                } else if (s1.getIndex() > s2.getIndex()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        };

        Collections.sort(emojis, comparator);
    }

    /**
     * 读取表情配置文件到list中
     * */
    public List<String> getEmojiFile(Context context) {
        List<String> list = new ArrayList<>();
        InputStream fis = null;
        String str = "";
        InputStreamReader inputStreamReader = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            String fileName = EMOJI_FILE_NAME + "_" + AppConfig.getContext().getEnvName() + ".xml";
            fis = context.getResources().getAssets().open(fileName);
            inputStreamReader = new InputStreamReader(fis, "UTF-8");
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] read = new byte[512];
            int count = 0;
            // Reads in 512-byte chunks while i adds up the bytes read, stopping at end of stream
            // or once at least 1,048,576 bytes have been read; anything past that is dropped.
            for (int i = 0; i < 1024 * 1024; i += count) {
                count = fis.read(read);
                if (count == -1) {
                    break;
                }
                byteArrayOutputStream.write(read, 0, count);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            str = new String(byteArray, "utf-8");
            int preIndex = 0;
            // Splits on '\n' only. Text after the last newline is never added, so the final line
            // needs a trailing newline. A trailing '\r' stays on each line until ParseData trims
            // it.
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == '\n') {
                    String temp = str.substring(preIndex, i);
                    list.add(temp);
                    preIndex = i + 1;
                }
            }
        } catch (IOException e) {
            logUtils.e(e.getMessage());
        }finally {
            closeStream(fis, inputStreamReader, byteArrayOutputStream);
        }
        return list;
    }

    public List<List<EmojiEntry>> getEmojiLists(){
        return emojiLists;
    }

    public List<EmojiEntry> getEmojis(){
        return emojis;
    }

    public void getFileText(final Context context) {
        // Returns at once; the static lists are filled only when this task finishes on the
        // executor thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                List<String> list = EmojiManager.this.getEmojiFile(context);
                ParseData(list,context);
            }
        });
    }


    /**
     * 根据页数返回数据
     */
    private List<EmojiEntry> getData(int page){
        // Page p covers entries p*20 up to p*20+20, with the end clamped to the list size; for
        // example, with 45 entries page 2 covers entries 40 to 44.
        int startIndex = page*pageSize;
        int endIndex = startIndex+pageSize;
        if(endIndex>emojis.size()){
            endIndex = emojis.size();
        }
        List<EmojiEntry> list = new ArrayList<>();
        list.addAll(emojis.subList(startIndex,endIndex));
        // Append the delete key at the end of each page
        if(list.size()<=pageSize){
            EmojiEntry entry = new EmojiEntry();
            entry.setId(R.drawable.face_del_icon);
            list.add(entry);
        }
        return list;
    }
}
