/*
 * Sends a GET through OkHttpManager to a handler registered on the ForumServer rule. The test then
 * checks what reaches a ResultCallback wrapped in OkHttpResponseCallback. A success arrives as the
 * returned data's id; a thrown Fail arrives as its code and message joined by a space.
 */
package app.net2;

import static org.junit.Assert.assertEquals;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** Collects the one answer that reaches the screen's callback. */
    static class Answer implements ResultCallback {
        /**
         * Stays null until exactly one callback runs; get polls for it to become non-null.
         */
        String result;

        @Override
        public void onSuccess(JSONObject json) {
            // Reads id from the "data" object of the success envelope.
            result = json.optJSONObject("data").optString("id");
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            result = errorCode + " " + errorMsg;
        }

        @Override
        public void onLoading() {
        }
    }

    private String get(Object... path) throws InterruptedException {
        Answer answer = new Answer();
        // The path elements become call.rest on the server: get(42) gives rest holding 42, which
        // the handler echoes back as the id.
        OkHttpManager.getInstance().get("URL_RESTFUL_GROUP", java.util.Arrays.asList(path),
            Collections.<String, Object>emptyMap(), false, new OkHttpResponseCallback(answer), "test");
        ForumServer.await(() -> answer.result != null);
        return answer.result;
    }

    @Test
    public void requestReachesTheServerAndComesBackAsSuccessOrItsError() throws Exception {
        server.on("URL_RESTFUL_GROUP", call -> {
            // An empty path makes the handler fail with code 5, so get() answers "5 no such
            // group".
            if (call.rest.isEmpty()) {
                throw new ForumServer.Fail(5, "no such group");
            }
            return ForumServer.ok(new JSONObject().put("id", call.rest.get(0)));
        });
        assertEquals("42", get(42));
        assertEquals("5 no such group", get());
    }
}
