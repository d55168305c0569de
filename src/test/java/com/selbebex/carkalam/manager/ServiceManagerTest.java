package com.selbebex.carkalam.manager;

import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.SplashScreen;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void splashScreenComesFromTheServerThroughTheServiceTable() throws Exception {
        AtomicReference<SplashScreen> result = new AtomicReference<>();
        ServiceManager.getSplashScreen(RuntimeEnvironment.getApplication(), new ServiceResponseListener<SplashScreen>() {
            @Override
            public void onSuccess(SplashScreen response) {
                result.set(response);
            }

            @Override
            public void onFailure(Throwable throwable, String reason) {
                throw new AssertionError(reason, throwable);
            }
        });
        StubServer.waitFor(() -> result.get() != null);

        assertFalse(result.get().getError());
        String image = result.get().getImages().get(0);
        assertTrue(image, image.endsWith(".png"));
        // the path is relative to the image base, and the server serves it there
        String base = Utils.getBaseImageUrl(RuntimeEnvironment.getApplication());
        assertEquals("http://localhost:" + StubServer.PORT + "/images/", base);
        try (InputStream in = new URL(base + image).openStream()) {
            assertEquals(0x89, in.read());
        }
    }
}
