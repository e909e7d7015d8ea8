/*
 * Checks the request presenters against a MockWebServer: each call must hit the expected path
 * under /api/ with the membertoken header and JSON body, and its queued answer must reach the
 * expected view callback and nothing else. Recording views turn every callback into one string in
 * a shared list, which check clears, fills and compares. The retrofit helper is built through
 * ApiModule with its base URL on the mock server. The second test shows the answer is dropped when
 * no view was attached, or when the view is detached before the main looper runs.
 */
package com.exam.beginner;

import static com.exam.beginner.TestSupport.idleFor;
import static com.exam.beginner.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.exam.beginner.bean.*;
import com.exam.beginner.di.module.ApiModule;
import com.exam.beginner.retrofit.RetrofitHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The presenters send each call to its path with the token header and JSON body, and route the answer. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A concurrent list, so the test thread can poll it while callbacks add to it.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    /**
     * Each callback records a prefix naming it plus the message or one field of the data, so one
     * string tells both which method ran and what it got.
     */
    private final BasicRequestContract.View basic = new BasicRequestContract.View() {
        public void requestSuccess(String m) { got.add("success " + m); }
        public void requestFailed(String m) { got.add("failed " + m); }
        public void checkNewVersionSuccess(NewVersionBean d) { got.add("version " + d.getLink()); }
        public void getMyOrderListSuccess(List<MyOrderBean> d) { got.add("orders " + d.get(0).getOrderid()); }
        public void getCatalogListFailed(String m) { got.add("catalogFailed " + m); }
        public void withdrawAwardFailed(String m) { got.add("withdrawFailed " + m); }
    };
    private final FragmentRequestContract.View fragment = new FragmentRequestContract.View() {
        public void requestSuccess(String m) { got.add("success " + m); }
        public void requestFailed(String m) { got.add("failed " + m); }
        public void getBannersSuccess(BannerBean d) { got.add("banners " + d.getAdlist().get(0).getPic()); }
        public void getCourseLearnedListSuccess(List<CourseLearnedDetailBean> d) { got.add("learned " + d.get(0).getName()); }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RetrofitHelper helper() {
        ApiModule module = new ApiModule();
        // Builds the app's real retrofit chain through ApiModule, with its base URL at /api/ on
        // the mock server, so the service's relative paths resolve under it.
        return module.provideRetrofitHelper(module.provideAppService(module.provideRetrofit(server.url("/api/").toString())));
    }

    private void answer(int code, String data) {
        // Queues one envelope with the given code, a msg of m plus the code (m1, m0) and data
        // spliced in raw, so string data must carry its own quotes, as in the escaped empty
        // string. Each queued answer serves only the next request.
        server.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"msg\":\"m" + code + "\",\"data\":" + data + "}"));
    }

    /** Answers the call, checks what reached the server and which callback got the answer (none when result is null). */
    private void check(Runnable call, int code, String data, String path, String token, String body, String result) throws Exception {
        got.clear();
        answer(code, data);
        call.run();
        // Waits up to 5 seconds for the request; on timeout it is null and the next line throws.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/" + path, request.getPath());
        assertEquals(token, request.getHeader("membertoken"));
        assertEquals(body, request.getBody().readUtf8());
        if (result == null) {
            // When no callback is expected, idles 300 ms so that a late callback would have time
            // to arrive and fail the check.
            idleFor(300);
            assertTrue(got.isEmpty());
        } else {
            idleUntil(() -> !got.isEmpty());
            assertEquals(List.of(result), got);
        }
    }

    @Test
    public void callsSendTheirRequestAndRouteTheAnswer() throws Exception {
        BasicRequestPresenter p = new BasicRequestPresenter(helper());
        p.attachView(basic);
        // Code 1 routes to the success callbacks and code 0 to the failure ones; some calls have
        // their own failure callback, such as getCatalogListFailed and withdrawAwardFailed.
        check(() -> p.changeAnyMessage("tk", new DeleteIdsParam("1,2")), 1, "\"\"", "readmessges/", "tk", "{\"ids\":\"1,2\"}", "success m1");
        check(() -> p.getMyOrderList("tk", new MyOrderParam(2)), 1, "[{\"orderid\":\"O1\"}]", "memberorder/", "tk", "{\"page\":2}", "orders O1");
        // The version check sends no membertoken header, so null is expected.
        check(() -> p.checkNewVersion(new NewVersionParam("android", "1.1.4")), 1, "{\"link\":\"L\"}", "ver/", null,
                "{\"platform\":\"android\",\"version\":\"1.1.4\"}", "version L");
        // getMessageList takes only the token and sends an empty body.
        check(() -> p.getMessageList("tk"), 0, "null", "messagelist/", "tk", "", "failed m0");
        check(() -> p.getCatalogList("tk", new CancelCollectParam("101", "1011")), 0, "null", "courseresourcelist/", "tk",
                "{\"course_id\":\"101\",\"course_resource_id\":\"1011\"}", "catalogFailed m0");
        check(() -> p.withdrawAward("tk", new WithdrawParam("oid")), 0, "\"\"", "requestcash/", "tk", "{\"openid\":\"oid\"}", "withdrawFailed m0");

        FragmentRequestPresenter f = new FragmentRequestPresenter(helper());
        f.attachView(fragment);
        // The ad path has no trailing slash, unlike the others.
        check(f::getBanners, 1, "{\"adlist\":[{\"pic\":\"P\"}]}", "ad", null, "", "banners P");
        check(() -> f.getCourseLearnedList("tk", new CourseLearnedParam("101")), 1, "[{\"name\":\"N\"}]", "membercourseresourcelist/", "tk",
                "{\"course_id\":\"101\"}", "learned N");
        check(() -> f.addToCollect("tk", new AddCollectParam("101", "1011", "T", 0)), 1, "\"\"", "addfav/", "tk",
                "{\"course_id\":\"101\",\"course_resource_id\":\"1011\",\"course_resource_title\":\"T\",\"course_resource_time\":0}", "success m1");
        check(() -> f.cancelCollect("tk", new CancelCollectParam("101", "1011")), 0, "\"\"", "delresourcefav/", "tk",
                "{\"course_id\":\"101\",\"course_resource_id\":\"1011\"}", "failed m0");
    }

    @Test
    public void aMissingViewDropsTheAnswer() throws Exception {
        BasicRequestPresenter never = new BasicRequestPresenter(helper());
        // No view was ever attached, so the failure answer must produce no callback.
        check(() -> never.getMessageList("tk"), 0, "null", "messagelist/", "tk", "", null);
        FragmentRequestPresenter f = new FragmentRequestPresenter(helper());
        f.attachView(fragment);
        answer(0, "null");
        f.getMineUserInfo("tk");
        assertEquals("/api/kmemberinfo/", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        f.detachView(); // the main looper has not run, so the answer comes after this
        idleFor(300);
        assertTrue(got.isEmpty());
    }
}
