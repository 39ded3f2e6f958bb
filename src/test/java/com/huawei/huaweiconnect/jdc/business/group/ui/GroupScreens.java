package com.huawei.huaweiconnect.jdc.business.group.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ForumServer;

/** What the groups part's screen tests share: a group in the store, waiting for answers, what a screen shows. */
public final class GroupScreens {
    private GroupScreens() {
    }

    /** Stores a group with the user as one of its members (roles "1" owner, "3" member), or none. */
    public static void group(ForumServer server, String id, String name, int joinType, int memberUid, String roles)
        throws Exception {
        server.table("groups").add(new JSONObject().put("groupSpaceId", id).put("groupSpaceName", name)
            .put("groupSpaceDesc", name + " talk").put("joinType", joinType).put("isopen", 0));
        if (roles != null) {
            server.table("group_members").add(new JSONObject().put("groupId", id).put("uid", String.valueOf(memberUid))
                .put("status", 1).put("roles", roles).put("ordered", 0));
        }
    }

    /** ForumServer.await, with the clock moved on 25 ms at each look, so that layouts and delayed posts run too. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return ForumServer.await(() -> {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The screen that the activity started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts that the view shows; a list's rows are made by its adapter, as the list makes them. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                texts.addAll(texts(adapter.getView(i, null, (ViewGroup) view)));
            }
            return texts;
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
