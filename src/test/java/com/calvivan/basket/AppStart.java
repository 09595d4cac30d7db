package com.calvivan.basket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part of starting the app (README's start command, not part of the test run): the launcher intent
 * from the package manager starts the first screen, and each activity that a screen starts is started from its
 * intent, as the system would, until the main screen is up. Prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (!(screen instanceof MainActivity)) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("screen: " + next.getSimpleName());
            Activity current = screen;
            Api.await(() -> current instanceof MainActivity || shadowOf(current).peekNextStartedActivity() != null);
            intent = shadowOf(current).getNextStartedActivity();
        }
        ShadowWebView web = shadowOf(((MainActivity) screen).webview);
        System.out.println("loaded: " + web.getLastLoadedUrl() + " headers " + web.getLastAdditionalHttpHeaders());
        System.out.println("user agent: " + ((MainActivity) screen).webview.getSettings().getUserAgentString());
        BaseApplication app = BaseApplication.getInstance();
        Api.await(() -> app.getAppendUrl() != null);
        System.out.println("kept: main URL " + app.getMainUrl() + ", appendurl " + app.getAppendUrl());
    }
}
