package com.belnonix.postmysms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;
import com.belnonix.postmysms.App;
import com.belnonix.postmysms.PlayStoreHost;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.User;
import com.belnonix.postmysms.purchase.LicenseConfig;
import com.sun.net.httpserver.HttpServer;

import org.c.a.a.f;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionCheckerTest {

    private final List<String> results = new ArrayList<>();

    private void check(f billingClient) throws InterruptedException {
        results.clear();
        new SubscriptionChecker(billingClient).checkSubscription(
                (subscribed, e) -> results.add(subscribed + " " + (e == null ? null : e.getMessage())));
        PlayStoreHost.idleUntil(() -> !results.isEmpty());
    }

    @Test
    public void reportsEachSkuOnceAndAPurchaseTheServerVerifiesAsSubscribed() throws Exception {
        PlayStoreHost.bind();
        App app = (App) RuntimeEnvironment.getApplication();
        check(app.getBillingClient());
        assertEquals(Collections.singletonList("false NOT SUBSCRIBED"), results);

        // The test's own licence server accepts (the stand-in always refuses).
        List<String> posted = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            posted.add(exchange.getRequestURI().getQuery() + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("postmysms.license.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/verify");
        try {
            InAppBillingService.givePurchase("pro_yearly");
            check(new f(app, new LicenseConfig(app)));
            assertEquals(Collections.singletonList("true null"), results);
            assertTrue(posted.get(0).startsWith("uuid=" + new DataAccess<User>(app).getUser().getId() + " "));
            assertTrue(posted.get(0).contains("\"productId\":\"pro_yearly\""));
        } finally {
            System.clearProperty("postmysms.license.url");
            server.stop(0);
        }
    }
}
