/*
 * Robolectric tests that send the app's request beans through RequestManager to the backend rule
 * and check both what the backend received and what reached the listener. Every request goes
 * through send(), which builds a RequestManager for the response class and issues a GET or POST.
 * send() then waits for the first callback and asserts that exactly one arrived, on the main
 * thread. The GET tests read the query back through sent() or backend.requests(), and the POST
 * test decodes the body with form(). The last two tests show that a failed status still arrives as
 * data, while a refused connection arrives as an error.
 */
package com.net.app.request;

import android.content.Context;
import android.os.Looper;

import com.jalribex.freetime.hunter.BuildConfig;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.request.FinishShootingRequest;
import com.jalribex.freetime.hunter.request.user.GetVIPRequest;
import com.jalribex.freetime.hunter.request.user.TiXianRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.response.user.GetVIPResponse;
import com.net.app.interfaces.EndpointRequest;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendRule;
import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request layer (stand-in com.net.app) against the backend stand-in, through the app's request classes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RequestManagerTest {

    /** Characters that must survive query and form encoding. */
    private static final String ODD = "猎 a+b&c=d";

    /**
     * Records every request the app makes; the last test stops its server to force a connection
     * failure.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** Records the callbacks and whether each ran on the main thread. */
    private static final class Listener<T> implements RequestInterface<T> {
        T data;
        ErrorResponse error;
        /**
         * One entry per callback, so a callback delivered twice shows up as two entries rather
         * than overwriting data or error.
         */
        final List<Boolean> onMain = new ArrayList<>();

        @Override
        public void onReceivedData(T data) {
            this.data = data;
            onMain.add(Looper.getMainLooper().isCurrentThread());
        }

        @Override
        public void onErrorData(ErrorResponse error) {
            this.error = error;
            onMain.add(Looper.getMainLooper().isCurrentThread());
        }
    }

    private static <T> Listener<T> send(Class<T> cls, EndpointRequest request, boolean post) {
        Listener<T> l = new Listener<>();
        // setResponse picks the class the reply is bound to, and that class must match the
        // listener's type.
        RequestManager<T> rm = RequestManager.builder().setResponse(cls).setRequestListener(l);
        if (post) {
            rm.requestByPost(request);
        } else {
            rm.requestByGet(request);
        }
        // Returns at the first callback; a second one is caught only if it has already arrived by
        // the check below.
        Loop.until(() -> !l.onMain.isEmpty());
        // Expecting exactly [true] fails both on a second callback and on a callback delivered off
        // the main thread.
        assertEquals("one callback, on the main thread", Collections.singletonList(true), l.onMain);
        return l;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The one request received for that file with that source (the app's own start-up call has another). */
    private Request sent(String file, String source) {
        List<Request> out = new ArrayList<>();
        for (Request r : backend.requests()) {
            // Matching on the source as well singles out this test's request among other user.do
            // calls.
            if (file.equals(r.file()) && source.equals(r.param("source"))) {
                out.add(r);
            }
        }
        // Fails if this request was sent twice or not at all.
        assertEquals(1, out.size());
        return out.get(0);
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            // Splits at the first '='. A pair without one makes eq -1, and substring then throws,
            // so a malformed body fails the test.
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    @Test
    public void getSendsTheGettersAsQueryAndBindsTheReply() {
        // an unknown key at the top; items[] already carry one ("type") that VIPBean lacks
        backend.store().object("appParam").put("newFeature", Collections.singletonMap("on", true));
        GetVIPRequest request = new GetVIPRequest(context());
        // ODD as the source checks query encoding of spaces, '+', '&', '=' and non-ASCII text, and
        // also identifies the request in sent().
        request.setSource(ODD);
        request.setPage(20);
        request.setPageSize(10);
        Listener<GetVIPResponse> l = send(GetVIPResponse.class, request, false);

        Request r = sent("user.do", ODD);
        assertEquals("GET", r.method());
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("act", "app_param");
        expected.put("source", ODD);
        expected.put("page", "20");
        expected.put("pageSize", "10");
        // Map equality ignores order, so this checks the exact set of keys and their values. It
        // also shows that this request adds no timestamp or sign.
        assertEquals("the bean's properties only, no Context", expected, r.params());

        GetVIPResponse vip = l.data;
        assertNull(l.error);
        assertTrue(vip.succeeded());
        assertEquals("http://img.example/picture/", vip.getOssParam().getUrlPrefix());
        assertEquals(10, vip.getShootingParam().getClickSeconds());
        assertEquals(4, vip.getItems().size());
        assertEquals("粉丝会员", vip.getItems().get(1).getZhName());
        assertEquals("http://h5.example/protocol/pay.html", vip.getProtocol().getPayProtocol());
    }

    @Test
    public void getContinuesAPathHoldingActWithAmpersandAndSendsTheComputedSign() {
        FinishShootingRequest request = new FinishShootingRequest(context());
        request.setUserId(7);
        request.setShootingId(5);
        request.setClickNum(9);
        send(BaseResponse.class, request, false);

        Request r = backend.requests("skill.do", "shooting_over").get(0);
        // The path already holds "?act=shooting_over", so the bean's parameters must follow with
        // '&'.
        assertTrue(r.url(), r.url().startsWith(BuildConfig.API_URL + "skill.do?act=shooting_over&"));
        // startsWith has already shown that one '?' exists, so equal first and last positions mean
        // there is no second one.
        assertEquals(r.url().indexOf('?'), r.url().lastIndexOf('?'));
        assertEquals("7", r.param("userId"));
        assertEquals("5", r.param("shootingId"));
        assertEquals("9", r.param("clickNum"));
        // version and timestamp are filled in by the request itself; the test never sets them.
        assertEquals("V3", r.param("version"));
        assertEquals(request.getTimestamp(), r.param("timestamp"));
        assertNull("sign is computed by its getter, never set", request.sign);
        // 32 lower-case hex characters, and below it equals what getSign() returns for the same
        // request.
        assertTrue(r.param("sign"), r.param("sign").matches("[0-9a-f]{32}"));
        assertEquals(request.getSign(), r.param("sign"));
    }

    @Test
    public void postSendsTheGettersAsAUrlEncodedForm() throws Exception {
        TiXianRequest request = new TiXianRequest(context());
        request.setUserId("1");
        request.setBankId("3");
        request.setPayPassword(ODD);
        request.setPrice("12.50");
        send(BaseResponse.class, request, true);

        Request r = backend.requests("user.do", "wallet_withdraw").get(0);
        assertEquals("POST", r.method());
        // For a POST the parameters go only in the body, so the URL is exactly the path and its
        // act.
        assertEquals("nothing added to the query", BuildConfig.API_URL + "user.do?act=wallet_withdraw", r.url());
        // startsWith because a charset may follow the media type.
        assertTrue(r.contentType(), r.contentType().startsWith("application/x-www-form-urlencoded"));
        Map<String, String> form = form(r.bodyText());
        assertEquals("1", form.get("userId"));
        assertEquals("3", form.get("bankId"));
        // If '&' or '=' in ODD were left unescaped, form() would split the value, and this check
        // would fail.
        assertEquals(ODD, form.get("payPassword"));
        assertEquals("12.50", form.get("price"));
        assertEquals(request.getTimestamp(), form.get("timestamp"));
        assertEquals(request.getSign(), form.get("sign"));
    }

    @Test
    public void aFailedStatusStillReachesOnReceivedDataWithItsMessage() {
        GetVIPRequest request = new GetVIPRequest(context());
        // Dropping act makes the backend answer with status 400 and a message instead of the VIP
        // data.
        request.setAct(null);
        request.setSource("no-act");
        Listener<GetVIPResponse> l = send(GetVIPResponse.class, request, false);

        assertFalse("a null property is left out", sent("user.do", "no-act").has("act"));
        assertNull(l.error);
        // A failed status in the reply body is still delivered as data; onErrorData stays unused,
        // as the null error above shows.
        assertFalse(l.data.succeeded());
        assertEquals(400, l.data.getStatus());
        assertEquals("缺少参数act", l.data.getMessage());
    }

    @Test
    public void aRefusedConnectionReachesOnErrorData() {
        // With LazyApplication ON the application is created on its first access, so fetching it
        // here lets that happen while the backend is still up.
        Context context = context();
        backend.backend().stop();
        Listener<GetVIPResponse> l = send(GetVIPResponse.class, new GetVIPRequest(context), false);

        assertNull(l.data);
        // The request layer reports a failed connection as code -1 with a non-blank message.
        assertEquals(-1, l.error.code);
        assertFalse(l.error.msg == null || l.error.msg.trim().isEmpty());
    }
}
