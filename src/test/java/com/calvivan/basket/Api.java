package com.calvivan.basket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The shop's API for the tests: one MockWebServer that Define.BASE_URL points at, answers set by each test. */
class Api extends Dispatcher {
    static Api API;

    final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    /** Starts the server once, before the app first reads Define.BASE_URL, and forgets the last test's traffic. */
    static synchronized Api reset() throws Exception {
        if (API == null) {
            API = new Api();
            MockWebServer server = new MockWebServer();
            server.setDispatcher(API);
            server.start();
            System.setProperty("basket.api.url", server.url("/Api/").toString());
        }
        API.answers.clear();
        API.requests.clear();
        return API;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        MockResponse answer = answers.get(request.getPath().substring("/Api/".length()));
        return answer == null ? new MockResponse().setResponseCode(404) : answer;
    }

    void answer(String name, String json) {
        answers.put(name, new MockResponse().setBody(json));
    }

    RecordedRequest request(String name) {
        await(() -> requests.stream().anyMatch(r -> r.getPath().endsWith("/" + name)));
        return requests.stream().filter(r -> r.getPath().endsWith("/" + name)).findFirst().get();
    }

    /** Runs the main looper, 10 ms of its clock at a time, until the condition holds; network answers arrive there. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
