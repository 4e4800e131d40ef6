/*
 * Sends files through the upload utilities to storage served under CommonAppConfig.HOST, then
 * downloads them back to check each one arrived byte for byte. Each test asks a util's startUpload
 * for a strategy through a callback and gives it the file and a result callback; the callbacks
 * record success, failure or the uploaded list in fields that the tests poll with TestApp.waitFor.
 * The last test points HOST at a closed port and expects the failure callback.
 */
package com.pelbelia.video.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.logging.LogFactory;
import com.pelbelia.TestApp;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadStrategy;
import com.pelbelia.common.upload.UploadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Uploads through the AWS SDK to the backend stand-in's identity and S3 endpoints under HOST. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    private VideoUploadBean mResult;
    private boolean mFailed;
    private List<UploadBean> mImages;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // Turns the AWS SDK's logging off so upload chatter stays out of the test output.
        LogFactory.setLevel(LogFactory.Level.OFF);
    }

    private static File file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the content the same for every run of a given size.
        new Random(size).nextBytes(data);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + name);
        Files.write(file.toPath(), data);
        return file;
    }

    private static byte[] served(String name) throws Exception {
        // Fetches the uploaded object back over HTTP from HOST's /files path under the name the
        // upload reported.
        try (InputStream in = new URL(CommonAppConfig.HOST + "/files/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    private void uploadVideo(File video) {
        VideoUploadUtil.startUpload(new CommonCallback<VideoUploadStrategy>() {
            @Override
            public void callback(VideoUploadStrategy strategy) {
                // The null second argument uploads a video with no cover image.
                strategy.upload(new VideoUploadBean(video, null), new VideoUploadCallback() {
                    @Override
                    public void onSuccess(VideoUploadBean bean) {
                        mResult = bean;
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFailure() {
                        mFailed = true;
                    }
                });
            }
        });
    }

    @Test
    public void videoWithoutCoverReachesTheServer() throws Exception {
        File video = file("clip.mp4", 300_000);
        uploadVideo(video);
        // Failure ends the wait too, so a failed upload shows up as a clear assertion below
        // instead of a timeout.
        TestApp.waitFor(() -> mResult != null || mFailed);
        assertNotNull(mResult);
        assertArrayEquals(Files.readAllBytes(video.toPath()), served(mResult.getResultVideoUrl()));
    }

    @Test
    public void pictureReachesTheServerUnderItsRemoteName() throws Exception {
        File picture = file("pic.jpg", 2000);
        UploadUtil.startUpload(new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy strategy) {
                strategy.upload(Collections.singletonList(new UploadBean(picture, 0)), false, (list, success) -> mImages = list);
            }
        });
        TestApp.waitFor(() -> mImages != null);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served(mImages.get(0).getRemoteFileName()));
    }

    @Test
    public void unreachableStorageReportsFailure() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so connections to HOST are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            CommonAppConfig.HOST = "http://localhost:" + closed.getLocalPort();
        }
        uploadVideo(file("clip.mp4", 1000));
        TestApp.waitFor(() -> mResult != null || mFailed);
        assertTrue(mFailed);
    }
}
