/*
 * Robolectric tests that run ServiceManager calls against the StubServer and check the parsed
 * replies. The first test fetches the splash screen, resolves its first image path against the
 * base image URL and downloads it. The other two tests submit two-wheeler registrations, one
 * complete and one missing fields. Every call goes through StubServer.reply, which turns
 * ServiceManager's listener callback into a return value.
 */
package com.selbebex.carkalam.manager;

import com.android.framework.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.SendEnquiry;
import com.selbebex.carkalam.modal.SplashScreen;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void splashScreenComesFromTheServerThroughTheServiceTable() throws Exception {
        SplashScreen result = StubServer.reply(listener -> ServiceManager.getSplashScreen(RuntimeEnvironment.getApplication(), listener));

        assertFalse(result.getError());
        // Takes the first image, so the server must send at least one.
        String image = result.getImages().get(0);
        assertTrue(image, image.endsWith(".png"));
        // the path is relative to the image base, and the server serves it there
        String base = Utils.getBaseImageUrl(RuntimeEnvironment.getApplication());
        // The base image URL has to point at the stub server's /images/ path on StubServer.PORT
        // for the download below to reach it.
        assertEquals("http://localhost:" + StubServer.PORT + "/images/", base);
        // try-with-resources closes the stream even when the assertion fails.
        try (InputStream in = new URL(base + image).openStream()) {
            // 0x89 is the first byte of the PNG signature, so the served file starts like a real
            // PNG.
            assertEquals(0x89, in.read());
        }
    }

    /** The reply to a two-wheeler registration of these params. */
    private static SendEnquiry registerTwoWheeler(RequestParams params) {
        // Shared by both registration tests, so each one only builds its params.
        return StubServer.reply(listener -> ServiceManager.sendTwoWheelerRegistration(RuntimeEnvironment.getApplication(), params, listener));
    }

    @Test
    public void aTwoWheelerRegistrationIsAccepted() {
        RequestParams params = new RequestParams();
        params.put("username", "Anand");
        params.put("email_id", "anand@mail.example");
        params.put("mobile_no", "9000022222");
        params.put("city", "1");
        params.put("make", "Hero");
        params.put("model_year", "2022");
        SendEnquiry reply = registerTwoWheeler(params);
        // Passing the message as the assertion text shows the server's reason if the registration
        // is refused.
        assertFalse(reply.getMessage(), reply.isError());
    }

    @Test
    public void anIncompleteTwoWheelerRegistrationGetsItsError() {
        // Only username and mobile_no are sent; email_id and city are left out.
        RequestParams params = new RequestParams();
        params.put("username", "Anand");
        params.put("mobile_no", "9000022222");
        SendEnquiry reply = registerTwoWheeler(params);
        assertTrue(reply.isError());
        // The server names the missing fields in the order email_id, city.
        assertEquals("Please fill in email_id, city", reply.getMessage());
    }
}
